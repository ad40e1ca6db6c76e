/*
 * Event holding the ad position it concerns, as a string.
 */
package com.renmelio.app.nets.events

class TDFeedEvent(val adPosition: String)
