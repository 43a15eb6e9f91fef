package interceptors

import credentials.CredentialStore
import okhttp3.Interceptor
import okhttp3.Response

/** X-Request-Id: the store's client id, the id that server-error logs carry too. */
class RequestIdInterceptor(private val credentialStore: CredentialStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("X-Request-Id", credentialStore.clientId()).build())
}
