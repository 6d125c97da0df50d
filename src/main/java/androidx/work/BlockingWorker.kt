package androidx.work

import android.content.Context
import androidx.camera.camera2.interop.`CaptureRequestOptions$Builder$Companion$$ExternalSyntheticLambda0`
import androidx.concurrent.futures.CallbackToFutureAdapter.SafeFuture
import coil3.disk.`UtilsKt$$ExternalSyntheticLambda0`
import java.util.concurrent.Executor

/**
 * A [ListenableWorker] that performs its work synchronously in [doWork], which is run on the
 * background executor of its [WorkerParameters].
 */
abstract class BlockingWorker(context: Context, workerParams: WorkerParameters) :
    ListenableWorker(context, workerParams) {
    /**
     * The synchronous work of this worker. It is run on the worker's background executor.
     */
    abstract fun doWork(): ListenableWorker.Result.Success

    /**
     * runWork is handed to getFuture together with the background executor from mWorkerParams;
     * class id 0 of Worker$$ExternalSyntheticLambda0 calls doWork on this worker and returns its
     * result unchanged.
     */
    final override fun startWork(): SafeFuture<*> {
        val backgroundExecutor: Executor = mWorkerParams.mBackgroundExecutor
        val runWork = `Worker$$ExternalSyntheticLambda0`(0, this)
        return getFuture(
            `CaptureRequestOptions$Builder$Companion$$ExternalSyntheticLambda0`(21, backgroundExecutor, runWork)
        )
    }

    /**
     * Foreground info is read through the same background executor that startWork uses.
     */
    final override fun getForegroundInfoAsync(): SafeFuture<*> {
        val backgroundExecutor: Executor = mWorkerParams.mBackgroundExecutor
        val readForegroundInfo = `UtilsKt$$ExternalSyntheticLambda0`(21, this)
        return getFuture(
            `CaptureRequestOptions$Builder$Companion$$ExternalSyntheticLambda0`(21, backgroundExecutor, readForegroundInfo)
        )
    }
}
