package interceptors

import okhttp3.Interceptor
import okhttp3.Response

/** X-Host-Id: the client id of this host. */
class HostInterceptor(private val clientId: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("X-Host-Id", clientId).build())
}
