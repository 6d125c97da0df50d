/*
 * Binds two MutableState holders to one-argument callbacks, and classId chooses what the callback
 * does with them. Most branches write the states straight from the argument: an overflow flag from
 * a TextLayoutResult, a picked date or emoji, a picked Uri, or a set of room ids to drop from a
 * list. One branch registers a lifecycle observer and returns an object holding it. The last one
 * adds two lazy-list items whose content reads the states.
 */
package io.element.android.features.preferences.impl.update

import android.net.Uri

import androidx.activity.compose.`BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.LifecycleOwner

import io.element.android.call.ui.MutableStateLifecycleObserver
import io.element.android.emojibasebindings.Emoji
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.ui.model.SelectRoomInfo
import io.element.android.libraries.textcomposer.TextComposerLinkDialogContent

import java.time.LocalDate

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

class StatePairLambdas(
    val firstState: MutableState<Any?>,
    val secondState: MutableState<Any?>,
    val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val result = p1 as TextLayoutResult
                // firstState must hold a Boolean. While it is false, the second state follows
                // hasVisualOverflow both ways, so it can return to false.
                if (!(firstState.value as Boolean)) {
                    secondState.value = result.hasVisualOverflow
                }
            }
            1 -> {
                val result = p1 as TextLayoutResult
                // This only ever sets true. A layout with overflow latches the flag, and a later
                // layout without overflow leaves it set.
                if (!(firstState.value as Boolean) && result.hasVisualOverflow) {
                    secondState.value = true
                }
            }
            2 -> {
                val date = p1 as LocalDate
                firstState.value = date
                secondState.value = false
            }
            3 -> {
                val emoji = p1 as Emoji
                firstState.value = emoji.unicode
                secondState.value = false
            }
            4 -> {
                // A null Uri changes neither state. A non-null one clears the first state before
                // storing the Uri in the second.
                val uri = p1 as Uri?
                if (uri != null) {
                    firstState.value = null
                    secondState.value = uri
                }
            }
            5 -> {
                val roomIds = p1 as Set<*>
                // An empty set leaves firstState untouched, but the list below is still rebuilt
                // with the same rooms.
                if (!roomIds.isEmpty()) {
                    firstState.value = true
                }
                val rooms = secondState.value as ImmutableList<*>
                val remaining = ArrayList<Any?>()
                // Keep only the rooms whose id is not in the received set.
                for (room in rooms) {
                    val roomId = (room as SelectRoomInfo).roomId
                    // Rooms are matched by wrapping each roomId in RoomId. For example, rooms A, B
                    // and C with a set holding B's RoomId leave [A, C].
                    if (!roomIds.contains(RoomId(roomId))) {
                        remaining.add(room)
                    }
                }
                secondState.value = remaining.toImmutableList()
            }
            6 -> {
                val lifecycle = (firstState.value as LifecycleOwner).lifecycle
                val observer = MutableStateLifecycleObserver(2, secondState)
                lifecycle.addObserver(observer)
                // Only this branch returns something other than Unit: an object built from the
                // lifecycle and the observer, handed back to the caller together.
                return `BackHandlerKt$BackHandler$lambda$4$0$$inlined$onDispose$1`(20, lifecycle, observer)
            }
            else -> {
                // Every classId other than 0 to 6 lands here. It adds two items, each with content
                // that is a ComposableLambdaImpl wrapping TextComposerLinkDialogContent over one
                // of the two states.
                val content = p1 as LazyListIntervalContent
                val firstItem = TextComposerLinkDialogContent(0, firstState)
                content.item(null, null, itemContent(ComposableLambdaImpl(-1046787862, true, firstItem)))
                val secondItem = TextComposerLinkDialogContent(8, secondState)
                content.item(null, null, itemContent(ComposableLambdaImpl(-1252812333, true, secondItem)))
            }
        }
        return Unit
    }
}

/** A composable lambda as a lazy item's content (a Kotlin cast to the function type would check its arity and fail). */
@Suppress("UNCHECKED_CAST")
private fun <T> itemContent(lambda: Any): T = lambda as T
