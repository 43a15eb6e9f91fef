/*
 * Builds the Cicerone screens the app opens: screen and loginFlow create their fragments directly,
 * and every other screen opens ScreenStubFragment with its name and key-value arguments.
 */
package ru.lifemart.android

import app.login.LoginFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import stubs.ScreenStubFragment
import stubs.SignInStubFragment

object AppScreens {

    fun screen(screen: String, showNavBar: Boolean, canSkip: Boolean, sourceScreen: String) =
        FragmentScreen { LoginFragment.newInstance(screen, showNavBar, canSkip, sourceScreen) }

    fun loginFlow(showNavBar: Boolean, canSkip: Boolean) =
        FragmentScreen { SignInStubFragment.newInstance(canSkip) }

    fun orderDetails(isRoot: Boolean, orderNumber: String) =
        stub("orderDetails", "isRoot" to isRoot, "orderNumber" to orderNumber)

    fun bannersScreen() = stub("banners")

    fun mainScreen() = stub("main")

    fun deliveryScreen() = stub("delivery")

    /**
     * The name doubles as the screen key, so navigation tells these screens apart by name.
     */
    private fun stub(name: String, vararg args: Pair<String, Any>) =
        FragmentScreen(name) { ScreenStubFragment.newInstance(name, *args) }
}
