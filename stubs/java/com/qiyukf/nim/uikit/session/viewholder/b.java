/*
 * Stand-in for the customer-service SDK's base message row (not served by any registry): bind
 * inflates the row's layout d() once, finds its views with e(), and fills it with f(), as the
 * SDK's message list does for each row.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public abstract class b {
    protected Context a_3;
    protected View b_3;
    protected IMMessage e_3;

    /** The row's layout. */
    protected abstract int d();

    /** Finds the row's views in b_3. */
    protected abstract void e();

    /** Fills the row from e_3. */
    protected abstract void f();

    /** Layout hints the SDK's list reads for the row. */
    protected abstract boolean l();

    protected abstract boolean m();

    public View bind(Context context, IMMessage message, ViewGroup parent) {
        a_3 = context;
        e_3 = message;
        if (b_3 == null) {
            b_3 = LayoutInflater.from(context).inflate(d(), parent, false);
            e();
        }
        f();
        return b_3;
    }
}
