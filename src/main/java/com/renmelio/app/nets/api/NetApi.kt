/*
 * Builds one Retrofit client for the backend and exposes its endpoints as RxJava 1 Observables,
 * plus one blocking file download. The base URL comes from the app's string resources. An OkHttp
 * interceptor reads the alias and token from UserManager as each request is sent, so a later login
 * changes the headers without a rebuild. The call adapter subscribes every call on the IO
 * scheduler, so results arrive off the main thread unless the caller switches threads. The single
 * instance is made on the first getInstance call.
 */
package com.renmelio.app.nets.api

import com.renmelio.app.App
import com.renmelio.app.R
import com.renmelio.app.nets.AdApiResp
import com.renmelio.app.nets.AdInfoResp
import com.renmelio.app.nets.BaseData
import com.renmelio.app.nets.FreeTimeResp
import com.renmelio.app.nets.InviteCodeResp
import com.renmelio.app.nets.SdkConfigResp
import com.renmelio.app.nets.SysInitResp
import com.renmelio.app.nets.UserManager
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import rx.Observable
import rx.schedulers.Schedulers

/**
 * The backend calls; every request carries the user's alias and token headers.
 */
class NetApi private constructor() {

    /**
     * This is built once, with the instance. The base URL resource has to end in a slash, or
     * Retrofit rejects it and the relative paths below cannot resolve under it.
     */
    private val service: ApiService = Retrofit.Builder()
        .baseUrl(App.getInstance().getString(R.string.api_base_url))
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .header("alias", UserManager.getUserAlias())
                .header("token", UserManager.getUserToken())
                .build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(ApiService::class.java)

    /**
     * This is a getter, not a stored value: each read builds a new Observable, and each
     * subscription sends its own request.
     */
    val sysInit: Observable<SysInitResp> get() = service.sysInit()

    val adInfo: Observable<AdInfoResp> get() = service.adInfo()

    val sdkConfig: Observable<SdkConfigResp> get() = service.sdkConfig()

    val inviteCode: Observable<InviteCodeResp> get() = service.inviteCode()

    fun apiAd(pos: Int, sdkId: Int, tagId: String): Observable<AdApiResp> = service.apiAd(pos, sdkId, tagId)

    fun adReport(pos: String, type: Int, num: Int, merchant: String): Observable<BaseData> =
        service.adReport(pos, type, num, merchant)

    fun postVideoFreeTime(isForbidReader: Int): Observable<FreeTimeResp> = service.postVideoFreeTime(isForbidReader)

    /**
     * This runs synchronously on the calling thread, so it cannot run on the main thread, and the
     * caller has to close the streamed body. A non-success response has a null body, so the !!
     * throws.
     */
    fun downloadFile(url: String): ResponseBody = service.downloadFile(url).execute().body()!!

    companion object {
        /**
         * lazy initialises under a lock by default, so concurrent first calls still share one
         * instance.
         */
        private val INSTANCE by lazy { NetApi() }

        @JvmStatic
        fun getInstance(): NetApi = INSTANCE
    }
}

/**
 * Paths are relative to the base URL. The form-encoded posts send their arguments as form fields,
 * and the GETs send theirs as query parameters.
 */
private interface ApiService {
    @GET("api/sys/init")
    fun sysInit(): Observable<SysInitResp>

    @GET("api/ad/positions")
    fun adInfo(): Observable<AdInfoResp>

    @GET("api/sdk/config")
    fun sdkConfig(): Observable<SdkConfigResp>

    @GET("api/ad/api")
    fun apiAd(@Query("pos") pos: Int, @Query("sdk_id") sdkId: Int, @Query("tag_id") tagId: String): Observable<AdApiResp>

    @FormUrlEncoded
    @POST("api/ad/report")
    fun adReport(
        @Field("pos") pos: String,
        @Field("type") type: Int,
        @Field("num") num: Int,
        @Field("merchant") merchant: String
    ): Observable<BaseData>

    @FormUrlEncoded
    @POST("api/user/freetime")
    fun postVideoFreeTime(@Field("is_forbid_reader") isForbidReader: Int): Observable<FreeTimeResp>

    @GET("api/user/invite")
    fun inviteCode(): Observable<InviteCodeResp>

    /**
     * Streaming stops Retrofit from buffering the whole file in memory, and Url lets a full
     * address replace the base URL.
     */
    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>
}
