/*
 * Release info, where UpgradeDg compares version_code with the installed code and treats is_force
 * 1 as mandatory.
 */
package com.renmelio.app.nets

data class UpgradeBean(
        var version_name: String,
        var version_code: Long,
        var intro: String,
        var url: String,
        var is_force: Int)
