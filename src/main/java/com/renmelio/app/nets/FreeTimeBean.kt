/*
 * Carries the free_expire value as a Long, defaulting to zero.
 */
package com.renmelio.app.nets

/**
 * 功能：获取免广告/vip的过期时间的BEAN
 */
 class FreeTimeBean {
     var free_expire: Long = 0
}
