/*
 * Factory functions for the networking stack. createHttpClient builds the shared OkHttpClient,
 * createGson builds the JSON configuration, and createApiService joins both with the
 * error-handling call adapter into the main ApiService. createSbpService stands apart from the
 * others: it builds its own Retrofit instance without the shared client, its interceptors or the
 * custom Gson.
 */
package app.network.di

import app.network.error.ErrorHandlingCallAdapterFactory
import app.network.error.ErrorLogger
import credentials.CredentialStore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import api.ApiService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import ru.lifemart.android.network.service.SbpService
import ru.lifemart.android.network.util.DateTypeAdapter
import ru.lifemart.android.network.util.NullableTypeAdapterFactory
import interceptors.AuthInterceptor
import interceptors.HostInterceptor
import interceptors.RequestIdInterceptor
import interceptors.TimeInterceptor
import interceptors.TlsSocketFactories
import interceptors.UserAgentInterceptor
import interceptors.VersionInterceptor
import config.BuildFlags
import io.reactivex.schedulers.Schedulers

object NetworkModule {
    fun createHttpClient(
        credentialStore: CredentialStore,
        timeInterceptor: TimeInterceptor,
    ): OkHttpClient {
        val httpLoggingInterceptor = HttpLoggingInterceptor().apply {
            // Full request and response bodies are logged only when BuildFlags.DEBUG is set;
            // otherwise the interceptor logs nothing.
            level = if (BuildFlags.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }
        val tlsSocketFactories = TlsSocketFactories()
        return OkHttpClient.Builder()
            .sslSocketFactory(tlsSocketFactories.socketFactory(), tlsSocketFactories.trustManager())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(2 * 60, TimeUnit.SECONDS)
            .addInterceptor(UserAgentInterceptor())
            .apply {
                // Both conditions are checked once, when the client is built, so turning tester
                // mode on later does not add AuthInterceptor to a client that already exists.
                if (BuildFlags.TESTER_OPTIONS_AVAILABLE && credentialStore.isTesterModeEnabled()) {
                    addInterceptor(AuthInterceptor(credentialStore))
                }
            }
            .addInterceptor(VersionInterceptor(credentialStore.clientId(), "1.52.02"))
            .addInterceptor(RequestIdInterceptor(credentialStore))
            .addInterceptor(HostInterceptor(credentialStore.clientId()))
            .addInterceptor(timeInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .build()
    }

    fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapterFactory(NullableTypeAdapterFactory())
            .registerTypeAdapter(Date::class.java, DateTypeAdapter())
            .create()
    }

    fun createApiService(
        okHttpClient: OkHttpClient,
        gson: Gson,
        errorLogger: ErrorLogger,
        credentialStore: CredentialStore,
    ): ApiService {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://store-app.vendor.example/api/")
            .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(credentialStore, errorLogger))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiService::class.java)
    }

    fun createSbpService(): SbpService =
        Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .baseUrl("https://qr.nspk.ru/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SbpService::class.java)
}
