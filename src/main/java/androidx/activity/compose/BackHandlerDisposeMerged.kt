package androidx.activity.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/**
 * The disposal of several disposable effects, merged by the minifier under the name of
 * activity-compose's `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1` (whose own class
 * stays the library's: the type alias below gives callers that name); [classId]
 * picks what [dispose] undoes:
 * - 10: removes the observer [second] from the lifecycle of the owner [first];
 * - 12, 18, 20: removes the observer [second] from the lifecycle [first];
 * - 15: cancels the job [first] (the backfill task [second] runs inside it);
 * - 19: takes the element [first] out of the set [second].
 */
class BackHandlerDisposeMerged(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
) : DisposableEffectResult {
    override fun dispose() {
        when (classId) {
            10 -> (first as LifecycleOwner).lifecycle.removeObserver(second as LifecycleObserver)
            15 -> (first as Job).cancel()
            19 -> {
                @Suppress("UNCHECKED_CAST")
                (second as? MutableSet<Any?>)?.remove(first)
            }
            else -> (first as Lifecycle).removeObserver(second as LifecycleObserver)
        }
    }
}

/** The name the first commit's callers use; a type alias makes no class, so the library's stays. */
typealias `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1` = BackHandlerDisposeMerged
