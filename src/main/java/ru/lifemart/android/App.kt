/*
 * The application holds the root AppComponent, the last place that BaseFragment.getComponent
 * searches.
 */
package ru.lifemart.android

import android.app.Application
import component.ComponentProvider
import di.AppComponent
import di.DaggerAppComponent

class App : Application(), ComponentProvider<AppComponent> {

    override val component: AppComponent = DaggerAppComponent.create()
}
