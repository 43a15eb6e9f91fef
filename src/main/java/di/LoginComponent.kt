/*
 * Injects LoginFragment from the activity and app graphs plus a per-fragment FragmentModule.
 */
package di

import app.login.LoginFragment
import dagger.Component
import module.FragmentModule

@Component(dependencies = [ActivityComponent::class, AppComponent::class], modules = [FragmentModule::class])
interface LoginComponent {
    fun inject(fragment: LoginFragment)
}
