/*
 * Calls HomeScaffold again with exactly the arguments captured when it last ran, so a restarted
 * scope redraws with the same state, callbacks, slots and modifier. The two captured changed words
 * are converted into fresh flag words before the call.
 */
package io.element.android.features.home.impl

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier

// Restarts HomeScaffold with the captured arguments on recomposition.
class HomeViewLambda13(
    val state: HomeState,
    val onAction: Function0<*>,
    val onSecondaryAction: Function0<*>,
    val onItemAction: Function1<*, *>,
    val onSecondaryItemAction: Function1<*, *>,
    val onTertiaryAction: Function0<*>,
    val onExtraAction: Function0<*>,
    val contentSlot: Function3<*, *, *, *>,
    val secondaryContentSlot: Function3<*, *, *, *>,
    val trailingContentSlot: Function3<*, *, *, *>,
    val onOpenAction: Function0<*>,
    val onCloseAction: Function0<*>,
    val onDismissAction: Function0<*>,
    val onSelectAction: Function1<*, *>,
    val onChangeAction: Function1<*, *>,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(
        o: Any?,
        o1: Any?,
    ): Any? {
        // The first argument must be the composer; the second argument is not read here.
        val composer = o as GapComposer
        // Only the first word gets its lowest bit set before conversion; the second is converted
        // as it is. Both go to HomeScaffold as its last two arguments, in that order.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        val updateChangedFlags1 = Updater.updateChangedFlags(changed1)
        HomeViewKt.HomeScaffold(
            state,
            onAction,
            onSecondaryAction,
            onItemAction,
            onSecondaryItemAction,
            onTertiaryAction,
            onExtraAction,
            contentSlot,
            secondaryContentSlot,
            trailingContentSlot,
            onOpenAction,
            onCloseAction,
            onDismissAction,
            onSelectAction,
            onChangeAction,
            modifier,
            composer,
            updateChangedFlags,
            updateChangedFlags1,
        )
        return Unit
    }
}
