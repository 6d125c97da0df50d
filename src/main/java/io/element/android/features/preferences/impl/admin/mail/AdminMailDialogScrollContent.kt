/*
 * Calls DialogScroll again when Compose restarts this group. It passes the column scope, the
 * content lambda and the change flags captured from the first call, and hands on the Composer it
 * is given.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags

/** Повторный вызов [DialogScroll] при рекомпозиции. */
@Suppress("LongMethod")
internal class AdminMailDialogScrollContent(
    private val instance: ColumnScopeInstance,
    private val impl: ComposableLambdaImpl,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        val instance = instance
        val impl = impl
        // The lowest bit is set on the stored flags before updateChangedFlags adjusts them. This
        // means the repeated call never reuses the incoming p2 flags.
        val changed = updateChangedFlags(changed or 1)
        DialogScroll(instance, impl, p1, changed)
    }
}
