package interceptors

import okhttp3.Interceptor
import okhttp3.Response

/** X-App-Version: the app's version and the client it runs as. */
class VersionInterceptor(private val clientId: String, private val version: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("X-App-Version", "$version ($clientId)").build())
}
