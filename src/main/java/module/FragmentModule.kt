/*
 * Each module instance makes its own Cicerone, so the router and navigator holder it provides
 * always belong together and stay apart from every other flow's.
 */
package module

import androidx.fragment.app.Fragment
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.NavigatorHolder
import dagger.Module
import dagger.Provides
import navigation.AppRouter

/** The navigation of one flow fragment: its own Cicerone. */
@Module
class FragmentModule(fragment: Fragment) {

    private val cicerone = Cicerone.create(AppRouter())

    @Provides
    fun router(): AppRouter = cicerone.router

    @Provides
    fun holder(): NavigatorHolder = cicerone.getNavigatorHolder()
}
