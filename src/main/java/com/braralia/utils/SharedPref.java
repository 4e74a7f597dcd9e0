/*
 * Reads and writes the app's settings and the signed-in user's details in the private
 * SharedPreferences file "setting". Every setter writes through the single Editor made in the
 * constructor and ends with apply(), so getters see the new value at once while the disk write
 * happens later. Unset keys fall back to fixed defaults: empty strings for user fields, false for
 * most flags, true for first-open, "system" for dark mode, and colour resources for the theme.
 */
package com.braralia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.braralia.androidradio.R;

public class SharedPref {

    /**
     * Kept so the colour getters can resolve their resource defaults on each call.
     */
    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * One Editor is shared by every setter, so a setter's apply() also saves any edits still
     * pending on it.
     */
    private SharedPreferences.Editor editor;

    /**
     * These keys are the stored names in "setting", so renaming one makes values saved under the
     * old name unreadable.
     */
    private static final String TAG_FIRST = "firstopen", TAG_LOGGED = "loggedin", TAG_AUTO_LOGIN = "autologin",
            TAG_UID = "uid", TAG_NAME = "name", TAG_MOBILE = "mobile", TAG_EMAIL = "email", TAG_AUTH_ID = "auth_id",
            TAG_REMEMBER = "rem", TAG_PASSWORD = "pass", TAG_LOGIN_TYPE = "login_type",
            TAG_FIRST_COLOR = "first_color", TAG_SECOND_COLOR = "second_color", TAG_DARK_MODE = "dark_mode",
            TAG_BANNER_TYPE = "banner_type", TAG_INTER_TYPE = "inter_type", TAG_NATIVE_TYPE = "native_type";

    public SharedPref(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Defaults to true, so a fresh install counts as a first open until setIsFirst(false) is
     * stored.
     */
    public Boolean getIsFirst() {
        return sharedPreferences.getBoolean(TAG_FIRST, true);
    }

    public void setIsFirst(Boolean flag) {
        editor.putBoolean(TAG_FIRST, flag).apply();
    }

    public Boolean isLogged() {
        return sharedPreferences.getBoolean(TAG_LOGGED, false);
    }

    public void setIsLogged(Boolean isLogged) {
        editor.putBoolean(TAG_LOGGED, isLogged).apply();
    }

    public Boolean getIsAutoLogin() {
        return sharedPreferences.getBoolean(TAG_AUTO_LOGIN, false);
    }

    public void setIsAutoLogin(Boolean isAutoLogin) {
        editor.putBoolean(TAG_AUTO_LOGIN, isAutoLogin).apply();
    }

    /**
     * All eight fields go in one apply(), so they are stored together rather than left
     * half-updated.
     */
    public void setLoginDetails(String id, String name, String mobile, String email, String authID, Boolean isRemember, String password, String loginType) {
        editor.putString(TAG_UID, id)
                .putString(TAG_NAME, name)
                .putString(TAG_MOBILE, mobile)
                .putString(TAG_EMAIL, email)
                .putString(TAG_AUTH_ID, authID)
                .putBoolean(TAG_REMEMBER, isRemember)
                .putString(TAG_PASSWORD, password)
                .putString(TAG_LOGIN_TYPE, loginType)
                .apply();
    }

    public String getUserId() {
        return sharedPreferences.getString(TAG_UID, "");
    }

    public String getUserName() {
        return sharedPreferences.getString(TAG_NAME, "");
    }

    public String getUserMobile() {
        return sharedPreferences.getString(TAG_MOBILE, "");
    }

    public String getEmail() {
        return sharedPreferences.getString(TAG_EMAIL, "");
    }

    public String getAuthID() {
        return sharedPreferences.getString(TAG_AUTH_ID, "");
    }

    public Boolean getIsRemember() {
        return sharedPreferences.getBoolean(TAG_REMEMBER, false);
    }

    public String getPassword() {
        return sharedPreferences.getString(TAG_PASSWORD, "");
    }

    public String getLoginType() {
        return sharedPreferences.getString(TAG_LOGIN_TYPE, "");
    }

    public void setThemeColors(int firstColor, int secondColor) {
        editor.putInt(TAG_FIRST_COLOR, firstColor).putInt(TAG_SECOND_COLOR, secondColor).apply();
    }

    public int getFirstColor() {
        // The default is resolved fresh on each call, so it follows the resource value until
        // setThemeColors stores a colour.
        return sharedPreferences.getInt(TAG_FIRST_COLOR, ContextCompat.getColor(context, R.color.color_default_red));
    }

    public int getSecondColor() {
        return sharedPreferences.getInt(TAG_SECOND_COLOR, ContextCompat.getColor(context, R.color.color_theme_accent));
    }

    public String getDarkMode() {
        return sharedPreferences.getString(TAG_DARK_MODE, "system");
    }

    public void setBannerAdType(String type) {
        editor.putString(TAG_BANNER_TYPE, type).apply();
    }

    public void setInterAdType(String type) {
        editor.putString(TAG_INTER_TYPE, type).apply();
    }

    public void setNativeAdType(String type) {
        editor.putString(TAG_NATIVE_TYPE, type).apply();
    }
}
