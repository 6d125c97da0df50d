/*
 * Supplies the label and the icon for a pin toggle, choosing unpin resources when
 * capabilities.canUnpin is true and pin resources otherwise. classId 0 renders the text and any
 * other value renders the icon, and both read the same flag so label and icon agree.
 */
package io.element.android.features.messages.impl.topbars

import androidx.compose.runtime.GapComposer
import io.element.android.features.messages.impl.selection.SelectionCapabilities
import io.element.android.libraries.designsystem.theme.components.IconKt
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import ua.tubody.messenger.R

class SelectionModeTopBarLambda10(
    @JvmField val capabilities: SelectionCapabilities,
    // Selects which of the merged lambda bodies runs.
    @JvmField val classId: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    TextKt.Text_7emL0lc(
                        TypesJVMKt.stringResource(
                            if (capabilities.canUnpin) {
                                R.string.action_unpin
                            } else {
                                R.string.action_pin
                            },
                            composer,
                        ),
                        null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The same mask check gates the icon. When composition is skipped, the
                    // previously drawn icon stays and canUnpin is not read.
                    IconKt.Icon_ww6aTOc(
                        if (capabilities.canUnpin) {
                            R.drawable.ic_compound_unpin
                        } else {
                            R.drawable.ic_compound_pin
                        },
                        null, null, 0L, composer, 48, 12,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
