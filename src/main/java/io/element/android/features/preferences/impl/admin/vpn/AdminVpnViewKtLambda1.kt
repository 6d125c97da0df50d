/*
 * Writes into one captured MutableState on each call, with classId choosing the value: false,
 * true, null, one MailAdminDialog value, a PromoEditorTarget built with null, or the negation of
 * the current value. Composables remember one instance per control and pass it as the click
 * callback, so one class serves many buttons.
 */
package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.MutableState
import io.element.android.features.preferences.impl.admin.mail.MailAdminDialog
import io.element.android.features.preferences.impl.admin.rewards.PromoEditorTarget

// Shared click handler: the id picks the value written into the captured state.
 class AdminVpnViewKtLambda1(
     val classId: Int,
     val state: MutableState<Any?>
 )  :  () -> Unit {


    override fun invoke(): Unit {
        when (this.classId) {
            0 -> this.state.value = false
            1 -> this.state.value = null
            2 -> this.state.value = null
            3 -> this.state.value = null
            4 -> this.state.value = null
            5 -> this.state.value = null
            // Ids 6 to 8 each store a different MailAdminDialog value, so a single state can hold
            // which of the three was picked.
            6 -> this.state.value = MailAdminDialog.CREATE
            7 -> this.state.value = MailAdminDialog.ACCESS
            8 -> this.state.value = MailAdminDialog.RESERVED
            9 -> this.state.value = false
            10 -> this.state.value = null
            11 -> this.state.value = PromoEditorTarget(null)
            12 -> this.state.value = true
            13 -> this.state.value = true
            14 -> this.state.value = null
            15 -> this.state.value = null
            16 -> this.state.value = false
            // AdminVpnViewKtLambda12 uses id 17 for the edit-defaults row and id 18 for the grant
            // row, so each click sets its own state to true.
            17 -> this.state.value = true
            18 -> this.state.value = true
            // Toggling casts the current value, so the state must already hold a Boolean; null or
            // any other type makes this throw.
            19 -> this.state.value = !(this.state.value as Boolean)
            20 -> this.state.value = false
            21 -> this.state.value = false
            22 -> this.state.value = true
            23 -> this.state.value = false
            24 -> this.state.value = true
            25 -> this.state.value = false
            26 -> this.state.value = true
            27 -> this.state.value = true
            28 -> this.state.value = false
            else -> this.state.value = !(this.state.value as Boolean)
        }
        return Unit
    }
}
