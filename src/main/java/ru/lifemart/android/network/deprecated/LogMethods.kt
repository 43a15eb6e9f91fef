/*
 * Posts a BodyLog to the logs endpoint and completes without a body. create builds a new Retrofit
 * from baseUrl on each call, so a changed baseUrl affects only services created afterwards.
 */
package ru.lifemart.android.network.deprecated

import io.reactivex.Completable
import logs.BodyLog
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

interface LogMethods {

    @POST("logs")
    fun logInternalServerError(@Body bodyLog: BodyLog): Completable

    companion object {
        /** The log server; a run points it at a local server. */
        var baseUrl = "https://store-app.vendor.example/api/"

        /**
         * Gson writes the body, and RxJava 2 turns the call into the Completable.
         */
        fun create(): LogMethods =
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LogMethods::class.java)
    }
}
