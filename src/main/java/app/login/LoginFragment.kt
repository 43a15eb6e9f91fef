/*
 * Hosts the login flow inside its own nested router and reacts to the result the SMS step posts
 * back. The component must be built and injected before super.onCreate, and on first creation the
 * router is sent to the login flow screen with the nav-bar and skip flags taken from the
 * arguments. When the SMS result arrives on the host fragment manager, the parent router is
 * steered according to the ARG_SCREEN argument. The login is then reported to analytics unless the
 * result marks it as skipped.
 */
package app.login

import base.BaseFragment
import component.ComponentProvider
import di.DaggerLoginComponent
import di.LoginComponent
import module.FragmentModule
import android.os.Bundle
import android.view.MotionEvent
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import javax.inject.Inject
import model.LoginType
import ru.lifemart.android.AppScreens
import navigation.AppRouter
import com.github.terrakok.cicerone.NavigatorHolder
import analytics.AnalyticsUtility
import analytics.LoginChannel

class LoginFragment : BaseFragment(), ComponentProvider<LoginComponent> {

    companion object {

        /**
         * Packs the four arguments into the bundle; these keys must match the ones read back in
         * onCreate and handleSmsResult, which fall back to defaults when a value is absent.
         */
        fun newInstance(
            screen: String,
            showNavBar: Boolean,
            canSkip: Boolean,
            sourceScreen: String,
        ): LoginFragment {
            val bundle = Bundle().apply {

                putString("ru.goulash.hanay.LoginFlowFragment.ARG_SCREEN", screen)
                putBoolean("ru.goulash.hanay.extra.ARG_SHOW_NAV_BAR", showNavBar)
                putBoolean("ru.goulash.hanay.extra.ARG_CAN_SKIP", canSkip)
                putString("ru.goulash.hanay.extra.ARG_SOURCE_SCREEN", sourceScreen)
            }
            return LoginFragment().apply {
                arguments = bundle
            }
        }
    }

    @Inject
    override lateinit var router: AppRouter

    @Inject
    override lateinit var holder: NavigatorHolder

    override lateinit var component: LoginComponent
    @Inject
    lateinit var analyticsUtility: AnalyticsUtility

    /**
     * Reports a completed login to analytics, pairing the login type from the SMS result with the
     * source screen that was passed to newInstance.
     */
    private fun handleSmsResult(smsFragmentResultBundle: Bundle) {
		val isSkipped =
			smsFragmentResultBundle.getBoolean("ru.goulash.hanay.SmsFragment.RESULT_IS_SKIPPED", true)
		// A missing skip flag defaults to true, so nothing is tracked unless the result explicitly
		// carries false.
		if (isSkipped) return
		val sourceScreen = requireArguments().getString("ru.goulash.hanay.extra.ARG_SOURCE_SCREEN", "")
		// From API 33 the typed getSerializable overload is used; older versions use the untyped
		// call and cast the result.
		val loginType =
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
				smsFragmentResultBundle.getSerializable("ru.goulash.hanay.SmsFragment.RESULT_LOGIN_TYPE", LoginType::class.java)
			} else {
				smsFragmentResultBundle.getSerializable("ru.goulash.hanay.SmsFragment.RESULT_LOGIN_TYPE") as LoginType
			}

		// Any other value, including a null from the typed lookup, is reported as PHONE.
		val loginChannel =
			when (loginType) {
				LoginType.SMS -> LoginChannel.SMS
				LoginType.WhatsApp -> LoginChannel.WHATSAPP
				LoginType.WhatsAppSms -> LoginChannel.WHATSAPP_SMS
				LoginType.Telegram -> LoginChannel.TELEGRAM
				LoginType.Call -> LoginChannel.PHONE
				else -> LoginChannel.PHONE
			}

		analyticsUtility.trackLogin(loginChannel, sourceScreen)
	}

	/**
	 * Builds the login component from the activity and app components plus a module bound to this
	 * fragment, then fills router, holder and analyticsUtility.
	 */
	private fun injectComponent() {
        component = DaggerLoginComponent.builder()
            .activityComponent(activityComponent())
            .appComponent(appComponent())
            .fragmentModule(FragmentModule(this))
            .build()
        component.inject(this)
    }

    // Motion events need no handling on this screen.
    override fun onMotionEvent(event: MotionEvent) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first so the injected fields are already set while the base class runs
        // its onCreate.
        injectComponent()
        super.onCreate(savedInstanceState)

        // Only on first creation, so a restored fragment does not push the login flow screen a
        // second time.
        if (savedInstanceState == null) {
            router.navigateTo(
                AppScreens.loginFlow(
                    requireArguments().getBoolean("ru.goulash.hanay.extra.ARG_SHOW_NAV_BAR", true),
                    requireArguments().getBoolean("ru.goulash.hanay.extra.ARG_CAN_SKIP", false),
                )
            )
        }
		// Registered on every creation, outside the null check, with this fragment as lifecycle
		// owner; routing happens before analytics are tracked. Example: with no ARG_SCREEN the
		// value is "", so the else branch posts a result carrying "" and exits the parent router.
		hostFragmentManager().setFragmentResultListener("ru.goulash.hanay.SmsFragment.REQUEST_KEY", this) { _, bundle ->
			println("setFragmentResultListener SmsFragment")
			when (val screen = requireArguments().getString("ru.goulash.hanay.LoginFlowFragment.ARG_SCREEN", "")) {
				"banners" ->
					parentRouter().replaceScreen(AppScreens.bannersScreen())
				"main" ->
					parentRouter().replaceScreen(AppScreens.mainScreen())
				"delivery" ->
					parentRouter().navigateTo(AppScreens.deliveryScreen())
				else -> {
					setFragmentResult(
						"ru.goulash.hanay.LoginFlowFragment.REQUEST_KEY",
						bundleOf("ru.goulash.hanay.LoginFlowFragment.ARG_SCREEN" to screen)
					)
					parentRouter().exit()
				}
			}
			handleSmsResult(bundle)
		}
    }
}
