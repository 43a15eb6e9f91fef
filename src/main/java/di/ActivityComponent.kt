package di

import dagger.BindsInstance
import dagger.Component
import navigation.AppRouter

/** Injects the screens that live in the activity's container with the activity's router. */
@Component
interface ActivityComponent : ComponentInjector {

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance router: AppRouter): ActivityComponent
    }
}
