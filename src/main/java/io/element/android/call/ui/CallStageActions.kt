@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
/*
 * Packs several small UI callbacks into one function object. Each instance holds a flag, two
 * untyped payloads and a classId, and invoke() picks the action by classId, casting first and
 * second to the types that action expects. A caller must pair each classId with payloads of the
 * matching types, or invoke() fails with a ClassCastException. Most branches act only when the
 * flag allows it and return Unit, while classId 5 returns a Boolean instead.
 */
package io.element.android.call.ui

import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.room.concurrent.FileLock
import androidx.savedstate.internal.SavedStateRegistryImpl
import io.element.android.features.messages.impl.timeline.model.AggregatedReaction
import io.element.android.features.preferences.impl.admin.mail.AdminMailEvent
import io.element.android.features.preferences.impl.admin.mail.AdminMailState
import io.element.android.features.roomdetails.impl.RoomDetailsPresenter
import io.element.android.features.securebackup.impl.reset.root.ResetIdentityRootEvent
import io.element.android.features.securebackup.impl.reset.root.ResetIdentityRootState
import io.element.android.libraries.matrix.api.room.join.JoinRule
import io.element.android.libraries.tubodymail.TuBodyMailAttachment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CallStageActions : () -> Any {
    /**
     * Selects the branch in invoke(). Any value outside 0 to 5 falls to the last branch, which
     * casts its payloads to a callback and a ResetIdentityRootState.
     */
    val classId: Int
    val flag: Boolean
    val first: Any?
    val second: Any?

    // Constructor for the reaction click handler
    constructor(
        label: AggregatedReaction,
        internalState: Boolean,
        function: (Any?) -> Unit,
    ) : this(internalState, function, label, 3)

    // General constructor, the action is selected by classId
    constructor(
        flag: Boolean,
        first: Any?,
        second: Any?,
        classId: Int,
    ) {
        this.classId = classId
        this.flag = flag
        this.first = first
        this.second = second
    }

    /**
     * The secondary constructor stores the callback as first, the reaction as second and classId
     * 3, which matches the casts in branch 3.
     */
    override fun invoke(): Any {
        when (classId) {
            // toggle fullscreen for the tile
            0 -> {
                val tileData = second as CallTileData
                if (flag) {
                    val onEvent = first as (ElementCallScreenEvent) -> Unit
                    onEvent(ElementCallScreenEvent.ToggleFullscreen(tileData.tileId))
                }
            }
            // close the drawer when allowed
            1 -> {
                val drawerState = first as DrawerState
                val scope = second as CoroutineScope
                // confirmStateChange is checked first, so a drawer whose confirm callback refuses
                // Closed stays open. close() suspends for the animation, so it is launched in the
                // given scope.
                if (flag && drawerState.confirmStateChange(DrawerValue.Closed)) {
                    scope.launch { drawerState.close() }
                }
            }
            // unregister the saved state provider
            2 -> {
                val registryInternal = first as SavedStateRegistryImpl
                val token = second as String
                if (flag) {
                    // The removal runs under the registry's own lock, so it cannot interleave with
                    // other keyToProviders access guarded by that same lock.
                    synchronized(registryInternal.lock) {
                        registryInternal.keyToProviders.remove(token)
                    }
                }
            }
            // handle reaction tap
            3 -> {
                val reaction = second as AggregatedReaction
                val onEvent = first as (Any?) -> Unit
                // The key is sent whenever the reaction is highlighted, even when flag is false.
                // When flag is true, the key is sent whatever the highlight.
                if (reaction.isHighlighted || flag) {
                    onEvent(reaction.key)
                }
            }
            // inspect attachment
            4 -> {
                val inspector = first as AdminMailState
                val attachment = second as TuBodyMailAttachment
                // Unlike the other branches, this one acts only when flag is false.
                if (!flag) {
                    inspector.eventSink(AdminMailEvent.InspectDownloadAttachment(attachment.blobId, attachment.name))
                }
            }
            // true when not flagged and any security and privacy permission is held
            5 -> {
                val pendingState = first as MutableState<RoomDetailsPresenter.Permissions>
                val joinRuleState = second as State<JoinRule?>
                // The && short-circuits. When flag is true, the permissions are never read and the
                // result is false. Otherwise hasAny gets false and the current join rule, which
                // may be null.
                return !flag && pendingState.value.securityAndPrivacyPermissions.hasAny(false, joinRuleState.value)
            }
            // primary click: run the callback when flagged, else continue
            else -> {
                val goToPassword = first as () -> Unit
                val state = second as ResetIdentityRootState
                // Exactly one outcome happens per call: with flag true the callback runs and no
                // event is sent.
                if (flag) {
                    goToPassword()
                } else {
                    state.eventSink(ResetIdentityRootEvent.Continue)
                }
            }
        }
        return Unit
    }
}
