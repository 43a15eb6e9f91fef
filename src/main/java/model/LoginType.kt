/*
 * Login methods in the model's naming, separate from analytics' LoginChannel.
 */
package model

enum class LoginType {
    SMS, WhatsApp, WhatsAppSms, Telegram, Call
}
