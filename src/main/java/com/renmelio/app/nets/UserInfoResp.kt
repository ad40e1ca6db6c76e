package com.renmelio.app.nets

/**
 * Response wrapper whose result holds the user's profile, which may be null.
 */
class UserInfoResp : BaseData() {


    var result: UserInfo? = null

    /**
     * The field defaults let an empty UserInfo stand in when none is stored. is_push defaults to
     * 1.
     */
    class UserInfo {

        var user_id: Long = 0
        var nickname: String = ""
        var account: String = ""  //账号
        var pic: String = ""  //头像地址
        var url: String? = null  //头像地址
        var gender = 0  //性别 0--不男不女 1--男 2--女
        var birthday: String? = null  //生日
        /*
      1.微信
      2.QQ
      3.微博
      4.用户名密码
      5.手机号
     */ var channel: String = ""
        var coin = 0  //金币数
        var is_binding = 0  //是否绑定手机   1:已绑定手机号 0：未绑定手机号
        var is_vip = 0  //是否VIP  1:是VIP 0：不是VIP
        var vip_expire: String = ""  //vip到期时间
        var vip_timestamp = 0  //vip到期时间时间戳
        var create_time = 0  //注册时间戳
        var is_push = 1  //是否推送  1:推送 0：屏蔽
    }
}
