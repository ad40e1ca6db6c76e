/*
 * Sends error messages to Logcat, all under the one fixed tag ALogs.
 */
package com.renmelio.app.nets.Logs

import android.util.Log

object ALogs {
    private const val TAG = "ALogs"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
