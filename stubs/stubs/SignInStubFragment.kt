// Stand-in for the sign-in service behind AppScreens.loginFlow: no code is sent or checked. The user
// picks a LoginType, or skips when that is allowed, and the SmsFragment result that LoginFragment
// listens for is posted to the parent FragmentManager.
package stubs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import model.LoginType

class SignInStubFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val canSkip = requireArguments().getBoolean(CAN_SKIP)
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "Sign in (stand-in)" })
            LoginType.values().forEach { type -> addView(button(type.name) { post(isSkipped = false, type) }) }
            if (canSkip) addView(button("Skip") { post(isSkipped = true, null) })
        }
    }

    private fun button(label: String, action: () -> Unit) =
        Button(requireContext()).apply {
            text = label
            setOnClickListener { action() }
        }

    private fun post(isSkipped: Boolean, type: LoginType?) {
        parentFragmentManager.setFragmentResult(
            "ru.goulash.hanay.SmsFragment.REQUEST_KEY",
            bundleOf(
                "ru.goulash.hanay.SmsFragment.RESULT_IS_SKIPPED" to isSkipped,
                "ru.goulash.hanay.SmsFragment.RESULT_LOGIN_TYPE" to type,
            ),
        )
    }

    companion object {
        private const val CAN_SKIP = "stub.can_skip"

        fun newInstance(canSkip: Boolean) = SignInStubFragment().apply { arguments = bundleOf(CAN_SKIP to canSkip) }
    }
}
