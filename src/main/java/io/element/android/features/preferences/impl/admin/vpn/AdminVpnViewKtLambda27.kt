package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUser

 class AdminVpnViewKtLambda27(
     val user: TuBodyVpnAdminUser?,
     val classId: Int
 )  :  () -> MutableState<String> {


    // Text field state holding the user's custom limit, or empty when none is set
    override fun invoke(): MutableState<String> {
        // A null user and an unset limit both give empty text, so the field cannot tell them
        // apart.
        return when (this.classId) {
            0 -> mutableStateOf(this.user?.customRateMbit?.toString() ?: "")
            1 -> mutableStateOf(this.user?.customQuotaGb?.toString() ?: "")
            else -> mutableStateOf(this.user?.customMaxDevices?.toString() ?: "")
        }
    }
}
