/*
 * Builds the VPN admin action card. Id 0 draws an AdminCard padded 12 dp sideways and 4 dp
 * vertically. Its content is a remembered AdminVpnViewKtLambda12 with id 1 that carries the same
 * overview and states. That inner body shows an edit-defaults row and a divider only when the
 * overview is non-null, and always shows a grant row. Each row's click handler is an
 * AdminVpnViewKtLambda1 that sets its state to true; the composer creates it once and then keeps
 * it.
 */
package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.unit.dp

import coil3.decode.DecodeUtilsMerged as DecodeUtils

import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminOverview
import io.element.android.libraries.tubodyvpn.TuBodyVpnSettings

import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt

import ua.tubody.messenger.R

 class AdminVpnViewKtLambda12(
     val overview: TuBodyVpnAdminOverview?,
     val showDefaultsEditor: MutableState<Any?>,
     val showGrantDialog: MutableState<Any?>,
     val classId: Int
 )  :  (Any?, Any?, Any?) -> Unit {


    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Unit {
        when (this.classId) {
            0 -> {
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // rememberComposableLambda lets the same inner lambda be reused across
                    // recompositions, and the overview and both states reach it through the
                    // constructor.
                    AdminDesignKt.AdminCard(null, null, false, PaddingValuesImpl(12.0f.dp, 4.0f.dp, 12.0f.dp, 4.0f.dp), 0.0f, Expect_jvmKt.rememberComposableLambda(-625061003, true, AdminVpnViewKtLambda12(this.overview, this.showDefaultsEditor, this.showGrantDialog, 1), composer), composer, 224256, 7)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // Composer.Empty is the value rememberedValue returns when nothing has been
                    // stored in the current slot yet.
                    val empty = Composer.Empty
                    val vpnAdmin = this.overview
                    if (vpnAdmin != null) {
                        // The two branches use different replace-group keys, so the composer can
                        // tell the layouts apart when the overview switches between null and
                        // non-null.
                        composer.startReplaceGroup(1785917674)
                        val settings: TuBodyVpnSettings = vpnAdmin.settings
                        val vectorResource = DecodeUtils.vectorResource(R.drawable.ic_compound_settings, composer, 6)
                        val title = TypesJVMKt.stringResource(R.string.screen_admin_vpn_edit_defaults, composer)
                        // For example, rate 20, quota 0 and max devices 3 give the summary 20
                        // Mbit/s · ∞ · ×3, while a quota of 50 puts 50 GB in the middle.
                        val defaultQuotaGb = settings.defaultQuotaGb
                        // Rate, monthly quota (unlimited when 0) and device limit
                        val summary = settings.defaultRateMbit.toString() + " Mbit/s \u00b7 " + (if (defaultQuotaGb == 0) "\u221e" else "$defaultQuotaGb GB") + " \u00b7 \u00d7" + settings.defaultMaxDevices
                        // The handler is built only on the first composition and reused after
                        // that. This is sound because it captures nothing but the MutableState.
                        var onEditDefaults = composer.rememberedValue()
                        if (onEditDefaults === empty) {
                            onEditDefaults = AdminVpnViewKtLambda1(17, this.showDefaultsEditor)
                            composer.updateRememberedValue(onEditDefaults)
                        }
                        // The remembered value comes back as Any?, so it is cast to the function
                        // type that AdminNavRow expects.
                        AdminDesignKt.AdminNavRow(vectorResource, AdminAccent.Indigo, title, null, summary, onEditDefaults as () -> Unit, 0L, null, composer, 196656, 200)
                        AdminDesignKt.AdminDivider(null, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        // Without an overview this empty group stands in for the row and divider,
                        // so no defaults summary is drawn before anything has loaded.
                        composer.startReplaceGroup(1786504845)
                        composer.endReplaceGroup()
                    }
                    // The grant row is drawn whether or not the overview has loaded.
                    val vectorResource2 = DecodeUtils.vectorResource(R.drawable.ic_compound_user_add_solid, composer, 6)
                    val grantTitle = TypesJVMKt.stringResource(R.string.screen_admin_vpn_grant, composer)
                    val grantHint = TypesJVMKt.stringResource(R.string.screen_admin_vpn_grant_hint, composer)
                    var onGrant = composer.rememberedValue()
                    if (onGrant === empty) {
                        onGrant = AdminVpnViewKtLambda1(18, this.showGrantDialog)
                        composer.updateRememberedValue(onGrant)
                    }
                    AdminDesignKt.AdminNavRow(vectorResource2, AdminAccent.Emerald, grantTitle, null, grantHint, onGrant as () -> Unit, 0L, null, composer, 196656, 200)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
