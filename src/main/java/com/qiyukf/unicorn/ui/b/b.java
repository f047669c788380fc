/*
 * Binds an evaluation message item that shows either an invitation with a button or a thanks text,
 * chosen by whether the attachment reports it was evaluated. e() finds the views and applies the
 * optional tip text size and color, so it must run before f() reads those fields. In f(), a click
 * builds and shows p. When p reports a selection, a score and its text go to d_2.g().c().a. When p
 * reports a confirm, a yes/no prompt appears and answering option 1 shows p again. Field p is
 * shared by all these callbacks and is set to null after a 200 result.
 */
package com.qiyukf.unicorn.ui.b;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.b_2;
import com.qiyukf.unicorn.d_2;
import com.qiyukf.unicorn.e.a.e.c;
import com.qiyukf.unicorn.ui.evaluate.a;

public class b extends com.qiyukf.nim.uikit.session.viewholder.b {
    private TextView invitationText;
    private Button evaluationButton;
    private TextView thanksText;
    private View invitationLayout;

    @Override
    protected final int d() {
        return R.layout.ysf_message_item_evaluation;
    }

    @Override
    protected final void e() {
        // The views are looked up under b_3, and f() uses these fields without null checks.
        invitationLayout = b_3.findViewById(R.id.ysf_message_item_evaluation_invitation_layout);
        invitationText = b_3.findViewById(R.id.ysf_message_item_evaluation_invitation);
        evaluationButton = b_3.findViewById(R.id.ysf_btn_message_item_evaluation);
        thanksText = b_3.findViewById(R.id.ysf_message_item_evaluation_thanks);
        UICustomization customization = d_2.e().uiCustomization;
        if (customization != null) {
            // Only a positive size or a non-zero color overrides the layout. A color value of 0
            // therefore cannot be applied through this path.
            if (customization.tipsTextSize > 0f) {
                thanksText.setTextSize(customization.tipsTextSize);
            }
            if (customization.tipsTextColor != 0) {
                thanksText.setTextColor(customization.tipsTextColor);
            }
        }
    }

    @Override
    protected final void f() {
        // The cast requires the attachment to be a c; any other type throws ClassCastException.
        final c evaluationAttachment = (c)e_3.getAttachment();
        final boolean evaluated = evaluationAttachment.b();

        // Exactly one of the two views is visible: the invitation before evaluation, the thanks
        // text after it.
        invitationLayout.setVisibility(evaluated ? View.GONE : View.VISIBLE);
        thanksText.setVisibility(evaluated ? View.VISIBLE : View.GONE);

        if (!evaluated) {
            invitationText.setText(evaluationAttachment.a(a_3));
            evaluationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When b_2.a().b() is non-null, the click only calls b_2.a() and returns, so p
                    // is neither created nor shown.
                    if (b_2.a().b() != null) {
                        b_2.a();
                        return;
                    }

                    // Each click replaces p with a new instance, and the attachment is read again
                    // at click time rather than taken from the captured local.
                    p = new a(a_3, (c) e_3.getAttachment());
                    p.setCanceledOnTouchOutside(false);
                    p.a(new a.a_2() {
                        @Override
                        public void a(final int selectedIndex, final String selectedString) {

                            // These two calls are reversed at 152–153 if the submission fails.
                            p.a(false);
                            p.b(true);

                            com.qiyukf.unicorn.e.a.c.b session = ((c)e_3.getAttachment()).e();
                            // Falls back to looking the session up by the message's session id
                            // when the attachment has no session or its f() list is null.
                            if (session == null || session.f() == null) {
                                session = d_2.g().c().a(e_3.getSessionId());
                            }
                            // 点击确定评价
                            int score = session.f().get(selectedIndex).b();
                            // The score is b() of the entry at selectedIndex in session.f(); for
                            // example, index 0 takes the first entry's value.
                            d_2.g().c().a(e_3, score, selectedString,
                                    new RequestCallbackWrapper() {
                                        @Override
                                        public void onResult(int code, Object result, Throwable exception) {
                                            // Any non-200 result, or the case where p is already
                                            // gone, skips this branch. A successful result cancels
                                            // p and clears it so that later callbacks do nothing.
                                            if (code == 200&&p!=null) {
                                                p.cancel();
                                                p=null;
                                            } else if (code!=200&&p!=null&&p.isShowing()){
                                                p.a(true);
                                                p.b(false);
                                                com.qiyukf.basesdk.c.d.g.a(a_3.getString(R.string.ysf_evaluation_submit_net_error_text));
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void a(boolean confirm) {
                            // A false confirm does nothing; a true one opens a yes/no prompt built
                            // from string resources.
                            if (confirm) {
                                com.qiyukf.unicorn.widget.a.e.a(
                                        a_3,
                                        null,
                                        a_3.getString(R.string.ysf_evaluation_dialog_message),
                                        a_3.getString(R.string.ysf_yes),
                                        a_3.getString(R.string.ysf_no),
                                        false,
                                        new com.qiyukf.unicorn.widget.a.e.a() {
                                            @Override
                                            public void a(int option) {
                                                // Only option 1 shows p again, and only if p has not
                                                // been cleared by a successful submission.
                                                if (option == 1 && p!=null) {
                                                    p.show();
                                                }
                                            }
                                        });
                            }
                        }
                    });
                    p.show();
                }
            });
        } else {
            // After evaluation, the same attachment text fills the thanks view, and
            // LinkMovementMethod makes any links in it clickable.
            thanksText.setText(evaluationAttachment.a(a_3));
            thanksText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected final boolean l() {
        return true;
    }

    @Override
    protected final boolean m() {
        return false;
    }

    /**
     * p is the instance shared by the click handler and the callbacks; it is null before the first
     * click and after a 200 result.
     */
    a p;
}
