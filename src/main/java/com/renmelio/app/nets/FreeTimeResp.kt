/*
 * Extends BaseData with a nullable FreeTimeBean result field.
 */
package com.renmelio.app.nets

/**
 * 功能：获取免广告/vip的过期时间的BEAN
 */
 class FreeTimeResp : BaseData() {
     var result: FreeTimeBean? = null
}
