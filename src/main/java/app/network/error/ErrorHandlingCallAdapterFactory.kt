/*
 * Wraps the RxJava 2 call adapter so that a failed request is reported while the error still
 * reaches the subscriber. Retrofit calls get for each service method's return type. The delegate
 * decides whether the type is supported and what the response type is. adapt then chains doOnError
 * onto whichever reactive type the delegate returned, and report keeps only HttpException. The
 * constructor is private, so create is the only way to build one.
 */
package app.network.error

import credentials.CredentialStore
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/** Hands calls on to RxJava 2's adapter and reports each HttpException to [errorLogger] before passing it on. */
class ErrorHandlingCallAdapterFactory private constructor(
    private val errorLogger: ErrorLogger,
) : CallAdapter.Factory() {

    /**
     * This delegate makes every decision about supported return types; when it returns null, get
     * returns null too, and Retrofit moves on to its next factory.
     */
    private val rxFactory = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val adapter = rxFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = adapter.responseType()

            override fun adapt(call: Call<Any>): Any = when (val result = adapter.adapt(call)) {
                is Observable<*> -> result.doOnError(::report)
                is Single<*> -> result.doOnError(::report)
                is Maybe<*> -> result.doOnError(::report)
                is Completable -> result.doOnError(::report)
                is Flowable<*> -> result.doOnError(::report)
                else -> result
            }
        }
    }

    private fun report(error: Throwable) {
        if (error is HttpException) errorLogger.logHttpException(error)
    }

    companion object {
        fun create(credentialStore: CredentialStore, errorLogger: ErrorLogger) = ErrorHandlingCallAdapterFactory(errorLogger)
    }
}
