/*
 * Shows the details of one order, using a nested router whose root is set from the order number
 * passed as an argument. The component is injected before super.onCreate, and the root screen is
 * set only on first creation.
 */
package app.order

import base.BaseFragment
import component.ComponentProvider
import di.DaggerOrderComponent
import di.OrderComponent
import module.FragmentModule
import android.os.Bundle
import javax.inject.Inject
import ru.lifemart.android.AppScreens
import navigation.AppRouter
import com.github.terrakok.cicerone.NavigatorHolder

class OrderFragment : BaseFragment(), ComponentProvider<OrderComponent> {

    companion object {

        /**
         * Stores the order number in a one-entry bundle under the key that onCreate reads back.
         */
        fun newInstance(orderNumber: String): OrderFragment {
            return OrderFragment().apply {
                arguments = Bundle(1).apply {
                    putString("ru.goulash.hanay.order_number", orderNumber)
                }
            }
        }
    }

    @Inject
    override lateinit var router: AppRouter
    @Inject
    override lateinit var holder: NavigatorHolder
    override lateinit var component: OrderComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        injectComponent()
        super.onCreate(savedInstanceState)

        // Only on first creation, the details screen becomes the new root of this fragment's
        // router; a missing number is passed on as an empty string.
        if (savedInstanceState == null) {
            val orderNumber = requireArguments().getString("ru.goulash.hanay.order_number", "")
            router.newRootScreen(AppScreens.orderDetails(true, orderNumber))
        }
    }

    /**
     * Builds the order component from the activity and app components plus a fragment-bound
     * module, then injects router and holder.
     */
    private fun injectComponent() {
        component = DaggerOrderComponent.builder()
            .activityComponent(activityComponent())
            .appComponent(appComponent())
            .fragmentModule(FragmentModule(this))
            .build()
        component.inject(this)
    }
}
