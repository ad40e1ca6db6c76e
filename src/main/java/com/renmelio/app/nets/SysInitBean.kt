/*
 * Groups the nullable sections of an init response: upgrade info, SysConfBean settings, login and
 * user data, ad positions keyed by string, and navigation.
 */
package com.renmelio.app.nets

import java.util.HashMap

class SysInitBean {
    var upgrade_info: UpgradeBean? = null
    var sys_conf: SysConfBean? = null
    var login_info: LoginBean? = null
    var user_info: UserInfoResp.UserInfo? = null
    var week_read_time: ReadtimeResp.ReadtimeBean? = null
    var pos_info: HashMap<String, AdBean>? = null
    var open_status: List<OpenStatusBean>? = null
    var free_time: FreeTimeBean? = null
    var nav_info: ChannelInfo? = null
}
