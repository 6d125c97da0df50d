/*
 * Composes the confirmation dialog for removing rooms from a space, invoked with the confirming
 * action, the composer and changed flags. Unless the composer may skip, it resolves the pluralized
 * title, the content and the button text, then shows a dialog whose submit and cancel run the
 * stored callbacks.
 */
package io.element.android.features.space.impl.root

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute

import io.element.android.libraries.architecture.AsyncAction

import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt

import okio.SegmentedByteStringMerged as _SegmentedByteString

import ua.tubody.messenger.R

class SpaceViewLambda17(
    private val count: Int,
    private val roomName: String,
    private val onSubmit: () -> Unit,
    private val onCancel: () -> Unit
) : (Any, Any, Any) -> Any {
    override fun invoke(p1: Any, p2: Any, p3: Any): Any {
        val confirming = p1 as AsyncAction.Confirming
        val composer = p2 as GapComposer
        val intValue = p3 as Int
        // Bits 0x11 are tested here: p3 = 16 gives 16, so the composer may skip, while p3 = 17 or
        // 0 runs the body.
        if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
            // Count and room name fill the title's format arguments, and count also picks the
            // plural form.
            val os = arrayOf<Any>(
                count,
                roomName
            )
            val title = TypesJVMKt.pluralStringResource(
                R.plurals.screen_space_remove_rooms_confirmation_title,
                count,
                os,
                composer
            )
            val content = TypesJVMKt.stringResource(
                R.string.screen_space_remove_rooms_confirmation_content,
                composer
            )
            val submitText = TypesJVMKt.stringResource(
                R.string.action_remove,
                composer
            )
            _SegmentedByteString.ConfirmationDialog(
                content,
                onSubmit,
                onCancel,
                null,
                title,
                submitText,
                null,
                true,
                null,
                null,
                null,
                SpaceViewKt.`_lambda$_771646453`,
                composer,
                12582912,
                48,
                1864
            )
        } else {
            composer.skipToGroupEnd()
        }

        return Unit
    }
}
