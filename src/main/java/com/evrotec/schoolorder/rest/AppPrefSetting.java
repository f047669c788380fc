/*
 * Declares the string preferences stored in the app's default SharedPreferences; each one reads as
 * "" when unset.
 */
package com.evrotec.schoolorder.rest;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.APPLICATION_DEFAULT)
public interface AppPrefSetting {
    @DefaultString("")
    String userid();

    @DefaultString("")
    String password();

    @DefaultString("")
    String cityId();

    @DefaultString("")
    String cityName();

    @DefaultString("")
    String token();

    @DefaultString("")
    String schoolId();

    /**
     * appConfig and appAreaConfig hold the raw JSON that AppManager caches and falls back to when
     * a download fails.
     */
    @DefaultString("")
    String appConfig();

    @DefaultString("")
    String appAreaConfig();

    @DefaultString("")
    String thisAppArea();


}
