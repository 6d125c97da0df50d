@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package androidx.work.impl

import androidx.work.ListenableWorker
import kotlin.jvm.internal.Ref

/**
 * Merged transaction bodies of WorkManager, told apart by [classId]; 20: the end of a worker's run
 * ([WorkerWrapperLaunch]): the work is finished, failed or reset after a stop by the resolution
 * of its run, and [rescheduleNeeded] says whether it must be scheduled again.
 */
class `Processor$$ExternalSyntheticLambda1`(
    private val resolution: WorkerWrapper.Resolution,
    private val rescheduleNeeded: Ref.BooleanRef,
    private val wrapper: WorkerWrapper,
    private val classId: Int,
) : Runnable {
    override fun run() {
        rescheduleNeeded.element = when (resolution) {
            is WorkerWrapper.Resolution.Finished -> wrapper.onWorkFinished(resolution.result)
            is WorkerWrapper.Resolution.Failed -> wrapper.onWorkFailed(ListenableWorker.Result.failure())
            is WorkerWrapper.Resolution.Stopped -> wrapper.resetWorkerStatus(resolution.reason)
            is WorkerWrapper.Resolution.WorkerWrapperFailure ->
                if (resolution.recoverable) wrapper.resetWorkerStatus(-256) else wrapper.onWorkFailed(ListenableWorker.Result.failure())
        }
    }
}
