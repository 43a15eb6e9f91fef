package interceptors

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/** User-Agent: the Android release and the device model. */
class UserAgentInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", "Android ${Build.VERSION.RELEASE}; ${Build.MODEL}").build())
}
