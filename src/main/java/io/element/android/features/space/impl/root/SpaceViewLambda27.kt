/*
 * Re-invokes one of two space-screen composables with the values captured at construction, taking
 * the GapComposer as the first argument. The constructor used fixes classId: the six-parameter one
 * selects ManageModeTopBar (0), and the five-parameter one selects EmptySpaceHomeView (1). The
 * second invoke argument is ignored.
 */
package io.element.android.features.space.impl.root

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier

import io.element.android.features.home.impl.spaces.EmptySpaceHomeView

/**
 * Recomposition lambdas for the space screens; [classId] selects which composable is restarted.
 */
class SpaceViewLambda27 : Function2<Any?, Any?, Unit> {
    /**
     * Set only by the constructor, never 0 and 1 at once; any value other than 0 takes the
     * EmptySpaceHomeView path.
     */
    val classId: Int
    /**
     * Means different things per path. For classId 0 it is forwarded as ManageModeTopBar's first
     * argument; for classId 1 it is the base of the changed flags.
     */
    val intValue: Int
    val enabled: Boolean
    val onFirstAction: () -> Unit
    val onSecondAction: () -> Unit
    val modifier: Modifier

    /**
     * The changed argument is accepted but not stored, so invoke rebuilds the flags from the
     * constant 1.
     */
    constructor(
        intValue: Int,
        @Suppress("UNUSED_PARAMETER") changed: Int,
        modifier: Modifier,
        onFirstAction: () -> Unit,
        onSecondAction: () -> Unit,
        enabled: Boolean,
    ) {
        classId = 0
        this.intValue = intValue
        this.enabled = enabled
        this.onFirstAction = onFirstAction
        this.onSecondAction = onSecondAction
        this.modifier = modifier
    }

    constructor(
        onFirstAction: () -> Unit,
        onSecondAction: () -> Unit,
        enabled: Boolean,
        modifier: Modifier,
        intValue: Int,
    ) {
        classId = 1
        this.onFirstAction = onFirstAction
        this.onSecondAction = onSecondAction
        this.enabled = enabled
        this.modifier = modifier
        this.intValue = intValue
    }

    override fun invoke(p1: Any?, p2: Any?): Unit {
        when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                // The flags are always built from 1, independent of intValue.
                val changedFlags = Updater.updateChangedFlags(1)
                ManageModeTopBar(intValue, enabled, onFirstAction, onSecondAction, modifier, composer, changedFlags)
                return Unit
            }
            else -> {
                val composer = p1 as GapComposer
                // Sets the low bit of intValue before updateChangedFlags; for example, intValue 6
                // becomes 7 and intValue 7 stays 7.
                EmptySpaceHomeView(Updater.updateChangedFlags(intValue or 1), composer, modifier, onFirstAction,
                    onSecondAction, enabled)
                return Unit
            }
        }
    }
}
