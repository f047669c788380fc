/*
 * Stand-in for the customer-service SDK's evaluation attachment (not served by any registry): the
 * session's evaluation settings e(), whether it is evaluated b(), and its text a(Context).
 */
package com.qiyukf.unicorn.e.a.e;

import android.content.Context;
import android.text.Html;

import com.qiyukf.unicorn.e.a.c.b;

public class c {
    private final b session;
    private boolean evaluated;
    private int score;
    private String remark;

    public c(b session) {
        this.session = session;
    }

    public b e() {
        return session;
    }

    public boolean b() {
        return evaluated;
    }

    public int getScore() {
        return score;
    }

    public void setEvaluated(int score, String remark) {
        this.evaluated = true;
        this.score = score;
        this.remark = remark;
    }

    public CharSequence a(Context context) {
        if (!evaluated) {
            return "感谢您的咨询，请对我们的服务作出评价";
        }
        return Html.fromHtml("感谢您的评价（" + score + "分）" + (remark == null ? "" : Html.escapeHtml(remark))
                + " <a href=\"ysf://evaluation\">查看评价</a>");
    }
}
