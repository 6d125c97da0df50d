/*
 * Runs one of two checks on a WorkerWrapper as a Callable, and classId picks which one. Branch 0
 * looks only at the in-memory work spec and returns true when the run should go no further, either
 * because the work is no longer ENQUEUED or because it is early. Any other classId re-reads the
 * stored state through the wrapper's private WorkSpecDao and returns true only if it moved
 * ENQUEUED work to RUNNING. Private WorkerWrapper fields are looked up by reflection on each call
 * that needs them.
 */
package androidx.work.impl

import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpecDao
import java.lang.reflect.Field
import java.util.concurrent.Callable

private val TAG = Logger.tagWithPrefix("WorkerWrapper")

/** A field that WorkManager's WorkerWrapper keeps private, which this merged body reads and writes. */
private fun wrapperField(name: String): Field = WorkerWrapper::class.java.getDeclaredField(name).apply { isAccessible = true }

public class WorkerWrapperCallable(
    public val wrapper: WorkerWrapper,
    public val classId: Int,
) : Callable<Boolean> {
    override fun call(): Boolean {
        val enqueued = WorkInfo.State.ENQUEUED
        // 0: tells whether execution has to be skipped or delayed; otherwise: moves ENQUEUED work to RUNNING
        return when (classId) {
            0 -> {
                val workSpec = wrapper.workSpec
                val workerClassName = workSpec.workerClassName
                // Any state other than ENQUEUED returns true, which tells the caller there is
                // nothing left to do.
                if (workSpec.state != enqueued) {
                    Logger.LogcatLogger.get().debug(TAG, "$workerClassName is not in ENQUEUED state. Nothing more to do")
                    true
                } else if ((!workSpec.isPeriodic && (workSpec.state != enqueued || workSpec.runAttemptCount <= 0)) ||
                    System.currentTimeMillis() >= workSpec.calculateNextRunTime()
                ) {
                    // Returns false, so the work runs, in two cases: one-time work whose
                    // runAttemptCount is zero or below, and any work whose next run time has
                    // already arrived. For example, a next run time of 1000 ms checked at 1000 ms
                    // gives false.
                    false
                } else {
                    // Periodic work, or one-time work already attempted, whose next run time is
                    // still in the future returns true so execution is postponed.
                    Logger.LogcatLogger.get().debug(TAG, "Delaying execution for $workerClassName because it is being executed before schedule.")
                    true
                }
            }
            else -> {
                // The state comes from storage and not from wrapper.workSpec, so the transition
                // depends on the persisted row.
                val workSpecDao = wrapperField("workSpecDao").get(wrapper) as WorkSpecDao
                val workSpecId = wrapper.workSpec.id
                val state = workSpecDao.getState(workSpecId)
                var started = false
                // Only a stored ENQUEUED state is changed; any other state leaves the row
                // untouched and the result stays false.
                if (state == enqueued) {
                    workSpecDao.setState(WorkInfo.State.RUNNING, workSpecId)
                    workSpecDao.incrementWorkSpecRunAttemptCount(workSpecId)
                    // Each successful transition raises the attempt count by one and sets the stop
                    // reason to -256, the value that the compareAndSet in WorkerWrapperLambda1
                    // must find before it records a stop reason.
                    workSpecDao.setStopReason(workSpecId, -256)
                    // Writes the successful transition into the wrapper's private startedWork
                    // field.
                    wrapperField("startedWork").setBoolean(wrapper, true)
                    started = true
                }
                started
            }
        }
    }
}
