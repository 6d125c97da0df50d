/*
 * Bundles five unrelated click actions into one callable object. The constructors fill up to four
 * untyped slots and one Boolean, and invoke casts those slots back to the types required by the
 * branch that classId selects. Case 0 closes the drawer and selects a mail folder, case 1 opens
 * the composer's emoji picker, case 2 plays a gift unwrap, case 3 confirms an admin inspection,
 * and any other id calls a stored three-argument action. A caller must put values of the matching
 * types in the matching slots, or invoke fails with ClassCastException.
 */
package io.element.android.features.preferences.impl.mail

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.core.os.BuildCompatMerged as BuildCompat
import io.element.android.features.messages.impl.messagecomposer.MessageComposerEvent
import io.element.android.features.messages.impl.messagecomposer.MessageComposerState
import io.element.android.features.preferences.impl.admin.mail.AdminMailEvent
import io.element.android.features.preferences.impl.admin.mail.AdminMailState
import io.element.android.libraries.matrix.api.experience.TuBodyExperiencePlaybackGuard
import io.element.android.libraries.tubodymail.TuBodyMailFolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each branch reads first to fourth with its own meaning, and reads flag under its own local name.
 */
class TuBodyMailViewLambda55(
    val classId: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val flag: Boolean,
) : () -> Unit {
    /**
     * Fixes classId at 4, so these arguments land in the slots that the else branch reads.
     */
    constructor(
        userId: String?,
        flag: Boolean,
        action: (String, String, Int?) -> Unit,
        fromState: MutableState<String>,
        amountState: MutableState<String>,
    ) : this(4, userId, action, fromState, amountState, flag)

    /**
     * Requires fourth to be a MutableState, so this form fits only case 1, case 3 and the else
     * branch, whose fourth slot holds a state.
     */
    constructor(
        flag: Boolean,
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: MutableState<*>,
        classId: Int,
    ) : this(classId, first, second, third, fourth, flag)

    // classId selects which of the captured actions runs
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> {
                val onNavigateBack = first as () -> Unit
                val state = second as TuBodyMailState
                val flagged = flag
                val folder = third as TuBodyMailFolder?
                val entry = fourth as DrawerEntry
                onNavigateBack()
                // When flagged is true, SelectFolder gets a null id even if folder is set, but the
                // entry label is still sent.
                state.eventSink(TuBodyMailEvent.SelectFolder(if (flagged) null else folder?.id, entry.label, flagged))
            }
            1 -> {
                val coroutineScope = first as CoroutineScope
                val state2 = second as MessageComposerState
                val isVoiceMessage = flag
                val view = third as View
                val showRecordDialog = fourth as MutableState<Boolean>
                // The voice path sets the dialog flag at once, then hides the keyboard and opens
                // the picker later in a coroutine. The other path sends the picker event first and
                // hides the keyboard right after, both on the calling thread.
                if (isVoiceMessage) {
                    showRecordDialog.value = true
                    coroutineScope.launch {
                        BuildCompat.Api30Impl.hideKeyboard(view)
                        state2.eventSink(MessageComposerEvent.OpenEmojiPicker)
                    }
                } else {
                    state2.eventSink(MessageComposerEvent.OpenEmojiPicker)
                    BuildCompat.Api30Impl.hideKeyboard(view)
                }
            }
            2 -> {
                val animatable = first as Animatable<Float, AnimationVector1D>
                val haptic = second as HapticFeedback
                val isRequired = flag
                val coroutineScope2 = third as CoroutineScope
                val giftId = fourth as String
                // Taps during a running animation do nothing, not even haptic feedback.
                if (!animatable.isRunning) {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    if (isRequired) {
                        // The id is recorded only after animateTo completes, and this path has no
                        // blank check.
                        coroutineScope2.launch {
                            animatable.animateTo(1f)
                            TuBodyExperiencePlaybackGuard._unwrappedGiftIds.update { (it as Set<*>) + giftId }
                        }
                    } else {
                        // Without animation the id is added immediately, but an all-whitespace id
                        // such as "  " is skipped.
                        if (!giftId.isBlank()) {
                            val unwrappedGiftIds = TuBodyExperiencePlaybackGuard._unwrappedGiftIds
                            // Atomically adds the gift id, retrying on concurrent changes
                            while (true) {
                                val value = unwrappedGiftIds.value
                                if (unwrappedGiftIds.compareAndSet(value, (value as Set<*>) + giftId)) break
                            }
                        }
                    }
                }
            }
            3 -> {
                val state3 = first as AdminMailState
                val userId = second as String
                val exclude = flag
                val fromState = third as MutableState<String>
                val toState = fourth as MutableState<String>
                // Sends nothing unless flag is true. The to-value is trimmed, so " abc " becomes
                // "abc".
                if (exclude) {
                    state3.eventSink(AdminMailEvent.ConfirmInspectAuth(userId, fromState.value, toState.value.trim()))
                }
            }
            else -> {
                val userId2 = first as String?
                val action = second as (String, String, Int?) -> Unit
                val exclude2 = flag
                val fromState2 = third as MutableState<String>
                val amountState = fourth as MutableState<String>
                if (userId2 != null && exclude2) {
                    val from = fromState2.value.trim()
                    // "5" gives 5. "0", "-3", " 5" and "abc" all give null, because toIntOrNull
                    // does not trim and the next line discards non-positive amounts.
                    val amt = amountState.value.toIntOrNull()
                    action(from, userId2, if (amt == null || amt <= 0) null else amt)
                }
            }
        }
    }
}
