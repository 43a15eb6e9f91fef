/*
 * The app-wide graph; it gives dependent components the analytics utility.
 */
package di

import analytics.AnalyticsUtility
import dagger.Component

@Component
interface AppComponent {
    fun analyticsUtility(): AnalyticsUtility
}
