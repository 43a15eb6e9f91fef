package interceptors

import credentials.CredentialStore
import okhttp3.Interceptor
import okhttp3.Response

/** Authorization: the bearer token that the store keeps, when it keeps one. */
class AuthInterceptor(private val credentialStore: CredentialStore) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = credentialStore.authToken() ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
