/*
 * Typed access to the default SharedPreferences under the keys declared in AppPrefSetting. Reader
 * methods return a field bound to a key with "" as its fallback. edit() returns an editor whose
 * field methods chain back to the editor, so several puts or removes can be batched and written by
 * one apply(). The reader and editor use the same key strings, which must stay identical or writes
 * and reads will target different entries.
 */
package com.evrotec.schoolorder.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class AppPrefSetting_ extends SharedPreferencesHelper {
    public AppPrefSetting_(Context context) {
        // Uses PreferenceManager's default file, so any instance for the same app shares one
        // store.
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Returns a new editor on each call; changes take effect only after that editor's apply().
     */
    public AppPrefSettingEditor_ edit() {
        return new AppPrefSettingEditor_(getSharedPreferences());
    }

    /**
     * Key "userid" is written by login and removed by logout.
     */
    public StringPrefField userid() {
        return stringField("userid", "");
    }

    public StringPrefField password() {
        return stringField("password", "");
    }

    public StringPrefField cityId() {
        return stringField("cityId", "");
    }

    public StringPrefField cityName() {
        return stringField("cityName", "");
    }

    /**
     * The token that HttpInterceptor adds as a header when it is non-empty.
     */
    public StringPrefField token() {
        return stringField("token", "");
    }

    public StringPrefField schoolId() {
        return stringField("schoolId", "");
    }

    /**
     * Cached raw JSON used as a fallback by AppManager.initAppConfig.
     */
    public StringPrefField appConfig() {
        return stringField("appConfig", "");
    }

    public StringPrefField appAreaConfig() {
        return stringField("appAreaConfig", "");
    }

    public StringPrefField thisAppArea() {
        return stringField("thisAppArea", "");
    }

    /**
     * Each method returns a field whose put or remove returns this editor, allowing chains such as
     * edit().userid().remove().token().remove().apply().
     */
    public static final class AppPrefSettingEditor_ extends EditorHelper<AppPrefSettingEditor_> {
        AppPrefSettingEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<AppPrefSettingEditor_> userid() {
            return stringField("userid");
        }

        public StringPrefEditorField<AppPrefSettingEditor_> password() {
            return stringField("password");
        }

        public StringPrefEditorField<AppPrefSettingEditor_> cityId() {
            return stringField("cityId");
        }

        public StringPrefEditorField<AppPrefSettingEditor_> cityName() {
            return stringField("cityName");
        }

        public StringPrefEditorField<AppPrefSettingEditor_> token() {
            return stringField("token");
        }

        public StringPrefEditorField<AppPrefSettingEditor_> schoolId() {
            return stringField("schoolId");
        }

        public StringPrefEditorField<AppPrefSettingEditor_> appConfig() {
            return stringField("appConfig");
        }

        public StringPrefEditorField<AppPrefSettingEditor_> appAreaConfig() {
            return stringField("appAreaConfig");
        }


        public StringPrefEditorField<AppPrefSettingEditor_> thisAppArea() {
            return stringField("thisAppArea");
        }
    }
}
