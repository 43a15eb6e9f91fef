/*
 * Injection methods that a component inherits by extending this interface.
 */
package di

import tutorial.TutorialFlowFragment

interface ComponentInjector {
    fun inject(fragment: TutorialFlowFragment)
}
