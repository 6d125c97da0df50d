/*
 * Builds the dispose handle for a disposable effect. It registers an observer that shares state on
 * registry, and the returned object pairs registry with that observer so the observer can be
 * removed when the effect leaves. classId picks the observer variant and decides whether the node
 * is brought up to date first.
 */
package io.element.android.call.ui

import androidx.activity.compose.`BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleRegistry
import com.bumble.appyx.core.node.Node

// Disposable effects that observe the registry's lifecycle while active.
class ElementCallScreenExternalSyntheticLambda19(
    val registry: LifecycleRegistry,
    val state: MutableState<Any?>,
    val classId: Int,
) : Function1<Any?, Any?> {

    /**
     * The scope argument is only cast; any other type throws before an observer is added.
     */
    override fun invoke(p1: Any?): Any? {
        p1 as DisposableEffectScope
        return when (classId) {
            0 -> {
                val observer = ElementCallScreenExternalSyntheticLambda43(0, state)
                registry.addObserver(observer)
                `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(12, registry, observer)
            }
            else -> {
                // Bring the node up to the current state before observing further changes.
                (state.value as Node).updateLifecycleState(registry.currentState)
                val observer = ElementCallScreenExternalSyntheticLambda43(1, state)
                registry.addObserver(observer)
                `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(18, registry, observer)
            }
        }
    }
}
