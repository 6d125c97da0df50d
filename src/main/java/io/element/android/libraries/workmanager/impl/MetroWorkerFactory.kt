package io.element.android.libraries.workmanager.impl

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import io.element.android.libraries.matrix.impl.workmanager.VacuumDatabaseWorker
import kotlin.reflect.KClass

/**
 * Builds the app's workers for WorkManager from the graph's worker factories, keyed by worker class
 * (`AppGraph.Impl.getWorkerProviders()`). A class the graph has no factory for is left to
 * WorkManager's default factory (null).
 */
class MetroWorkerFactory(
    private val workerProviders: Map<KClass<*>, Any?>,
) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        workerProviders.entries
            .firstOrNull { it.key.java.name == workerClassName }
            ?.let { (it.value as VacuumDatabaseWorker.Factory).create(workerParameters) }
}
