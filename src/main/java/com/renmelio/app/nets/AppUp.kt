package com.renmelio.app.nets

/**
 * 功能：更新
 */
 class AppUp (var status: Int = 0, var weburl: String? = null, var appurl: String? = "")
