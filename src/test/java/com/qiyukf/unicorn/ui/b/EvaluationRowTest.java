/*
 * Tests the evaluation row of a chat message and its rating dialog. setUp registers session s1
 * with two options scored 100 and 50, builds the attachment on that session and clears b_2's
 * pending evaluation, which later tests depend on. bind renders a fresh row for a message carrying
 * the shared attachment. openRating clicks the row's evaluation button, checks that a dialog is
 * showing and checks the option at the given index. click presses a view found by tag in the
 * dialog, then idles the main looper so posted work ends before the asserts.
 */
package com.qiyukf.unicorn.ui.b;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrotec.schoolorder.AppTest;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.b_2;
import com.qiyukf.unicorn.d_2;
import com.qiyukf.unicorn.e.a.e.c;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EvaluationRowTest extends AppTest {
    private Activity activity;
    /**
     * Shared by every row bound in one test, so setEvaluated or a submit shows in later binds.
     */
    private c attachment;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        d_2.init(activity, new UICustomization());
        com.qiyukf.unicorn.e.a.c.b session = new com.qiyukf.unicorn.e.a.c.b(Arrays.asList(
                new com.qiyukf.unicorn.e.a.c.b.a("满意", 100), new com.qiyukf.unicorn.e.a.c.b.a("不满意", 50)));
        d_2.g().c().putSession("s1", session);
        attachment = new c(session);
        b_2.a().setPendingEvaluation(null);
    }

    private View bind(String sessionId) {
        return new b().bind(activity, new IMMessage(sessionId, attachment), null);
    }

    private Dialog openRating(String sessionId, int option) {
        bind(sessionId).findViewById(R.id.ysf_btn_message_item_evaluation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The options group and the submit and close controls are found by tag in the dialog's
        // decor view.
        RadioGroup options = dialog.getWindow().getDecorView().findViewWithTag("options");
        ((RadioButton) options.getChildAt(option)).setChecked(true);
        return dialog;
    }

    private void click(Dialog dialog, String tag) {
        dialog.getWindow().getDecorView().findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowShowsTheInvitationUntilEvaluatedThenOnlyTheThanks() {
        View row = bind("s1");
        assertEquals(View.VISIBLE, row.findViewById(R.id.ysf_message_item_evaluation_invitation_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ysf_message_item_evaluation_thanks).getVisibility());
        // The invitation must show the attachment's own text for this activity.
        assertEquals(attachment.a(activity).toString(), ((TextView) row.findViewById(R.id.ysf_message_item_evaluation_invitation)).getText().toString());
        // Once evaluated, a rebound row must hide the invitation and show the thanks, with links
        // made clickable by LinkMovementMethod.
        attachment.setEvaluated(100, "");
        row = bind("s1");
        TextView thanks = row.findViewById(R.id.ysf_message_item_evaluation_thanks);
        assertEquals(View.GONE, row.findViewById(R.id.ysf_message_item_evaluation_invitation_layout).getVisibility());
        assertEquals(View.VISIBLE, thanks.getVisibility());
        assertTrue(thanks.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void customizationAppliesOnlyWhenSet() {
        // plain is bound before the custom settings are passed to init. Sizes are read in pixels,
        // so sp values are scaled: 12sp at scaledDensity 1.0 is 12.0 px, and the custom 20sp is
        // 20.0 px.
        TextView plain = bind("s1").findViewById(R.id.ysf_message_item_evaluation_thanks);
        UICustomization custom = new UICustomization();
        custom.tipsTextSize = 20f;
        custom.tipsTextColor = Color.RED;
        d_2.init(activity, custom);
        TextView styled = bind("s1").findViewById(R.id.ysf_message_item_evaluation_thanks);
        assertEquals(12f * activity.getResources().getDisplayMetrics().scaledDensity, plain.getTextSize(), 0.01);
        assertEquals(Color.parseColor("#666666"), plain.getCurrentTextColor());
        assertEquals(20f * activity.getResources().getDisplayMetrics().scaledDensity, styled.getTextSize(), 0.01);
        assertEquals(Color.RED, styled.getCurrentTextColor());
    }

    @Test
    public void chosenOptionSubmitsItsScore() {
        // Index 1 is the option scored 50; submitting for the known session s1 must mark the
        // attachment evaluated with 50 and close the dialog.
        Dialog dialog = openRating("s1", 1);
        click(dialog, "submit");
        assertTrue(attachment.b());
        assertEquals(50, attachment.getScore());
        assertFalse(dialog.isShowing());
        // While any pending evaluation is set, the button must open no dialog.
        b_2.a().setPendingEvaluation(new Object());
        ShadowDialog.reset();
        bind("s1").findViewById(R.id.ysf_btn_message_item_evaluation).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedSubmitEnablesTheDialogAgain() {
        // With an unregistered session the submit must fail: the attachment stays unevaluated, the
        // dialog stays open with submit enabled again, and the network error toast shows.
        Dialog dialog = openRating("unknown-session", 0);
        click(dialog, "submit");
        assertFalse(attachment.b());
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getWindow().getDecorView().findViewWithTag("submit").isEnabled());
        assertEquals(activity.getString(R.string.ysf_evaluation_submit_net_error_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingAfterAChoiceAsksBeforeGivingUp() {
        Dialog dialog = openRating("s1", 0);
        // Closing after a choice hides the dialog and asks first; the negative button brings the
        // dialog back, and the positive one leaves it closed.
        click(dialog, "close");
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.ysf_evaluation_dialog_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        click(dialog, "close");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
