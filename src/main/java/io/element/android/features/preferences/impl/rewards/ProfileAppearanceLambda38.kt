/*
 * Captures every CoverTile argument and calls CoverTile again with them. The captured changed
 * flags are ORed with 1 and passed through updateChangedFlags, while defaults is passed on
 * unchanged.
 */
package io.element.android.features.preferences.impl.rewards

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ComposableLambda as ComposableLambdaImpl

class ProfileAppearanceLambda38(
    val label: String,
    val selected: Boolean,
    val locked: Boolean,
    val onClick: Function0<*>,
    val premium: Boolean,
    val content: ComposableLambdaImpl,
    val changed: Int,
    val defaults: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        PromoCodesViewKt.CoverTile(label, selected, locked, onClick, premium, content, composer, updateChangedFlags, defaults)
        return Unit
    }
}
