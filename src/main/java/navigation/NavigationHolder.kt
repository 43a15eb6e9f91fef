package navigation

import com.github.terrakok.cicerone.NavigatorHolder

typealias NavigationHolder = NavigatorHolder
