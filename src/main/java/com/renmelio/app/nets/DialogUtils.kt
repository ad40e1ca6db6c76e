/*
 * Creates a read-start ad dialog for the given book and shows it at once.
 */
package com.renmelio.app.nets

import android.content.Context

/**
 * 功能：dialog 处理
 */
object DialogUtils {

    fun showReadStartAdDialog(context: Context,bookId: Int){
        val dialog = RdStartAdDialog(context,bookId)
        dialog.show()
    }
}
