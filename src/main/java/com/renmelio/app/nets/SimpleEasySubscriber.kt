/*
 * Gives every EasySubscriber callback an empty body, so subclasses override only the callbacks
 * they need.
 */
package com.renmelio.app.nets

abstract class SimpleEasySubscriber<T> : EasySubscriber<T>() {
    override fun onStart() {}
    override fun onSuccess(t: T) {}
    override fun onFail(reason: String) {}
    override fun onFinish(suc: Boolean, result: T?, throwable: Throwable?) {}
}
