package analytics

import android.util.Log
import javax.inject.Inject

/** There is no analytics service here: each event is written to the Android log. */
class AnalyticsUtility @Inject constructor() {

    fun trackLogin(channel: LoginChannel, sourceScreen: String) {
        Log.i(TAG, "login channel=$channel source=$sourceScreen")
    }

    companion object {
        const val TAG = "Analytics"
    }
}
