/*
 * Turns lifecycle events into effects on a MutableState, reading state.value on each event so
 * later writes take effect. Variant 0 reports ScreenStopped to a handler, 1 syncs a Node, 2
 * forwards raw events, and 3 and the default toggle a boolean.
 */
package io.element.android.call.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.emoji.api.animated.`TuBodyAnimatedEmojiViewKt$WhenMappings`

/**
 * Lifecycle observer backed by a [MutableState]; [variant] selects how events are applied to it.
 */
@Suppress("UNCHECKED_CAST")
class MutableStateLifecycleObserver(
    val variant: Int,
    val state: MutableState<Any?>,
) : LifecycleEventObserver {

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (variant) {
            0 -> {
                // Only ON_STOP reaches the handler; every other event is dropped.
                if (event == Lifecycle.Event.ON_STOP) {
                    (state.value as Function1<Any?, Any?>).invoke(StageChromeEvent.ScreenStopped)
                }
                return
            }
            1 -> {
                (state.value as Node).updateLifecycleState(owner.lifecycle.currentState)
                return
            }
            2 -> {
                (state.value as Function2<LifecycleOwner, Lifecycle.Event, Any?>).invoke(owner, event)
                return
            }
            3 -> {
                // Entry 1 of the shared table sets true, entries 2 and 3 set false, and any other
                // entry leaves the value alone.
                when (`TuBodyAnimatedEmojiViewKt$WhenMappings`.`$EnumSwitchMapping$0`[event.ordinal]) {
                    1 -> state.value = true
                    2, 3 -> state.value = false
                    else -> {}
                }
                return
            }
            else -> {
                when (event) {
                    // ON_CREATE, ON_START and ON_DESTROY leave the value unchanged, so it keeps
                    // its initial value until the first resume or pause.
                    Lifecycle.Event.ON_RESUME -> state.value = true
                    Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> state.value = false
                    else -> {}
                }
                return
            }
        }
    }
}
