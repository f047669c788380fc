/*
 * Stand-in for the customer-service SDK's rating dialog (not served by any registry): the
 * session's options, a remark and a submit button, which reports a_2.a(index, remark); its close
 * button cancels it and reports a_2.a(true) when something was chosen or typed.
 */
package com.qiyukf.unicorn.ui.evaluate;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qiyukf.unicorn.e.a.c.b;
import com.qiyukf.unicorn.e.a.e.c;

public class a extends Dialog {
    public interface a_2 {
        void a(int selectedIndex, String selectedString);

        void a(boolean confirm);
    }

    private a_2 listener;
    private final RadioGroup options;
    private final EditText remark;
    private final Button submit;
    private final ProgressBar progress;

    public a(Context context, c attachment) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        options = new RadioGroup(context);
        options.setTag("options");
        if (attachment.e() != null && attachment.e().f() != null) {
            for (b.a option : attachment.e().f()) {
                RadioButton button = new RadioButton(context);
                button.setText(option.getName());
                options.addView(button);
            }
        }
        remark = new EditText(context);
        remark.setTag("remark");
        submit = new Button(context);
        submit.setTag("submit");
        submit.setText("提交");
        submit.setOnClickListener(v -> listener.a(selectedIndex(), remark.getText().toString()));
        Button close = new Button(context);
        close.setTag("close");
        close.setText("取消");
        close.setOnClickListener(v -> {
            cancel();
            listener.a(selectedIndex() >= 0 || remark.length() > 0);
        });
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        layout.addView(options);
        layout.addView(remark);
        layout.addView(submit);
        layout.addView(close);
        layout.addView(progress);
        setContentView(layout);
    }

    private int selectedIndex() {
        return options.indexOfChild(options.findViewById(options.getCheckedRadioButtonId()));
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Whether the user may choose and submit. */
    public void a(boolean enabled) {
        submit.setEnabled(enabled);
        options.setEnabled(enabled);
    }

    /** Whether the submit is under way. */
    public void b(boolean submitting) {
        progress.setVisibility(submitting ? View.VISIBLE : View.GONE);
    }
}
