/*
 * Adapts UpdateActionBar to a two-argument composable lambda that captures its state, number and
 * action. Both arguments are cast before the switch, so every branch needs a GapComposer and an
 * Int. Branch 0 checks shouldExecute first. Branch 1 and every other classId call UpdateActionBar
 * directly with flags made from the constant 9, ignoring the caller's value.
 */
package io.element.android.features.preferences.impl.update

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.ComposeUpdater as Updater


class UpdateActionBarLambda : (Any?, Any?) -> Any? {
    val classId: Int
    val state: UpdateState
    val number: Int?
    val action: () -> Unit

    /**
     * This overload always selects branch 0.
     */
    constructor(state: UpdateState, number: Int?, action: () -> Unit) {
        classId = 0
        this.state = state
        this.number = number
        this.action = action
    }

    // The fourth argument is ignored; the fifth one selects the behaviour.
    constructor(state: UpdateState, number: Int?, action: () -> Unit, unused: Int, classId: Int) {
        this.classId = classId
        this.state = state
        this.number = number
        this.action = action
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        val changed = p2 as Int
        when (classId) {
            0 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    UpdateActionBar(state, number, action, composer, 8)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                UpdateActionBar(state, number, action, composer, Updater.updateChangedFlags(9))
            }
            else -> {
                UpdateActionBar(state, number, action, composer, Updater.updateChangedFlags(9))
            }
        }
        return Unit
    }
}
