/*
 * Abstract base activity that later screens extend. The annotation framework injects the root
 * content frame and a UI helper bean. Every subclass is locked to portrait, and pressing the
 * toolbar home button closes the screen.
 */
package com.evrotec.android.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class BaseActivity extends AppCompatActivity {
    @ViewById(android.R.id.content)
    protected FrameLayout rootContainer;
    @Bean
    protected BaseUIProxy uiProxy;
    /**
     * The body is empty and does not call super, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so the orientation stays portrait for all subclasses, even after
        // recreation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=false;
        switch (item.getItemId()) {
            // Pressing the home/up button finishes this activity and reports the event as handled;
            // any other item goes to the superclass.
            case android.R.id.home:
                finish();
                result=true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
