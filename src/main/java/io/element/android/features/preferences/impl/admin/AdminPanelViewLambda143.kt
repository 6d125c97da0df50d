/*
 * Renders one clickable KPI tile inside a Row, chosen by classId: total users, active users or
 * 24-hour registrations. Each branch settles the change flags for the RowScope and asks the
 * composer whether it may skip. If it may not, it loads an icon, picks an accent, formats the
 * count or falls back to placeholder, loads the label and draws AdminStatTile with an equal-weight
 * modifier. The click handler is a LogoutViewLambda0 built around onClick and kept in the
 * composer's remembered slot, so it is rebuilt only when onClick changes.
 */
package io.element.android.features.preferences.impl.admin

import coil3.decode.DecodeUtilsMerged as DecodeUtils
import androidx.compose.runtime.shouldExecute

import io.element.android.features.preferences.impl.admin.AdminDesignKt.AdminStatTile
import io.element.android.libraries.matrix.api.admin.TuBodyAdminOverview

import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt

import ua.tubody.messenger.R

/**
 * overview may be null, and every tile then shows placeholder as its value.
 */
internal class AdminPanelViewLambda143(
    private val overview: TuBodyAdminOverview?,
    private val placeholder: String,
    private val onClick: Function1<Any?, Unit>,
    private val classId: Int,
) : Function3<androidx.compose.foundation.layout.RowScope, androidx.compose.runtime.GapComposer, Int, Unit> {
    override fun invoke(
        scope: androidx.compose.foundation.layout.RowScope,
        composer: androidx.compose.runtime.GapComposer,
        changedFlags: Int,
    ) {
        // Composer.Empty is the sentinel rememberedValue returns when nothing has been stored in
        // this slot yet.
        val policy = androidx.compose.runtime.Composer.Empty
        val companion = androidx.compose.ui.Modifier
        val sameFlag = 2
        val fallback = false
        var intValue = changedFlags
        when (classId) {
            0 -> {
                // When neither bit in mask 6 is set, the caller reported nothing about scope, so
                // the composer is asked directly: 4 marks it changed, 2 marks it the same.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (composer.changed(scope)) 4 else sameFlag)
                }
                // Skipping is offered only when the flags masked by 19 equal 18. With changedFlags
                // 16 and an unchanged scope, the flags become 18, the second argument is false and
                // the composer may skip. With a changed scope they become 20, which masks to 16,
                // so the tile runs.
                if (composer.shouldExecute(intValue and 1, if ((intValue and 19) != 18) true else fallback)) {
                    val vector =
                        DecodeUtils.vectorResource(
                            R.drawable.ic_compound_group,
                            composer,
                            6
                        )
                    val accent = AdminAccent.Violet
                    // When overview is null, or the count reads null, placeholder is shown.
                    // Otherwise the count's toString is shown, e.g. 1250 becomes "1250".
                    val value =
                        overview?.totalUsers?.toString() ?: placeholder
                    val label =
                        TypesJVMKt.stringResource(
                            R.string.screen_admin_kpi_total_users,
                            composer
                        )
                    // weight(1f, fill = true) comes from the RowScope, so tiles given this weight
                    // in the same row split its width equally.
                    val modifier =
                        with(scope) { companion.weight(1.0f, true) }
                    val changed =
                        composer.changed(onClick)
                    var remembered = composer.rememberedValue()
                    // The handler is rebuilt and stored when onClick differs from the last
                    // composition or the slot is still empty. Otherwise the stored instance is
                    // reused, so the same object survives recompositions.
                    if (changed || remembered === policy) {
                        remembered = io.element.android.features.logout.impl.LogoutViewLambda0(
                            19,
                            onClick
                        )
                        composer.updateRememberedValue(remembered)
                    }
                    // The remembered value is cast to Function0 before it is passed as the tile's
                    // click handler, so the slot must hold one.
                    AdminStatTile(
                        vector,
                        accent,
                        value,
                        label,
                        modifier,
                        null,
                        null,
                        (remembered as kotlin.jvm.functions.Function0<kotlin.Unit>),
                        composer,
                        48,
                        96
                    )
                } else {
                    // When skipping, the composer keeps the tile emitted for this group in the
                    // previous composition.
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (composer.changed(scope)) 4 else sameFlag)
                }
                if (composer.shouldExecute(intValue and 1, if ((intValue and 19) != 18) true else fallback)) {
                    val vector =
                        DecodeUtils.vectorResource(
                            R.drawable.ic_compound_user_solid,
                            composer,
                            6
                        )
                    val accent = AdminAccent.Blue
                    val value =
                        overview?.activeUsers?.toString() ?: placeholder
                    val label =
                        TypesJVMKt.stringResource(
                            R.string.screen_admin_kpi_active_users,
                            composer
                        )
                    val modifier =
                        with(scope) { companion.weight(1.0f, true) }
                    val changed =
                        composer.changed(onClick)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === policy) {
                        // Same remembering rule as the first tile, but the handler is built with
                        // 15 instead of 19 around the same onClick.
                        remembered = io.element.android.features.logout.impl.LogoutViewLambda0(
                            15,
                            onClick
                        )
                        composer.updateRememberedValue(remembered)
                    }
                    AdminStatTile(
                        vector,
                        accent,
                        value,
                        label,
                        modifier,
                        null,
                        null,
                        (remembered as kotlin.jvm.functions.Function0<kotlin.Unit>),
                        composer,
                        48,
                        96
                    )
                } else {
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
                            R.drawable.ic_compound_user_add_solid,
                            composer,
                            6
                        )
                    val accent = AdminAccent.Indigo
                    // Any classId other than 0 or 1 lands in this branch and shows
                    // registrations24h.
                    val value =
                        overview?.registrations24h?.toString() ?: placeholder
                    val label =
                        TypesJVMKt.stringResource(
                            R.string.screen_admin_kpi_reg_24h,
                            composer
                        )
                    val modifier =
                        with(scope) { companion.weight(1.0f, true) }
                    val changed =
                        composer.changed(onClick)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === policy) {
                        // Built with 16 around the same onClick; it is rebuilt under the same
                        // conditions as the other tiles.
                        remembered = io.element.android.features.logout.impl.LogoutViewLambda0(
                            16,
                            onClick
                        )
                        composer.updateRememberedValue(remembered)
                    }
                    AdminStatTile(
                        vector,
                        accent,
                        value,
                        label,
                        modifier,
                        null,
                        null,
                        (remembered as kotlin.jvm.functions.Function0<kotlin.Unit>),
                        composer,
                        48,
                        96
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
