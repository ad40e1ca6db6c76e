/*
 * Reads and writes the signed-in user's session fields in the Prefs store from PrefsProvider's
 * getP1, with one fixed key per field. The alias, token and uid are stored as plain values and the
 * login info through the store's object methods. The user info is stored as Gson JSON text, so
 * each getter has to read a field back the same way its setter wrote it.
 */
package com.renmelio.app.nets;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * The user's alias, token, uid, login info and user info, kept in PrefsProvider.p1.
 */
public class PrefsManager {

    private static final String USER_ALIAS = "user_alias";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_UID = "user_uid";
    private static final String LOGIN_INFO = "login_info";
    private static final String USER_INFO = "user_info";

    /**
     * Every accessor fetches the store through here, so all five fields live in one store.
     */
    private static PrefsProvider.Prefs prefs() {
        return PrefsProvider.INSTANCE.getP1();
    }

    public static String getUserAlias() {
        return prefs().getString(USER_ALIAS);
    }

    public static void setUserAlias(String alias) {
        prefs().putString(USER_ALIAS, alias);
    }

    public static String getUserToken() {
        return prefs().getString(USER_TOKEN);
    }

    public static void setUserToken(String token) {
        prefs().putString(USER_TOKEN, token);
    }

    /**
     * Null when no uid was ever stored.
     */
    public static Long getUserUid() {
        // Checking exists first lets a uid that was never stored come back as null, not as
        // whatever getLong gives for a missing key.
        if (!prefs().exists(USER_UID)) {
            return null;
        }
        return prefs().getLong(USER_UID);
    }

    public static void setUid(long uid) {
        prefs().putLong(USER_UID, uid);
    }

    public static LoginBean getLoginInfo() {
        return prefs().getObject(LOGIN_INFO, LoginBean.class);
    }

    public static void setLoginInfo(LoginBean loginBean) {
        prefs().putObject(LOGIN_INFO, loginBean);
    }

    /**
     * UserInfo is not Serializable, so it is kept as Gson JSON; null when none was stored.
     */
    public static UserInfoResp.UserInfo getUserInfo() {
        String json = prefs().getString(USER_INFO);
        // An empty or missing string counts as no user info, so nothing is parsed.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, UserInfoResp.UserInfo.class);
    }

    public static void setUserInfo(UserInfoResp.UserInfo userInfo) {
        // A null user info is written as the JSON text null, and fromJson reads that back as null.
        prefs().putString(USER_INFO, new Gson().toJson(userInfo));
    }
}
