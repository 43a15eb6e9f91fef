/*
 * Runs the network stack against a MockWebServer under Robolectric, which backs CredentialStore
 * with real SharedPreferences. The tests check the client's headers, Gson's handling of dates and
 * nulls, and that a 500 is posted to the log server but a 404 is not. takeRequest returns requests
 * in the order they were sent.
 */
package app.network

import app.network.di.NetworkModule
import app.network.error.ErrorHandlingCallAdapterFactory
import app.network.error.ErrorLogger
import credentials.CredentialStore
import interceptors.TimeInterceptor
import io.reactivex.Single
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import ru.lifemart.android.network.deprecated.LogMethods

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    /**
     * JUnit makes a new instance, and so a new server, per test; stop shuts each one down.
     */
    private val server = MockWebServer()

    /**
     * Every store shares the credentials preferences file, so a value one store writes is read by
     * the next.
     */
    private fun store(testerMode: Boolean): CredentialStore {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("credentials", 0)
        // commit writes at once; each call stores the same token t0k, and only the tester flag
        // differs.
        preferences.edit().putBoolean(CredentialStore.TESTER_MODE, testerMode).putString(CredentialStore.AUTH_TOKEN, "t0k").commit()
        return CredentialStore(preferences)
    }

    private interface OrdersService {
        @GET("orders")
        fun orders(): Single<String>
    }

    /** Calls an endpoint that answers [code] through a Retrofit built with the error-handling call adapter. */
    private fun failedCall(code: Int, store: CredentialStore): Throwable {
        // The first answer fails the API call; the second, a plain 200, serves a possible log
        // post.
        server.enqueue(MockResponse().setResponseCode(code))
        server.enqueue(MockResponse())
        // LogMethods.create reads baseUrl at each call, so a posted log lands on this server too.
        LogMethods.baseUrl = server.url("/log/").toString()
        val service = Retrofit.Builder()
            .baseUrl(server.url("/api/"))
            .addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create(store, ErrorLogger(store)))
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(OrdersService::class.java)
        val error = service.orders().test().await().errors().single()
        // The API call must be the first request, which leaves any log post next in the queue.
        assertEquals("/api/orders", server.takeRequest().path)
        return error
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun clientAddsEachHeaderAndAuthOnlyInTesterMode() {
        for (testerMode in listOf(true, false)) {
            server.enqueue(MockResponse())
            NetworkModule.createHttpClient(store(testerMode), TimeInterceptor())
                .newCall(Request.Builder().url(server.url("/")).build()).execute().close()
        }
        // This store reads the same preferences file, so it returns the client id that the earlier
        // stores keep.
        val clientId = store(false).clientId()
        val tester = server.takeRequest()
        assertEquals("Bearer t0k", tester.getHeader("Authorization"))
        assertEquals("1.52.02 ($clientId)", tester.getHeader("X-App-Version"))
        assertEquals(clientId, tester.getHeader("X-Request-Id"))
        assertEquals(clientId, tester.getHeader("X-Host-Id"))
        assertNotNull(tester.getHeader("X-Client-Time"))
        assertEquals(true, tester.getHeader("User-Agent")?.startsWith("Android "))
        assertNull(server.takeRequest().getHeader("Authorization"))
        // single throws unless the client has exactly one HttpLoggingInterceptor, and that
        // interceptor's level must be NONE.
        val logging = NetworkModule.createHttpClient(store(false), TimeInterceptor()).interceptors.filterIsInstance<HttpLoggingInterceptor>()
        assertEquals(HttpLoggingInterceptor.Level.NONE, logging.single().level)
    }

    private class Dated(val date: Date?, val name: String?)

    @Test
    fun gsonReadsAndWritesDatesAndNulls() {
        val gson = NetworkModule.createGson()
        /**
         * The expected JSON has no name key, so the null field is omitted; Date(1000) is 00:00:01
         * UTC.
         */
        assertEquals("""{"date":"1970-01-01T00:00:01.000Z"}""", gson.toJson(Dated(Date(1000), null)))
        assertEquals(Date(1000), gson.fromJson("""{"date":"1970-01-01T03:00:01.000+03:00"}""", Dated::class.java).date)
        val nulls = gson.fromJson("""{"date":null,"name":null}""", Dated::class.java)
        assertEquals(null to null, nulls.date to nulls.name)
    }

    @Test
    fun serverErrorIsReportedAndPostedToTheLog() {
        val store = store(false)
        val error = failedCall(500, store) as HttpException
        // Waits up to five seconds for the log post; the !! fails the test when none arrives.
        val log = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST /log/logs", "${log.method} ${log.path}")
        val expected = """{"server":"store-app","level":"error","logText":"${server.url("/api/orders")} ${error.message()}","requestId":"${store.clientId()}"}"""
        assertEquals(expected, log.body.readUtf8())
    }

    @Test
    fun otherHttpErrorsSendNoLog() {
        assertEquals(404, (failedCall(404, store(false)) as HttpException).code())
        // No further request within one second means nothing was posted for the 404.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS))
    }
}
