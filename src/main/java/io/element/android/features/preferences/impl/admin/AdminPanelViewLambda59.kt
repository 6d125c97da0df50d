/*
 * Supplies three composable items of the admin statistics section, chosen by id from one
 * TuBodyAdminStats. Id 0 draws a hero card whose subtitle joins an "updated at" label, ": " and
 * the formatted stats.updatedAtMillis. Ids 1 and 2 turn stats.history into a Float series,
 * dropping points whose metric is null, and pass it to ChartCard with a formatter that is
 * remembered once per slot. The CPU chart passes 100 as its maximum, while the users chart passes
 * null.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.material.`SurfaceKt$$ExternalSyntheticOutline0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.libraries.matrix.api.admin.TuBodyAdminMetricPoint
import io.element.android.libraries.matrix.api.admin.TuBodyAdminStats
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import ua.tubody.messenger.R

/**
 * Composable items of the admin statistics section: [id] 0 is the header card, 1 the users chart, any other value the CPU chart.
 */
class AdminPanelViewLambda59(
    val stats: TuBodyAdminStats,
    val id: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Composer.Empty marks a remembered slot that has never been written, and the formatter
        // checks below compare against it by identity.
        val empty = Composer.Empty
        when (id) {
            0 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // For example, a label L and a timestamp formatted as T give the subtitle "L:
                    // T". The other arguments are passed as given.
                    AdminDesignKt.AdminHeroCard(
                        DecodeUtils.vectorResource(R.drawable.ic_compound_chart, composer, 6),
                        AdminAccent.Indigo,
                        TypesJVMKt.stringResource(R.string.screen_admin_section_stats, composer),
                        null,
                        `SurfaceKt$$ExternalSyntheticOutline0`.m(
                            TypesJVMKt.stringResource(R.string.screen_admin_updated_at, composer),
                            ": ",
                            AdminDesignKt.adminFormatTs(stats.updatedAtMillis),
                        ),
                        null,
                        null,
                        composer,
                        48,
                        232,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val title = TypesJVMKt.stringResource(R.string.screen_admin_chart_users, composer)
                    val icon = DecodeUtils.vectorResource(R.drawable.ic_compound_user_solid, composer, 6)
                    val accent = AdminAccent.Violet
                    // History is read in order, and points with a null activeUsers are left out.
                    // For example, values 3, null, 5 give the series [3.0, 5.0]. If every point is
                    // null, an empty list reaches ChartCard.
                    val history: Iterable<TuBodyAdminMetricPoint> = stats.history
                    val series = ArrayList<Float>()
                    for (point in history) {
                        val activeUsers = point.activeUsers
                        val value: Float? = if (activeUsers != null) activeUsers.toFloat() else null
                        if (value != null) {
                            series.add(value)
                        }
                    }
                    // The formatter is created only when the slot is empty and is never replaced
                    // afterwards, so it keeps the instance from first composition.
                    var formatter = composer.rememberedValue()
                    if (formatter === empty) {
                        formatter = AdminChartFormatter(14)
                        composer.updateRememberedValue(formatter)
                    }
                    // No maximum is passed here, unlike the CPU chart's 100.
                    AdminDesignKt.ChartCard(title, icon, accent, series, null, formatter as Function1<Float, String>, composer, 221568)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val title = TypesJVMKt.stringResource(R.string.screen_admin_chart_cpu, composer)
                    val icon = DecodeUtils.vectorResource(R.drawable.ic_compound_computer, composer, 6)
                    val accent = AdminAccent.Blue
                    val history: Iterable<TuBodyAdminMetricPoint> = stats.history
                    val series = ArrayList<Float>()
                    for (point in history) {
                        // The CPU series is built the same way as the users series, using
                        // cpuPercent and skipping points where it is null.
                        val cpuPercent = point.cpuPercent
                        val value: Float? = if (cpuPercent != null) cpuPercent.toFloat() else null
                        if (value != null) {
                            series.add(value)
                        }
                    }
                    // A fixed maximum of 100 is passed alongside the series, which holds percent
                    // values.
                    val maxValue: Float? = 100.0f
                    var formatter = composer.rememberedValue()
                    if (formatter === empty) {
                        formatter = AdminChartFormatter(13)
                        composer.updateRememberedValue(formatter)
                    }
                    AdminDesignKt.ChartCard(title, icon, accent, series, maxValue, formatter as Function1<Float, String>, composer, 221568)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
