/*
 * Reports HTTP 500 responses to a remote log. logHttpException builds a BodyLog through bodyLog,
 * which returns null for every other status code. sendLog then starts the upload on the IO
 * scheduler and does not wait for it. The LogMethods client is created lazily, on first use.
 */
package app.network.error

import credentials.CredentialStore
import java.net.HttpURLConnection
import logs.BodyLog
import retrofit2.HttpException
import ru.lifemart.android.network.deprecated.LogMethods
import io.reactivex.schedulers.Schedulers

class ErrorLogger(
    private val credentialStore: CredentialStore,
) {
    private val logMethods: LogMethods by lazy { LogMethods.create() }

    private fun bodyLog(exception: HttpException): BodyLog? {
        return when (exception.code()) {
            HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                // indexOf("//") is 6 for an https scheme, so the label starts at index 8 and ends
                // just before the first dot in the URL.
                val baseUrl = "https://store-app.vendor.example/api/"
                // Host label between the scheme and the first dot
                val serverName = baseUrl
                    .substring(
                        startIndex = baseUrl.indexOf("//") + 2,
                        endIndex = baseUrl.indexOf('.'),
                    )

                // The client id from CredentialStore is sent as the request id.
                BodyLog(
                    server = serverName,
                    level = "error",
                    logText = describeException(exception),
                    requestId = credentialStore.clientId(),
                )
            }
            else -> null
        }
    }

    fun logHttpException(exception: HttpException) {
        val bodyLog = bodyLog(exception) ?: return
        when (exception.code()) {
            HttpURLConnection.HTTP_INTERNAL_ERROR -> sendLog(bodyLog)
            else -> return
        }
    }

    private fun sendLog(bodyLog: BodyLog) {
        logMethods
            .logInternalServerError(bodyLog)
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    private fun describeException(exception: HttpException): String {
        // Gives the request URL followed by the HTTP status message; the !! requires response() to
        // be non-null here.
        return "${exception.response()!!.raw().request.url} ${exception.message()}"
    }
}
