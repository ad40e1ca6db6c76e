/*
 * Event holding whether a reward video succeeded, plus an isForbidReader integer.
 */
package com.renmelio.app.nets.events

class RewardVideoEvent(val isSuccess: Boolean, val isForbidReader: Int)
