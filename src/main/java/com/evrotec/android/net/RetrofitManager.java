/*
 * Declares an empty public class with no state and no behaviour.
 */
package com.evrotec.android.net;

public class RetrofitManager {
}
