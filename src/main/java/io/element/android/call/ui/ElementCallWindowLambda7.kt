/*
 * Implements a no-argument callback that writes a Boolean into a shared MutableState and then
 * calls a navigation callback. The write always happens before the callback in every branch. Id 0
 * writes true. Ids 7 to 11 go through a ThreadTopBarKt helper with false. Every other id,
 * including any above 22 or below 0, assigns false directly, so the many ids differ only in
 * identity, not in effect.
 */
package io.element.android.call.ui

import androidx.compose.runtime.MutableState

import io.element.android.features.messages.impl.topbars.ThreadTopBarKt

// Updates the captured state, then runs the captured callback.
class ElementCallWindowLambda7(function: Function0<Unit>, state: MutableState<Boolean>, classId: Int) : Function0<Unit> {
    /**
     * Invoked last in every branch, after the state has been written.
     */
    @JvmField val `$navToCallScreen`: Function0<Unit> = function
    /**
     * State shared with whoever built this object; every branch writes it, and only id 0 writes
     * true.
     */
    @JvmField val `$onLongClickToShowCallControllerWindow$delegate`: MutableState<Boolean> = state
    /**
     * Selects the branch. Ids 1 to 6 and 12 upward all end in the same assignment of false.
     */
    @JvmField val `$switch`: Int = classId

    override fun invoke() {
        when (this.`$switch`) {
            0 -> {
                // The only branch that sets the state to true.
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = true
                this.`$navToCallScreen`.invoke()
            }
            1 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            2 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            3 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            4 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            5 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            6 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            7 -> {
                // Ids 7 to 11 hand the state and false to this helper instead of assigning it
                // here, so their effect on the state depends on that function.
                ThreadTopBarKt.`SelectionModeTopBar$lambda$2`(this.`$onLongClickToShowCallControllerWindow$delegate`, false)
                this.`$navToCallScreen`.invoke()
            }
            8 -> {
                ThreadTopBarKt.`SelectionModeTopBar$lambda$2`(this.`$onLongClickToShowCallControllerWindow$delegate`, false)
                this.`$navToCallScreen`.invoke()
            }
            9 -> {
                ThreadTopBarKt.`SelectionModeTopBar$lambda$2`(this.`$onLongClickToShowCallControllerWindow$delegate`, false)
                this.`$navToCallScreen`.invoke()
            }
            10 -> {
                ThreadTopBarKt.`SelectionModeTopBar$lambda$2`(this.`$onLongClickToShowCallControllerWindow$delegate`, false)
                this.`$navToCallScreen`.invoke()
            }
            11 -> {
                ThreadTopBarKt.`SelectionModeTopBar$lambda$2`(this.`$onLongClickToShowCallControllerWindow$delegate`, false)
                this.`$navToCallScreen`.invoke()
            }
            12 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            13 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            14 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            15 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            16 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            17 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            18 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            19 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            20 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            21 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            22 -> {
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
            else -> {
                // Any id without its own case ends here and behaves like the other direct-false
                // branches.
                this.`$onLongClickToShowCallControllerWindow$delegate`.value = false
                this.`$navToCallScreen`.invoke()
            }
        }
    }
}
