package com.renmelio.app.nets

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.renmelio.app.App
import java.io.File
import java.util.HashMap

object OpenUtils {

    /**
     * Null when the position is not in the App's current ad config.
     */
    fun getAdBean(pos: String): AdBean? {
        return App.getInstance().adBeans[pos]
    }

    /**
     * The merchant is the sdk id in decimal, e.g. 10 -> "10".
     */
    fun getAdMerchant(sdkId: Int): String {
        return sdkId.toString()
    }

    /**
     * Code id stored for a position and merchant ("" when none; "1" means switched off).
     */
    fun getAdMerchantCodeId(pos: String, merchant: String): String {
        // Key is "pos-merchant", e.g. pos "1" and merchant "10" give "1-10".
        return SPUtils.getInstance(SPKey.adConfig).getString("$pos-$merchant", "")
    }

    fun isAdMerchantExist(pos: String, merchant: String): Boolean {
        return getAdMerchantCodeId(pos, merchant).isNotEmpty()
    }

    /**
     * Stores the code id and preload count of every position in new whose config differs from
     * old (or is not in old).
     */
    fun adConfigMd5Compare(old: HashMap<String, AdBean>, new: HashMap<String, AdBean>) {
        // Positions are equal when the MD5 of their Gson JSON matches; positions only in old are
        // never removed from storage.
        val gson = Gson()
        val sp = SPUtils.getInstance(SPKey.adConfig)
        for ((pos, bean) in new) {
            val oldBean = old[pos]
            if (oldBean != null &&
                EncryptUtils.encryptMD5ToString(gson.toJson(oldBean)) == EncryptUtils.encryptMD5ToString(gson.toJson(bean))) {
                continue
            }
            sp.put("$pos-${bean.sdk_id}", bean.tag_id)
            // The count goes under "pos-sdk_id-num", e.g. "1-10-num".
            sp.put("$pos-${bean.sdk_id}-num", bean.num)
        }
    }

    /**
     * Only 200 counts as success.
     */
    fun isSuccess(code: Int): Boolean {
        return code == 200
    }

    /**
     * A fresh file under Constant.PATH_APK named after the url's last path segment.
     */
    fun createAPKFile(url: String): File? {
        val dir = File(Constant.PATH_APK)
        dir.mkdirs()
        // The query string is dropped first, e.g. "a/b/app.apk?v=2" gives "app.apk".
        val file = File(dir, url.substringBefore('?').substringAfterLast('/'))
        // An earlier file of that name is deleted, so a download starts from nothing.
        if (file.exists()) {
            file.delete()
        }
        return file
    }

    fun checkOpenStatus(key: String): Boolean {
        // False when no sysInitBean is stored yet or it has no open_status.
        return App.getInstance().sysInitBean?.open_status?.any { it.key == key && it.status == 1 } == true
    }
}
