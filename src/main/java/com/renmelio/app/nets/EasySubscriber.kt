/*
 * Base RxJava subscriber that keeps the last emitted value and, on completion, turns it into
 * onSuccess, onFail and onFinish callbacks. When the value is a BaseData, its data field is
 * decoded and parsed by Gson into classType on the IO scheduler, and the callbacks then run on the
 * Android main thread. Other values go straight to onSuccess. A code of 10009 also posts a
 * TokenFailedEvent.
 */
package com.renmelio.app.nets

import android.text.TextUtils

import com.google.gson.Gson
import com.renmelio.app.nets.Logs.ALogs
import com.renmelio.app.nets.events.TokenFailedEvent
import com.renmelio.app.nets.rxbus.RxBus

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

abstract class EasySubscriber<T> : Subscriber<T>() {

    /**
     * Each onNext overwrites this, so only the last item reaches the callbacks. It stays null if
     * nothing was emitted.
     */
    protected var mT: T? = null
    abstract override fun onStart()
    override fun onNext(t: T) {
        mT = t
    }

    override fun onCompleted() {
        var suc = false
        // This branch is scheduled asynchronously, so onCompleted returns before any callback
        // runs.
        if (mT is BaseData){
            Observable.just(mT as BaseData).map { params ->
                // 解密 data 字段并解析为目标类型
                try {
                    val result = DataContentUtil.decode(params.data, "ZKYm5vSUhvcG9IbXNZTG1pb2")
                    // An empty decode result keeps the undecoded response as the value passed on.
                    mT = if (TextUtils.isEmpty(result)) {
                        mT
                    } else {
                        Gson().fromJson(result, classType)
                    }
                } catch (e: Exception) {
                    // On decode failure mT becomes null, so onSuccess is skipped, onFail reports
                    // the failure and onFinish gets suc=false.
                    mT = null
                    ALogs.e("===========>>> " + e.message)
                }
                mT
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { t: T? ->
                        try {
                            if (t != null) {
                                onSuccess(t)
                                suc = true
                            } else {
                                onFail("数据解析失败")
                            }
                            // token 失效(10009)时通知
                            if (mT is BaseData) {
                                if ((mT as BaseData).code == 10009) {
                                    RxBus.getDefault().post(TokenFailedEvent())
                                }
                            }
                        } catch (e: Exception) {
                            onFail("数据解析失败")
                            ALogs.e("===========>>> " + e.message)
                        } finally {
                            // Runs even when onSuccess throws; in that case suc stays false.
                            onFinish(suc, mT, null)
                        }

                    }
        }else{
            // A null mT here leads to onFinish(false, null, null) without any onFail.
            try {
                if (mT != null) {
                    onSuccess(mT!!)
                    suc = true
                }
            } catch (e: Exception) {
                ALogs.e("===========>>> " + e.message)
            } finally {
                onFinish(suc, mT, null)
            }
        }

    }

    override fun onError(throwable: Throwable?) {
        ALogs.e("======>>> 接口报错：" + classType.simpleName + "-->" + throwable?.message)
        // onFail is skipped when the throwable or its message is null, but onFinish still runs
        // with suc=false.
        throwable?.message?.let { onFail(it) }
        try {
            onFinish(false, null, throwable)
        } catch (e: Exception) {
        }
    }

    abstract val classType: Class<T>


    /**
     * 成功回调
     */
    abstract fun onSuccess(t: T)

    /**
     * 失败回调
     */
    abstract fun onFail(reason: String)

    /**
     * 不管请求结果如何都会执行，成功和失败标识,都表示出来
     *
     * @param suc       是否成功
     * @param result    结果数据，出错时为空
     * @param throwable 请求出错时，返回错误信息，否则为空
     */
    abstract fun onFinish(suc: Boolean, result: T?, throwable: Throwable?)
}
