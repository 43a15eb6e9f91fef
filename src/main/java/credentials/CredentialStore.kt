package credentials

import android.content.SharedPreferences
import java.util.UUID

/** The client's credentials, kept in [preferences]. */
class CredentialStore(private val preferences: SharedPreferences) {

    /** Made on the first call and kept from then on. */
    fun clientId(): String =
        preferences.getString(CLIENT_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(CLIENT_ID, it).apply() }

    fun isTesterModeEnabled() = preferences.getBoolean(TESTER_MODE, false)

    fun authToken(): String? = preferences.getString(AUTH_TOKEN, null)

    companion object {
        const val CLIENT_ID = "client_id"
        const val TESTER_MODE = "tester_mode"
        const val AUTH_TOKEN = "auth_token"
    }
}
