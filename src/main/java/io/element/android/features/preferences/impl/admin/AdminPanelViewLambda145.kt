/*
 * Renders one display-only KPI tile inside a Row, picked by classId: online users for 0 and active
 * calls for anything else. Each branch settles the RowScope change flags and lets the composer
 * skip when allowed. Otherwise it loads an icon, accent, count text and label before drawing
 * AdminStatTile. Unlike the clickable tiles, no handler is remembered: null goes where a click
 * handler would go, and 224 is the last argument in place of 96.
 */
package io.element.android.features.preferences.impl.admin

import coil3.decode.DecodeUtilsMerged as DecodeUtils
import androidx.compose.runtime.shouldExecute

import io.element.android.features.preferences.impl.admin.AdminDesignKt.AdminStatTile
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview

import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt

import ua.tubody.messenger.R

internal class AdminPanelViewLambda145(
    private val overview: TuBodyAdminOverview?,
    private val placeholder: String,
    private val classId: Int,
) : Function3<androidx.compose.foundation.layout.RowScope, androidx.compose.runtime.GapComposer, Int, Unit> {
    override fun invoke(
        scope: androidx.compose.foundation.layout.RowScope,
        composer: androidx.compose.runtime.GapComposer,
        changedFlags: Int,
    ) {
        val companion = androidx.compose.ui.Modifier
        val sameFlag = 2
        val fallback = false
        // value is a single val assigned in exactly one branch. Kotlin accepts this because the
        // when runs only one branch, and that branch assigns value before it is read.
        val value: String
        var intValue = changedFlags
        when (classId) {
            0 -> {
                // If mask 6 is clear, the composer is asked whether scope changed: 4 for changed,
                // 2 for same.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (composer.changed(scope)) 4 else sameFlag)
                }
                // Skipping is possible only when the flags masked by 19 equal 18, that is, scope
                // reported the same, bit 16 set and bit 1 clear.
                if (composer.shouldExecute(intValue and 1, if ((intValue and 19) != 18) true else fallback)) {
                    val vector =
                        DecodeUtils.vectorResource(
                            R.drawable.ic_compound_mobile,
                            composer,
                            6
                        )
                    val accent = AdminAccent.Emerald
                    // Falls back to placeholder when overview is null or the count reads null.
                    value =
                        overview?.onlineUsers?.toString() ?: placeholder
                    val label =
                        TypesJVMKt.stringResource(
                            R.string.screen_admin_kpi_online_users,
                            composer
                        )
                    val modifier =
                        with(scope) { companion.weight(1.0f, true) }
                    AdminStatTile(
                        vector,
                        accent,
                        value,
                        label,
                        modifier,
                        null,
                        null,
                        null,
                        composer,
                        48,
                        224
                    )
                } else {
                    // The tile emitted previously for this group is kept.
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (composer.changed(scope)) 4 else sameFlag)
                }
                if (composer.shouldExecute(intValue and 1, if ((intValue and 19) != 18) true else fallback)) {
                    val vector =
                        DecodeUtils.vectorResource(
                            R.drawable.ic_compound_voice_call_solid,
                            composer,
                            6
                        )
                    val accent = AdminAccent.Cyan
                    // Any classId other than 0 shows activeCalls with the cyan accent.
                    value =
                        overview?.activeCalls?.toString() ?: placeholder
                    val label =
                        TypesJVMKt.stringResource(
                            R.string.screen_admin_kpi_active_calls,
                            composer
                        )
                    val modifier =
                        with(scope) { companion.weight(1.0f, true) }
                    AdminStatTile(
                        vector,
                        accent,
                        value,
                        label,
                        modifier,
                        null,
                        null,
                        null,
                        composer,
                        48,
                        224
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
