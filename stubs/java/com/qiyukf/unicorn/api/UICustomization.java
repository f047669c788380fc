/*
 * Stand-in for the customer-service SDK's look settings (not served by any registry); zero means
 * the layout's own value.
 */
package com.qiyukf.unicorn.api;

public class UICustomization {
    public float tipsTextSize;
    public int tipsTextColor;
}
