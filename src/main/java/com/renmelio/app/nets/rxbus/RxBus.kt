package com.renmelio.app.nets.rxbus

import rx.Observable
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject

/**
 * Event bus over an RxJava 1 subject: post delivers to every current subscriber of toObservable.
 */
class RxBus private constructor() {

    /**
     * The serialized wrapper lets post run on any thread; PublishSubject keeps no history, so late
     * subscribers miss earlier events.
     */
    private val bus = SerializedSubject<Any, Any>(PublishSubject.create())

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> toObservable(eventType: Class<T>): Observable<T> {
        // ofType also passes subclasses of eventType.
        return bus.ofType(eventType)
    }

    companion object {
        private val instance = RxBus()

        @JvmStatic
        fun getDefault(): RxBus = instance
    }
}
