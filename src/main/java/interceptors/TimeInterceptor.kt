package interceptors

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

/** X-Client-Time: the device's time when the request leaves, in ISO-8601 with its offset. */
class TimeInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(Date())
        return chain.proceed(chain.request().newBuilder().header("X-Client-Time", time).build())
    }
}
