/*
 * Offers a static update entry point whose body is empty, so calls have no effect.
 */
package com.evrotec.android.common;

import android.content.Context;

public class UpdateAgent {
    public static void update(Context context){
    }
}
