/*
 * Implements a one-argument function whose behaviour is picked by classId, with every branch
 * reading or writing the one shared holder ref. Several branches are meant to be called once per
 * visited node and fill ref as they go. Depending on the branch, ref ends up holding the first
 * match, the last node seen or a growing list. Other branches read ref to hang up a call stack or
 * to destroy a room list. Boolean and traversal-action results tell the visiting caller whether to
 * go on.
 */
package app.cash.molecule

import androidx.compose.foundation.GestureConnection
import androidx.compose.foundation.GestureState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.input.pointer.HoverIconModifierNode
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import io.element.android.call.impl.ElementCallStack
import kotlinx.coroutines.flow.MutableStateFlow
import org.gallarel.rustcomponents.sdk.RoomList
import timber.log.Timber
import kotlin.jvm.internal.Ref

/**
 * ref is the single holder shared by all branches. classId selects the branch, and any id other
 * than 0 to 6 falls to the last one.
 */
class MoleculeLambda0(
    @JvmField val ref: Ref.ObjectRef<Any?>,
    @JvmField val classId: Int,
) : (Any?) -> Any? {
  override operator fun invoke(p0: Any?): Any? {
    return when (classId) {
      0 -> {
        // The flow is created on the first call only. Later calls push p0 into that same flow, so
        // anyone holding it sees every later value.
        val current = ref.element as MutableStateFlow<Any?>?
        if (current != null) {
          current.value = p0
        } else {
          ref.element = MutableStateFlow(p0)
        }
        Unit
      }
      1 -> {
        val it = p0 as GestureConnection
        // Stores a waiting connection and returns false. Compose traversal helpers stop on false,
        // so ref keeps the first match.
        if (it.gestureState == GestureState.Waiting) {
          ref.element = it
          false
        } else {
          true
        }
      }
      2 -> {
        val it = p0 as TraversableNode
        // getPrefetchState is looked up by reflection on the node's runtime class, so a node
        // without that method throws NoSuchMethodException.
        val prefetchState = it.javaClass.getMethod("getPrefetchState").apply { isAccessible = true }.invoke(it)
        val current = ref.element as MutableList<Any?>?
        val next: MutableList<Any?>
        if (current != null) {
          current.add(prefetchState)
          next = current
        } else {
          next = mutableListOf(prefetchState)
        }
        ref.element = next
        // The matched node's descendants are skipped, while traversal goes on with its siblings.
        TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
      }
      3 -> {
        val it = p0 as TraversableNode
        if ((it as Modifier.Node).node.isAttached) {
          ref.element = it
          false
        } else {
          true
        }
      }
      4 -> {
        val it = p0 as HoverIconModifierNode
        // The null check keeps only the first hovered node. Returning true in every case lets the
        // traversal run to its end.
        if (ref.element == null && HoverIconModifierNode::class.java.getDeclaredField("cursorInBoundsOfNode").apply { isAccessible = true }.getBoolean(it)) {
          ref.element = it
        }
        true
      }
      5 -> {
        // Overwritten on each visit, so ref ends as the last node passed in.
        ref.element = p0 as FocusTargetNode
        true
      }
      6 -> {
        val active = p0 as Set<*>
        Timber.w("NativeCall: identity changed for $active, ending the call")
        val stack = ref.element as ElementCallStack?
        if (stack != null) {
          stack.controller.hangUp()
        }
        Unit
      }
      else -> {
        // The throwable is only type-checked; a held room list is destroyed, and nothing happens
        // when ref is null.
        p0 as Throwable
        val roomList = ref.element as RoomList?
        roomList?.destroy()
        Unit
      }
    }
  }
}
