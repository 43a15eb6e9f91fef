/*
 * Injects OrderFragment from the activity and app graphs plus a per-fragment FragmentModule.
 */
package di

import app.order.OrderFragment
import dagger.Component
import module.FragmentModule

@Component(dependencies = [ActivityComponent::class, AppComponent::class], modules = [FragmentModule::class])
interface OrderComponent {
    fun inject(fragment: OrderFragment)
}
