package io.element.android.x

import android.app.Application
import io.element.android.call.ui.ElementCallActivity
import io.element.android.x.di.AppGraph
import io.element.android.x.info.DefaultApplicationInfoLogger

/**
 * The application: builds the app-wide dependency graph once, at process start, and logs what the
 * app and its SDK are.
 */
class ElementXApplication : Application(), ElementCallActivity.HostProvider {
    lateinit var appGraph: AppGraph.Impl

    lateinit var applicationInfoLogger: DefaultApplicationInfoLogger

    override fun onCreate() {
        super.onCreate()
        appGraph = AppGraph.Impl(this)
        appGraph.inject(this)
        applicationInfoLogger.log()
    }

    /** The native call screen's host, built by the graph on each call. */
    override fun nativeCallScreenHost(): ElementCallActivity.Host = appGraph.nativeCallScreenHost()
}
