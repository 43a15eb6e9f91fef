/*
 * The JSON body posted to the log server after a server error.
 */
package logs

data class BodyLog(
    val server: String,
    val level: String,
    val logText: String,
    val requestId: String,
)
