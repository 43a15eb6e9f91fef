/*
 * Cicerone's Router under the app's own type, so Dagger can bind and inject it.
 */
package navigation

import com.github.terrakok.cicerone.Router

class AppRouter : Router()
