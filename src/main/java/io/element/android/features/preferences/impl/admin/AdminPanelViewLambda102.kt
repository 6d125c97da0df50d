/*
 * Draws one stat tile from the admin security summary inside a row, with classId choosing which
 * one. Case 0 shows how many admins are authorized. Case 1 shows whether the socket is mounted: a
 * warning icon in amber when it is, a check icon in emerald when not. Any other classId shows
 * whether deactivation is enabled, in rose or slate. Each tile gets weight 1 with fill, so tiles
 * in the same row share its width equally.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

import coil3.decode.DecodeUtilsMerged as DecodeUtils

import io.element.android.libraries.matrix.api.admin.TuBodyAdminSecuritySummary

import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt

import ua.tubody.messenger.R

class AdminPanelViewLambda102(
    @JvmField val summary: TuBodyAdminSecuritySummary,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        when (classId) {
            0 -> {
                val scope = o as RowScope
                val composer = o1 as GapComposer
                var intValue = o2 as Int
                // The scope bits are filled from composer.changed only when the caller left them
                // empty: 4 for changed, 2 for unchanged.
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.changed(scope)) 4 else 2
                }
                // When the flags masked with 0x13 equal 18, the second argument is false and the
                // composer may skip to the group end.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
                    AdminDesignKt.AdminStatTile(
                        DecodeUtils.vectorResource(R.drawable.ic_compound_admin, composer, 6), AdminAccent.Violet,
                        summary.authorizedAdminsCount.toString(),
                        TypesJVMKt.stringResource(R.string.screen_admin_sec_admins_count, composer),
                        with(scope) { Modifier.weight(1.0f, true) }, null, null, null, composer, 48, 224
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val scope = o as RowScope
                val composer = o1 as GapComposer
                var intValue = o2 as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.changed(scope)) 4 else 2
                }
                if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
                    val vector: ImageVector
                    // Each icon branch opens a replace group with its own key, so switching the
                    // flag replaces the icon group instead of reusing it. The single
                    // endReplaceGroup closes whichever group was opened.
                    if (summary.dockerSocketMounted) {
                        composer.startReplaceGroup(-2032142672)
                        vector = DecodeUtils.vectorResource(R.drawable.ic_compound_warning, composer, 6)
                    } else {
                        composer.startReplaceGroup(-2032141735)
                        vector = DecodeUtils.vectorResource(R.drawable.ic_compound_check_circle_solid, composer, 6)
                    }
                    composer.endReplaceGroup()
                    // The same flag picks the accent and the yes or no label, so the icon, color
                    // and text always agree.
                    val dockerSocketMounted = summary.dockerSocketMounted
                    AdminDesignKt.AdminStatTile(
                        vector,
                        if (dockerSocketMounted) AdminAccent.Amber else AdminAccent.Emerald,
                        TypesJVMKt.stringResource(
                            if (dockerSocketMounted) R.string.screen_admin_bool_yes else R.string.screen_admin_bool_no,
                            composer
                        ),
                        "Docker socket",
                        with(scope) { Modifier.weight(1.0f, true) }, null, null, null, composer, 3072, 224
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val scope = o as RowScope
                val composer = o1 as GapComposer
                var intValue = o2 as Int
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer.changed(scope)) 4 else 2
                }
                if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
                    val vector = DecodeUtils.vectorResource(R.drawable.ic_compound_delete, composer, 6)
                    // When deactivation is enabled the tile uses the rose accent and the on label;
                    // otherwise it uses slate and off.
                    val deactivateEnabled = summary.deactivateEnabled
                    AdminDesignKt.AdminStatTile(
                        vector,
                        if (deactivateEnabled) AdminAccent.Rose else AdminAccent.Slate,
                        TypesJVMKt.stringResource(
                            if (deactivateEnabled) R.string.screen_admin_bool_on else R.string.screen_admin_bool_off,
                            composer
                        ),
                        TypesJVMKt.stringResource(R.string.screen_admin_sec_deactivate, composer),
                        with(scope) { Modifier.weight(1.0f, true) }, null, null, null, composer, 0, 224
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Only UI is emitted, so the function returns Unit.
        return Unit
    }
}
