/*
 * Copies text to the clipboard through utilcode's ClipboardUtils.
 */
package com.renmelio.app.nets

object ClipboardUtils {

    fun copyText(text: String) {
        com.blankj.utilcode.util.ClipboardUtils.copyText(text)
    }
}
