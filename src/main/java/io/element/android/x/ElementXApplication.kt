package io.element.android.x

import android.app.Application
import androidx.work.Configuration
import io.element.android.call.ui.ElementCallActivity
import io.element.android.features.rageshake.impl.crash.PreferencesCrashDataStore
import io.element.android.features.rageshake.impl.logs.DefaultLogFilesRemover
import io.element.android.libraries.matrix.impl.tracing.RustTracingService
import io.element.android.libraries.workmanager.impl.MetroWorkerFactory
import io.element.android.x.di.AppGraph
import io.element.android.x.info.DefaultApplicationInfoLogger
import java.io.File

/**
 * The application: builds the app-wide dependency graph once, at process start, and logs what the
 * app and its SDK are. WorkManager is initialized on demand with its configuration, whose worker
 * factory builds the app's workers from the graph.
 */
class ElementXApplication : Application(), ElementCallActivity.HostProvider, Configuration.Provider {
    lateinit var appGraph: AppGraph.Impl

    lateinit var applicationInfoLogger: DefaultApplicationInfoLogger

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(MetroWorkerFactory(appGraph.getWorkerProviders()))
            .build()

    override fun onCreate() {
        super.onCreate()
        appGraph = AppGraph.Impl(this)
        appGraph.inject(this)
        (appGraph.tracingService() as RustTracingService).setupTracing(File(cacheDir, DefaultLogFilesRemover.LOG_FOLDER))
        applicationInfoLogger.log()
        // A crash is kept for the crash prompt of the next start, then the process dies as it would have (one handler per process).
        if (crashDataStore == null) {
            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                crashDataStore?.setCrashData(throwable.stackTraceToString())
                previousHandler?.uncaughtException(thread, throwable)
            }
        }
        crashDataStore = appGraph.preferencesCrashDataStore()
    }

    /** The native call screen's host, built by the graph on each call. */
    override fun nativeCallScreenHost(): ElementCallActivity.Host = appGraph.nativeCallScreenHost()

    private companion object {
        /** The running application's crash store, where the process's crash handler records a crash. */
        @Volatile var crashDataStore: PreferencesCrashDataStore? = null
    }
}
