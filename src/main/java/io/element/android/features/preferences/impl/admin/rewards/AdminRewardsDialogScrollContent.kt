/*
 * Calls DialogScroll again when Compose restarts this group, reusing the captured column scope,
 * content lambda and change flags. The structure matches AdminMailDialogScrollContent, but this
 * class sits in the rewards package.
 */
package io.element.android.features.preferences.impl.admin.rewards

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags

// Повторный вызов DialogScroll при рекомпозиции.
@Suppress("LongMethod")
internal class AdminRewardsDialogScrollContent(
    private val instance: ColumnScopeInstance,
    private val impl: ComposableLambdaImpl,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        val instance = instance
        val impl = impl
        // The lowest bit is set on the stored flags before updateChangedFlags adjusts them, and
        // the incoming p2 flags are not used.
        val changed = updateChangedFlags(changed or 1)
        DialogScroll(instance, impl, p1, changed)
    }
}
