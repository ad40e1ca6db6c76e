/*
 * Image helpers: loading a URL into an ImageView, or turning Base64 text into a bitmap.
 */
package com.renmelio.app.nets

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.ImageView
import com.elrovel.sdk.image.ImageLoader

object ImgLoader {

    fun loadImg(iv: ImageView, url: String) {
        ImageLoader.load(url, object : ImageLoader.ImageLoadCallback<Bitmap> {
            override fun onLoaded(t: Bitmap) {
                // ImageLoader posts this to the main handler, so the bitmap is set on the UI
                // thread.
                iv.setImageBitmap(t)
            }
        })
    }

    /**
     * Decodes Base64 image bytes (an optional "data:...;base64," prefix is dropped); null when
     * they cannot be decoded.
     */
    fun stringToBitmap(base64: String): Bitmap? {
        return try {
            // substringAfter keeps the whole string when the prefix is absent:
            // "data:image/png;base64,abc" gives "abc", and plain "abc" stays "abc".
            val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            null
        }
    }
}
