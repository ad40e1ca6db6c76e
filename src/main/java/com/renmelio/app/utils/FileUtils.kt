package com.renmelio.app.utils

import android.content.Context

object FileUtils {

    /**
     * The app's files root: the external files dir when there is one, else the internal one.
     */
    @JvmStatic
    fun createRootPath(context: Context): String {
        // The external dir is null when shared storage is unavailable.
        return (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath
    }
}
