// Stand-in: the larger app's screens (order details, banners, main, delivery) are not part of this
// code. This one shows the screen's name and its arguments.
package stubs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

open class ScreenStubFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val name = args.getString(NAME)
        val values = args.keySet().filter { it != NAME }.sorted().joinToString { "$it=${args.get(it)}" }
        return TextView(requireContext()).apply { text = "$name($values)" }
    }

    companion object {
        const val NAME = "stub.name"

        fun newInstance(name: String, vararg args: Pair<String, Any>) =
            ScreenStubFragment().apply { arguments = bundleOf(NAME to name, *args) }
    }
}
