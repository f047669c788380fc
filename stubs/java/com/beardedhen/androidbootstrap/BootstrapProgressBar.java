/*
 * Stand-in for the bootstrap library's BootstrapProgressBar (not served by any registry): a plain
 * horizontal ProgressBar.
 */
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BootstrapProgressBar extends ProgressBar {
    public BootstrapProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
