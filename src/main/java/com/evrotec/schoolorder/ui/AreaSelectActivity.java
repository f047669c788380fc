/*
 * Lists the areas known to appManager and lets the user pick one. Tapping an item stores that area
 * as JSON and its name as the city name in preferences. The screen then closes with RESULT_OK, so
 * the screen that launched it can reload for the new area.
 */
package com.evrotec.schoolorder.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ay.aymobile.R;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.evrotec.schoolorder.rest.AppAreaConfig;
import com.evrotec.schoolorder.webapp.AppBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_area_select)
public class AreaSelectActivity extends AppBaseActivity {
    @ViewById(R.id.list_view)
    ListView mListView;

    AreaAdapter areaAdapter = null;

    @AfterViews
    void onLoad() {
        areaAdapter = new AreaAdapter(getBaseContext());
        // The list is filled once, when the views are ready, and is not refreshed while the screen
        // stays open.
        areaAdapter.addAll(appManager.getAppAreaList());
        mListView.setAdapter(areaAdapter);
    }

    class AreaAdapter extends QuickAdapter<AppAreaConfig> {
        public AreaAdapter(Context context) {
            super(context, R.layout.area_select_item);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final AppAreaConfig item) {
            helper.setText(R.id.area_text, item.name);
            helper.setOnClickListener(R.id.area_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole area object is saved as JSON so it can be rebuilt later; each of
                    // the two values is applied in its own edit.
                    appPrefSetting.edit().thisAppArea().put(new Gson().toJson(item)).apply();
                    appPrefSetting.edit().cityName().put(item.name).apply();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
}
