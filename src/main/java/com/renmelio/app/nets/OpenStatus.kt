/*
 * Holds a key under which a backend open-status switch is looked up.
 */
package com.renmelio.app.nets

object OpenStatus {
    const val REAL_READTIME = "real_readtime"
}
