/*
 * Lists the login channels that AnalyticsUtility.trackLogin writes to the Android log by name.
 */
package analytics

enum class LoginChannel {
    SMS, WHATSAPP, WHATSAPP_SMS, TELEGRAM, PHONE
}
