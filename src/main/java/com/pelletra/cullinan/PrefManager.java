/*
 * Keeps the chosen university's four strings in one private SharedPreferences file and reads them
 * back, giving "" for any key never set. Each setter writes through apply, so a later read on the
 * same object sees the new value straight away. clearSession removes all four keys at once.
 */
package com.pelletra.cullinan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the university chosen in SelectUniversityActivity: its site, help file, contact number
 * and the app version it asks for. clearSession forgets the choice.
 */
public class PrefManager {

    private static final String PREF_NAME = "cullinan";
    private static final String KEY_URL = "URL";
    private static final String KEY_HELP = "HelpPage";
    private static final String KEY_CALL = "CallPage";
    private static final String KEY_APP_VERSION = "AppVersion";

    /**
     * Every PrefManager built on the same context opens the same named file. So an instance made
     * in one screen sees what another screen's instance wrote.
     */
    SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getPreUrl() {
        return pref.getString(KEY_URL, "");
    }

    public void setPreUrl(String url) {
        pref.edit().putString(KEY_URL, url).apply();
    }

    public String getHelp() {
        return pref.getString(KEY_HELP, "");
    }

    public void setHelp(String help) {
        pref.edit().putString(KEY_HELP, help).apply();
    }

    public String getCall() {
        return pref.getString(KEY_CALL, "");
    }

    public void setCall(String call) {
        pref.edit().putString(KEY_CALL, call).apply();
    }

    public String getAppVersion() {
        return pref.getString(KEY_APP_VERSION, "");
    }

    public void setAppVersion(String appVersion) {
        pref.edit().putString(KEY_APP_VERSION, appVersion).apply();
    }

    public void clearSession() {
        pref.edit().clear().apply();
    }
}
