/*
 * Picks one admin panel section composable by the fixed classId and renders it with the shared
 * AdminPanelState and the composer it is invoked with. The incoming changedFlags argument is never
 * used. Every branch passes updateChangedFlags(1) instead, so the section gets the same flag value
 * whatever the caller reported.
 */
package io.element.android.features.preferences.impl.admin

/**
 * The changed parameter is accepted but not stored; only state and classId are kept after
 * construction.
 */
internal class AdminPanelViewLambda13(
    private val state: AdminPanelState,
    changed: Int,
    private val classId: Int,
) : Function2<androidx.compose.runtime.GapComposer, Int, Unit> {
    override fun invoke(composer: androidx.compose.runtime.GapComposer, changedFlags: Int) {
        // Values 0 to 7 map to named sections; any other classId, negative ones included, falls
        // through to StatsSection.
        when (classId) {
            0 -> AccountsSection(
                state,
                composer,
                androidx.compose.runtime.ComposeUpdater.updateChangedFlags(1)
            )

            1 -> RangeChips(
                state,
                composer,
                androidx.compose.runtime.ComposeUpdater.updateChangedFlags(1)
            )

            2 -> DashboardSection(
                state,
                composer,
                androidx.compose.runtime.ComposeUpdater.updateChangedFlags(1)
            )

            3 -> AlertsSection(
                state,
                composer,
                androidx.compose.runtime.ComposeUpdater.updateChangedFlags(1)
            )

            4 -> BackupsSection(
                state,
                composer,
                androidx.compose.runtime.ComposeUpdater.updateChangedFlags(1)
            )

            5 -> MonitoringSection(
                state,
                composer,
                androidx.compose.runtime.ComposeUpdater.updateChangedFlags(1)
            )

            6 -> AuditSection(
                state,
                composer,
                androidx.compose.runtime.ComposeUpdater.updateChangedFlags(1)
            )

            7 -> SecuritySection(
                state,
                composer,
                androidx.compose.runtime.ComposeUpdater.updateChangedFlags(1)
            )

            else -> StatsSection(
                state,
                composer,
                androidx.compose.runtime.ComposeUpdater.updateChangedFlags(1)
            )
        }
    }
}
