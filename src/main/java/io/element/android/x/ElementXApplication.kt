package io.element.android.x

import android.app.Application
import io.element.android.x.di.AppGraph
import io.element.android.x.info.DefaultApplicationInfoLogger

/**
 * The application: builds the app-wide dependency graph once, at process start, and logs what the
 * app and its SDK are.
 */
class ElementXApplication : Application() {
    lateinit var appGraph: AppGraph.Impl

    lateinit var applicationInfoLogger: DefaultApplicationInfoLogger

    override fun onCreate() {
        super.onCreate()
        appGraph = AppGraph.Impl(this)
        appGraph.inject(this)
        applicationInfoLogger.log()
    }
}
