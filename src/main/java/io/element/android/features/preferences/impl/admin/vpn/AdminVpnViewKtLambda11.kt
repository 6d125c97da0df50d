/*
 * Composable bodies for the VPN admin overview, chosen by classId and all reading one captured
 * TuBodyVpnAdminOverview. Id 0 draws OverviewTiles for the whole overview. Ids 1 to 3, and any
 * other id, each draw one AdminStatTile inside a RowScope, showing connected devices, allowed
 * users, devices, or this month's traffic. Compose calls each body with the scope, the composer
 * and an Int of change flags. A body runs only when shouldExecute allows it; otherwise
 * skipToGroupEnd keeps what was drawn before.
 */
package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.ui.Modifier

import coil3.decode.DecodeUtilsMerged as DecodeUtils

import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminOverview

import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import io.element.android.x.merged.KClassifiersMerged as KClassifiers

import ua.tubody.messenger.R

 /**
  * The overview is fixed at construction, so showing a new overview needs a new instance.
  */
 class AdminVpnViewKtLambda11(
     val overview: TuBodyVpnAdminOverview,
     val classId: Int
 )  :  (Any?, Any?, Any?) -> Unit {


    override fun invoke(o: Any?, o1: Any?, o2: Any?): Unit {
        when (this.classId) {
            0 -> {
                // Id 0 never reads the first argument, so it needs no RowScope.
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                // When shouldExecute refuses, skipToGroupEnd leaves the previously emitted tiles
                // in place instead of drawing them again.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    OverviewTiles(this.overview, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val rowScope = o as RowScope
                val composer = o1 as GapComposer
                var intValue = o2 as Int
                // Record whether the row scope changed in the Compose change flags
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (composer.changed(rowScope)) 4 else 2)
                }
                if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
                    // The weight modifier is only available from the row scope, which is why this
                    // body casts o to RowScope; every stat tile uses weight 1 with fill true, so
                    // tiles in one row split its width equally.
                    AdminDesignKt.AdminStatTile(DecodeUtils.vectorResource(R.drawable.ic_compound_mobile, composer, 6), AdminAccent.Emerald, this.overview.connectedDevices.toString(), TypesJVMKt.stringResource(R.string.screen_admin_vpn_connected, composer), with(rowScope) { Modifier.weight(1.0f, true) }, null, null, null, composer, 48, 224)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val rowScope = o as RowScope
                val composer = o1 as GapComposer
                var intValue = o2 as Int
                // This is the same flag update as id 1. The scope is compared here only when the
                // caller left both bits of mask 6 clear; from flags 0, a changed scope gives 4 and
                // an unchanged one gives 2.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (composer.changed(rowScope)) 4 else 2)
                }
                if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
                    // Counts are shown with plain toString, so no grouping or unit is added.
                    AdminDesignKt.AdminStatTile(DecodeUtils.vectorResource(R.drawable.ic_compound_group, composer, 6), AdminAccent.Violet, this.overview.allowedUsers.toString(), TypesJVMKt.stringResource(R.string.screen_admin_vpn_users, composer), with(rowScope) { Modifier.weight(1.0f, true) }, null, null, null, composer, 48, 224)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val rowScope = o as RowScope
                val composer = o1 as GapComposer
                var intValue = o2 as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (composer.changed(rowScope)) 4 else 2)
                }
                if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
                    AdminDesignKt.AdminStatTile(DecodeUtils.vectorResource(R.drawable.ic_compound_devices, composer, 6), AdminAccent.Blue, this.overview.devices.toString(), TypesJVMKt.stringResource(R.string.screen_admin_vpn_devices, composer), with(rowScope) { Modifier.weight(1.0f, true) }, null, null, null, composer, 48, 224)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any id above 3 lands here, so an unexpected id still draws the monthly traffic
                // tile rather than failing.
                val rowScope = o as RowScope
                val composer = o1 as GapComposer
                var intValue = o2 as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (composer.changed(rowScope)) 4 else 2)
                }
                if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
                    // Unlike the counters, monthBytes goes through formatBytes to turn the raw
                    // byte count into a readable size.
                    AdminDesignKt.AdminStatTile(DecodeUtils.vectorResource(R.drawable.ic_compound_chart, composer, 6), AdminAccent.Cyan, KClassifiers.formatBytes(this.overview.monthBytes), TypesJVMKt.stringResource(R.string.screen_admin_vpn_month, composer), with(rowScope) { Modifier.weight(1.0f, true) }, null, null, null, composer, 48, 224)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
