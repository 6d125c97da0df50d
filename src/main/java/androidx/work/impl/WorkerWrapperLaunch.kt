/*
 * Runs the wrapper's worker inside its workerJob context and turns every outcome into a
 * Resolution: the worker's own result, Stopped with the exception's reason, Failed on
 * cancellation, or WorkerWrapperFailure for anything else. That resolution is then applied in one
 * database transaction, which reports through a shared Boolean whether the work must be
 * rescheduled.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package androidx.work.impl

import androidx.work.Logger
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

public class WorkerWrapperLaunch(
    private val wrapper: WorkerWrapper,
) {
    public final suspend fun launchWork(): Boolean {
        val resolution: WorkerWrapper.Resolution = try {
            withContext(wrapper.workerJob) { wrapper.runWorker() }
        } catch (e: WorkerStoppedException) {
            // Catch order matters: WorkerStoppedException is matched first, so it becomes Stopped
            // even if it also fits a later clause.
            WorkerWrapper.Resolution.Stopped(e.reason)
        } catch (e: CancellationException) {
            WorkerWrapper.Resolution.Failed(e)
        } catch (e: Throwable) {
            Logger.LogcatLogger.get().error(TAG, "Unexpected error in WorkerWrapper", e)
            WorkerWrapper.Resolution.WorkerWrapperFailure(false)
        }
        // The flag starts false and is set inside the transaction body; it is read only after
        // runInTransaction returns.
        val rescheduleNeeded = Ref.BooleanRef()
        wrapper.workDatabase.runInTransaction(`Processor$$ExternalSyntheticLambda1`(resolution, rescheduleNeeded, wrapper, 20))
        return rescheduleNeeded.element
    }
}
