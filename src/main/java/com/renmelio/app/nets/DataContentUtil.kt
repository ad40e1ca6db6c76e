package com.renmelio.app.nets

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Reverses the backend's encoding of `data`: Base64 of AES/ECB/PKCS5Padding with the key's UTF-8
 * bytes, giving UTF-8 JSON text.
 */
object DataContentUtil {

    fun decode(data: String?, key: String): String {
        // Null and empty both give an empty string without touching the cipher.
        if (data.isNullOrEmpty()) return ""
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // The key's UTF-8 bytes must be 16, 24 or 32 long, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        val plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT))
        return String(plain, Charsets.UTF_8)
    }
}
