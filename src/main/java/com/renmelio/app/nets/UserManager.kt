/*
 * Keeps the signed-in user's token, login record and profile in PrefsManager, and derives a
 * per-device alias. Login state is just a nonempty stored token, so logout clears only the token
 * while the login record and profile stay stored. The alias is created once from the first
 * available device identifier, prefixed "a_", tagged by its source and stored. Later reads strip
 * hyphens from it.
 */
package com.renmelio.app.nets

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.renmelio.app.App
import com.renmelio.app.nets.UserInfoResp.UserInfo

import java.util.UUID

object UserManager {

    fun init() {
        // An existing alias is kept, so the device id is computed only on the first run.
        if (!TextUtils.isEmpty(PrefsManager.getUserAlias())) {
            return
        }
        PrefsManager.setUserAlias(deviceId)
    }

    fun userLogin(mLoginBean: LoginBean?) {
        // A null bean leaves the stored token and login record unchanged.
        if (mLoginBean != null) {
            PrefsManager.setUserToken(mLoginBean.getToken())
            PrefsManager.setLoginInfo(mLoginBean)
        }
    }

    fun getLoginInfo(): LoginBean {
        return PrefsManager.getLoginInfo()
    }

    /**
     * 保存用户信息
     */
    fun saveUserInfo(mUserInfo: UserInfo?) {
        if (mUserInfo != null) {
            PrefsManager.setUserInfo(mUserInfo)
            PrefsManager.setUid(mUserInfo.user_id)
        }
    }

    fun getUserInfo(): UserInfo {
        // With nothing stored, a fresh UserInfo with default fields (user_id 0, empty strings) is
        // returned, never null.
        return PrefsManager.getUserInfo() ?: UserInfo()
    }

    fun getUid(): Long {
        return PrefsManager.getUserUid() ?: -100
    }

    fun getUserToken(): String {
        return PrefsManager.getUserToken() ?: ""
    }


    /**
     * 返回是否以手机号密码登录
     */
    fun isPsdLogin():Boolean {
        val loginInfo = PrefsManager.getLoginInfo()
        // Elvis binds tighter than ==, so a missing record or type becomes -1 and compares false;
        // only login type 2 gives true.
        return loginInfo?.getLogin_type()?:-1 == 2
    }


    fun isLogin(): Boolean {
        return !TextUtils.isEmpty(getUserToken())
    }

    fun logout() {
        PrefsManager.setUserToken("")
    }

    fun getUserAlias(): String {
        var userAlias = PrefsManager.getUserAlias()

        if(TextUtils.isEmpty(userAlias)) {
            PrefsManager.setUserAlias(deviceId)
        }else{
            // Hyphens are removed and the cleaned alias is saved back, e.g. "ab-cd" becomes
            // "abcd".
            if (userAlias!!.contains('-')) {
                userAlias = userAlias.replace("-", "")
                PrefsManager.setUserAlias(userAlias)
            }
        }
        return PrefsManager.getUserAlias()
    }

    /**
     * 获取临时的唯一设备id
     */
    private val deviceId: String
        get() {
            val delToken = "a_"

            try {
                // Sources are tried in order: IMEI (imei on API 26 and later, deviceId before),
                // SIM serial, ANDROID_ID, Wi-Fi MAC, then a random UUID; the first nonempty one
                // wins.
                val tm = App.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                try {
                    val imei =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        tm.imei
                    else
                        tm.deviceId
                    if (!TextUtils.isEmpty(imei)) {
                        return delToken + "imei" + imei
                    }
                } catch (e: Exception) {
                }

                // Failures in the IMEI and SIM lookups are swallowed so the next source is tried,
                // while failures elsewhere fall to the outer catch.
                try {
                    val sn = tm.simSerialNumber
                    if (!TextUtils.isEmpty(sn)) {
                        return delToken + "sn" + sn
                    }
                } catch (e: Exception) {
                }

                val androidId = Settings.Secure.getString(
                    App.getInstance()
                        .contentResolver, Settings.Secure.ANDROID_ID
                )
                if (!TextUtils.isEmpty(androidId)) {
                    return delToken + "aId" + androidId
                }

                val wm = App.getInstance().applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                val mac = wm.connectionInfo.macAddress
                if (!TextUtils.isEmpty(mac)) {
                    return delToken + "mac" + mac
                }
                // A random UUID differs on each call, so only the stored alias keeps it stable.
                val uuid = uuID
                if (!TextUtils.isEmpty(uuid)) {
                    return delToken + "_id" + uuid
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // the fallback id is returned without '-' and ':'
                return (delToken + "_id" + uuID).replace("-", "").replace(":", "")
            }

            return delToken
        }

    private val uuID: String
        get() = UUID.randomUUID().toString()


    /*
     * 用来获取imei
     */
    val imei: String
        get() {
            val sb = StringBuilder()

            try {
                val appTm = App.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    appTm.imei
                else
                    appTm.deviceId
                if (!TextUtils.isEmpty(imei)) {
                    sb.append(imei)
                    return sb.toString()
                }
            } catch (e: Exception) {
            }
            // Any failure or an empty IMEI yields the fixed string "android".
            return "android"
        }
}
