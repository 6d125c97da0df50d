/*
 * Draws the host metrics card of the admin panel from one TuBodyAdminHostMetrics value, in two
 * nested levels. The classId 0 instance emits AdminCard_WH_ejsw. It passes the card a second
 * instance of this class, with classId 1, as content. That inner body writes meter rows for RAM,
 * disk and, when present, swap. After a divider it adds info rows for whichever of available RAM,
 * free disk, load, uptime and CPU temperature the metrics carry. Both levels read only the
 * constructor fields.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.features.preferences.impl.admin.AdminDesignKt.AdminCard_WH_ejsw
import io.element.android.features.preferences.impl.admin.AdminDesignKt.AdminDivider
import io.element.android.features.preferences.impl.admin.AdminDesignKt.AdminInfoRow_yrwZFoE
import io.element.android.features.preferences.impl.admin.AdminDesignKt.AdminMeterRow
import io.element.android.libraries.matrix.api.admin.TuBodyAdminHostMetrics
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import ua.tubody.messenger.R

// classId selects which of the merged lambda bodies runs: 0 is the card, anything else its host metrics content.
class AdminPanelSyntheticLambda79(@JvmField val metrics: TuBodyAdminHostMetrics, @JvmField val unavailable: String, @JvmField val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(lazyItemScopeImpl: Any?, gapComposer: Any?, i: Any?): Any? {
        when (classId) {
            0 -> {
                lazyItemScopeImpl as LazyItemScopeImpl
                val composer = gapComposer as GapComposer
                val intValue = i as Int
                // The skip check gets the low flag bit and whether the flags masked with 0x11
                // differ from 16. Flags of 16 give 0 and false, while flags of 0 or 17 give a true
                // second argument. When the check fails, the else branch skips the whole group.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // The card content is remembered under a fixed key. It wraps a new classId 1
                    // instance, so the card body reads the same metrics and unavailable text as
                    // this outer body.
                    AdminCard_WH_ejsw(null, null, false, null, 10.0f, Expect_jvmKt.rememberComposableLambda(388587566, true, AdminPanelSyntheticLambda79(metrics, unavailable, 1), composer), composer, 221184, 15)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                lazyItemScopeImpl as ColumnScopeInstance
                val composer = gapComposer as GapComposer
                val intValue = i as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val ramTitle = TypesJVMKt.stringResource(R.string.screen_admin_mon_ram, composer)
                    val ramUsedBytes = metrics.ramUsedBytes
                    val load1m = metrics.load1m
                    val swapUsedBytes = metrics.swapUsedBytes
                    val diskTotalBytes = metrics.diskTotalBytes
                    val diskUsedBytes = metrics.diskUsedBytes
                    val ramTotalBytes = metrics.ramTotalBytes
                    // Used and total bytes go to bytesPair with the unavailable text and to
                    // fraction for the meter. RAM and disk both follow this pattern.
                    AdminMeterRow(ramTitle, bytesPair(ramUsedBytes, ramTotalBytes, unavailable), fraction(metrics.ramUsedBytes, ramTotalBytes), null, composer, 0)
                    AdminMeterRow(TypesJVMKt.stringResource(R.string.screen_admin_mon_disk, composer), bytesPair(diskUsedBytes, diskTotalBytes, unavailable), fraction(diskUsedBytes, diskTotalBytes), null, composer, 0)
                    // Swap is only shown when the host reports a positive total.
                    var swapTotalBytes = metrics.swapTotalBytes
                    // A total of 0 is turned into null exactly like a missing one, so both cases
                    // take the empty group below.
                    if (swapTotalBytes == null || swapTotalBytes.toLong() <= 0L) {
                        swapTotalBytes = null
                    }
                    // The two branches open replace groups under different keys. The composer
                    // therefore treats the swap row appearing or vanishing as a change of group.
                    if (swapTotalBytes == null) {
                        composer.startReplaceGroup(1476020679)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1476020680)
                        val longValue = swapTotalBytes.toLong()
                        // A missing used value is passed as 0L to both bytesPair and fraction, so
                        // the row still shows when only the total is known. The title is the
                        // literal Swap, not a string resource.
                        AdminMeterRow("Swap", bytesPair(swapUsedBytes ?: 0L, longValue, unavailable), fraction(swapUsedBytes ?: 0L, longValue), null, composer, 6)
                        composer.endReplaceGroup()
                    }
                    AdminDivider(null, composer, 0)
                    val ramAvailableBytes = metrics.ramAvailableBytes
                    // Each branch only opens its group. The single endReplaceGroup after the if
                    // closes whichever group was started, so any new optional row must keep that
                    // pairing.
                    if (ramAvailableBytes == null) {
                        composer.startReplaceGroup(1476304887)
                    } else {
                        composer.startReplaceGroup(1476304888)
                        val longValue = ramAvailableBytes.toLong()
                        AdminInfoRow_yrwZFoE(TypesJVMKt.stringResource(R.string.screen_admin_mon_ram_avail, composer), adminFormatBytes(longValue), null, DecodeUtils.vectorResource(R.drawable.ic_compound_grid, composer, 6), 0L, composer, 0, 20)
                    }
                    composer.endReplaceGroup()
                    val diskFreeBytes = metrics.diskFreeBytes
                    if (diskFreeBytes == null) {
                        composer.startReplaceGroup(1476469590)
                    } else {
                        composer.startReplaceGroup(1476469591)
                        val longValue = diskFreeBytes.toLong()
                        AdminInfoRow_yrwZFoE(TypesJVMKt.stringResource(R.string.screen_admin_mon_disk_free, composer), adminFormatBytes(longValue), null, DecodeUtils.vectorResource(R.drawable.ic_compound_files, composer, 6), 0L, composer, 0, 20)
                    }
                    composer.endReplaceGroup()
                    if (load1m != null) {
                        composer.startReplaceGroup(1476642757)
                        val loadTitle = TypesJVMKt.stringResource(R.string.screen_admin_mon_load, composer)
                        // Only the 1-minute load decides whether the row appears. A missing 5- or
                        // 15-minute value is shown as a dash, so 0.5, missing and 1.2 give 0.5 / —
                        // / 1.2.
                        val load5m: Any = metrics.load5m ?: "—"
                        val load15m: Any = metrics.load15m ?: "—"
                        AdminInfoRow_yrwZFoE(loadTitle, "$load1m / $load5m / $load15m", null, DecodeUtils.vectorResource(R.drawable.ic_compound_computer, composer, 6), 0L, composer, 0, 20)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1476841684)
                        composer.endReplaceGroup()
                    }
                    val uptimeSec = metrics.uptimeSec
                    if (uptimeSec == null) {
                        composer.startReplaceGroup(1476883006)
                    } else {
                        composer.startReplaceGroup(1476883007)
                        val longValue = uptimeSec.toLong()
                        val uptimeTitle = TypesJVMKt.stringResource(R.string.screen_admin_mon_uptime, composer)
                        // Uptime is split into whole days, hours within the day and minutes within
                        // the hour. For example, 90061 seconds give 1 day, 1 hour and 1 minute.
                        val days = longValue / 86400L
                        val hours = longValue % 86400L / 3600L
                        val minutes = longValue % 3600L / 60L
                        // Only the two largest units are shown: 90061 s gives 1d 1h and 5400 s
                        // gives 1h 30m. Anything under an hour, such as 59 s, gives minutes alone,
                        // here 0m.
                        AdminInfoRow_yrwZFoE(uptimeTitle, if (days > 0L) days.toString() + "d " + hours + "h" else if (hours > 0L) hours.toString() + "h " + minutes + "m" else minutes.toString() + "m", null, DecodeUtils.vectorResource(R.drawable.ic_compound_time, composer, 6), 0L, composer, 0, 20)
                    }
                    composer.endReplaceGroup()
                    val cpuTempC = metrics.cpuTempC
                    if (cpuTempC == null) {
                        composer.startReplaceGroup(1477035929)
                    } else {
                        composer.startReplaceGroup(1477035930)
                        val doubleValue = cpuTempC.toDouble()
                        val tempTitle = TypesJVMKt.stringResource(R.string.screen_admin_mon_temp, composer)
                        // String.format uses the default locale, so the decimal separator follows
                        // the device. A value of 52.04 prints with one decimal as 52.0 °C.
                        AdminInfoRow_yrwZFoE(tempTitle, String.format("%.1f °C", doubleValue), null, DecodeUtils.vectorResource(R.drawable.ic_compound_warning, composer, 6), 0L, composer, 0, 20)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
