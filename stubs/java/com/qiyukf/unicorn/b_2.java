/*
 * Stand-in for the customer-service SDK's session state (not served by any registry): b() is the
 * evaluation already under way elsewhere, if any, which keeps a row from opening another.
 */
package com.qiyukf.unicorn;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private Object pendingEvaluation;

    public static b_2 a() {
        return INSTANCE;
    }

    public Object b() {
        return pendingEvaluation;
    }

    public void setPendingEvaluation(Object pendingEvaluation) {
        this.pendingEvaluation = pendingEvaluation;
    }
}
