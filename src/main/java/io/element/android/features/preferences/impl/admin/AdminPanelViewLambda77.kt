/*
 * Supplies five composable items of the admin monitoring section, chosen by id from one
 * TuBodyAdminMonitoring. Id 0 shows a stale banner for updatedAtMillis, and id 3 shows the checks
 * card with checksUpdatedAtMillis. Ids 1 and 2 chart CPU percent and RAM usage percent from
 * history, each with a maximum of 100. Both skip points that yield null and use a formatter
 * remembered once. Any other id shows a containers label with a summary built from the number of
 * containers whose tone is Ok and the total count.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.libraries.matrix.api.admin.TuBodyAdminContainer
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMetricPoint
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMonitoring
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import kotlinx.collections.immutable.ImmutableList
import ua.tubody.messenger.R

/**
 * Composable items of the admin monitoring section, selected by [id].
 */
class AdminPanelViewLambda77(
    val monitoring: TuBodyAdminMonitoring,
    val id: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val empty = Composer.Empty
        // The counter starts at 0 on every invoke call, and only the final branch increments or
        // reads it.
        var okCount = 0
        when (id) {
            0 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    AdminDesignKt.StaleBanner(monitoring.updatedAtMillis, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val title = TypesJVMKt.stringResource(R.string.screen_admin_chart_cpu, composer)
                    val icon = DecodeUtils.vectorResource(R.drawable.ic_compound_computer, composer, 6)
                    val accent = AdminAccent.Blue
                    val history: Iterable<TuBodyAdminMetricPoint> = monitoring.history
                    val series = ArrayList<Float>()
                    for (point in history) {
                        val cpuPercent = point.cpuPercent
                        val value: Float? = if (cpuPercent != null) cpuPercent.toFloat() else null
                        if (value != null) {
                            series.add(value)
                        }
                    }
                    val maxValue: Float? = 100.0f
                    var formatter = composer.rememberedValue()
                    // The CPU formatter is remembered once in this slot and reused on every later
                    // composition.
                    if (formatter === empty) {
                        formatter = AdminChartFormatter(15)
                        composer.updateRememberedValue(formatter)
                    }
                    AdminDesignKt.ChartCard(title, icon, accent, series, maxValue, formatter as Function1<Float, String>, composer, 221568)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val title = TypesJVMKt.stringResource(R.string.screen_admin_chart_ram, composer)
                    val icon = DecodeUtils.vectorResource(R.drawable.ic_compound_grid, composer, 6)
                    val accent = AdminAccent.Violet
                    val history: Iterable<TuBodyAdminMetricPoint> = monitoring.history
                    val series = ArrayList<Float>()
                    for (point in history) {
                        // RAM usage as a percentage of the total
                        val fraction = AdminDesignKt.fraction(point.ramUsedBytes, point.ramTotalBytes)
                        // A fraction of 0.25 becomes 25.0. A null from fraction drops the point,
                        // so the series can be shorter than the history.
                        val value: Float? = if (fraction != null) fraction.toFloat() * 100.0f else null
                        if (value != null) {
                            series.add(value)
                        }
                    }
                    val maxValue: Float? = 100.0f
                    var formatter = composer.rememberedValue()
                    if (formatter === empty) {
                        formatter = AdminChartFormatter(12)
                        composer.updateRememberedValue(formatter)
                    }
                    AdminDesignKt.ChartCard(title, icon, accent, series, maxValue, formatter as Function1<Float, String>, composer, 221568)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The checks and their own timestamp go straight to MonitorChecksCard, with no
                    // processing in this branch.
                    AdminDesignKt.MonitorChecksCard(monitoring.checks, monitoring.checksUpdatedAtMillis, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Count the containers whose state is OK
                    val containers: ImmutableList<TuBodyAdminContainer> = monitoring.containers
                    // An empty list skips the loop, so the summary receives 0 and 0.
                    if (!containers.isEmpty()) {
                        for (container in containers) {
                            // Only containers whose displayState maps to AdminTone.Ok are counted.
                            // Every other tone is ignored.
                            if (AdminDesignKt.containerTone(container.displayState) == AdminTone.Ok) {
                                // If the increment wraps past Int.MAX_VALUE, the count turns
                                // negative and an ArithmeticException is thrown.
                                okCount++
                                if (okCount < 0) {
                                    throw ArithmeticException("Count overflow has happened.")
                                    throw NullPointerException()
                                }
                            }
                        }
                    }
                    // The summary string is formatted with two arguments, the Ok count and the
                    // list size. For example, 3 Ok out of 5 containers passes (3, 5).
                    AdminDesignKt.AdminSectionLabel(
                        0,
                        2,
                        composer,
                        null,
                        TypesJVMKt.stringResource(R.string.screen_admin_mon_containers, composer),
                        TypesJVMKt.stringResource(
                            R.string.screen_admin_mon_containers_summary,
                            arrayOf<Any>(okCount, monitoring.containers.size),
                            composer,
                        ),
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
