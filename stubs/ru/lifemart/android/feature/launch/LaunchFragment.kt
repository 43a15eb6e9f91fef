// Stand-in: the larger app's launch screen, which the tutorial names as the login's source screen.
package ru.lifemart.android.feature.launch

import stubs.ScreenStubFragment

class LaunchFragment : ScreenStubFragment()
