package io.element.android.features.messages.impl.topbars

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import io.element.android.libraries.designsystem.theme.components.Icon
import ua.tubody.messenger.R

/** The thread top bar's members by their compiled names, for the decompiled holders that call them. */
object ThreadTopBarKt {
    /** The setter of a delegated boolean state of the top bar (`var x by remember { mutableStateOf(false) }`). */
    @JvmStatic
    fun `SelectionModeTopBar$lambda$2`(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /** The icons of the selection mode's buttons (the top bar's actions row draws them). */
    @JvmField
    val editActionIcon: ComposableLambda = actionIcon(R.drawable.ic_compound_edit, R.string.action_edit)

    @JvmField
    val forwardActionIcon: ComposableLambda = actionIcon(R.drawable.ic_compound_forward, R.string.action_forward)

    @JvmField
    val deleteActionIcon: ComposableLambda = actionIcon(R.drawable.ic_compound_delete, R.string.action_delete)

    @JvmField
    val moreActionsIcon: ComposableLambda = actionIcon(R.drawable.ic_compound_overflow_vertical, R.string.action_open_context_menu)

    private fun actionIcon(icon: Int, description: Int): ComposableLambda =
        composableLambdaInstance(icon, false) { composer: Composer, _: Int ->
            ComposeUpdater.call(composer) { Icon(ImageVector.vectorResource(icon), stringResource(description)) }
        }
}
