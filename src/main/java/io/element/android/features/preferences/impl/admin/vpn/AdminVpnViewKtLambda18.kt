/*
 * Creates a new MutableState<String> holding the initial text of one VPN setting, chosen by
 * classId from the captured settings: default rate, total rate, default quota, or default max
 * devices for any other id.
 */
package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import io.element.android.libraries.tubodyvpn.TuBodyVpnSettings

 class AdminVpnViewKtLambda18(
     val settings: TuBodyVpnSettings,
     val classId: Int
 )  :  () -> MutableState<String> {


    override fun invoke(): MutableState<String> {
        return when (this.classId) {
            0 -> mutableStateOf(this.settings.defaultRateMbit.toString())
            1 -> mutableStateOf(this.settings.totalRateMbit.toString())
            2 -> mutableStateOf(this.settings.defaultQuotaGb.toString())
            else -> mutableStateOf(this.settings.defaultMaxDevices.toString())
        }
    }


}
