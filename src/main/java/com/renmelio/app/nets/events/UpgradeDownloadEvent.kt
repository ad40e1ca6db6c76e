/*
 * Event holding a single integer progress value for an upgrade download.
 */
package com.renmelio.app.nets.events

class UpgradeDownloadEvent(val progress: Int)
