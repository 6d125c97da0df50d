/*
 * Draws the admin panel's devices section as a Compose body taking a scope, a composer and an int
 * of changed bits. With classId 0 it emits a column with a section label and a card. The card's
 * content is a remembered second instance with classId 1 sharing state, user and canManage. That
 * instance lists state.selectedUserDevices as rows separated by dividers, followed by a full-width
 * logout-all button. When the list is empty it shows a single no-data line.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKtMerged as ColumnKt
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.features.messages.impl.`MessagesNode$$ExternalSyntheticLambda12`
import io.element.android.features.preferences.impl.about.`AboutViewKt$$ExternalSyntheticLambda2`
import io.element.android.libraries.designsystem.theme.components.TextKt
import io.element.android.libraries.matrix.api.admin.TuBodyAdminDevice
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import ua.tubody.messenger.R

/**
 * Content of the admin panel's devices section.
 * [classId] 0 renders the list item (label and card), any other value renders the card's device rows.
 */
class AdminPanelViewLambda55(
    @JvmField val classId: Int,
    @JvmField val state: AdminPanelState,
    @JvmField val user: TuBodyAdminUser,
    @JvmField val canManage: Boolean,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * The casts sit inside each branch, so a wrong composer or changed type throws only once a
     * branch is reached.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?) {
        when (classId) {
            0 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // Skip test: the body runs unless changed masked with 0x11 equals 16 and the
                // composer allows skipping.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Column with 6 units of spacing, start-aligned, matching the user actions
                    // section.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(6.0f)),
                        Alignment.Companion.Start,
                        composer,
                        6
                    )
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = ZIndexModifierKt.materializeModifier(composer, Modifier)
                    if (composer.applier == null) {
                        Updater.invalidApplier()
                    }
                    // Opens a layout node, creating it on first composition and reusing it
                    // afterwards; paired with end(true) below.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    AdminDesignKt.AdminSectionLabel(
                        0, 6, composer, null,
                        TypesJVMKt.stringResource(R.string.screen_admin_section_devices, composer), null
                    )
                    // Unlike the user actions card, no padding value is passed here.
                    AdminDesignKt.AdminCard_WH_ejsw(
                        null, null, false, null, 0.0f,
                        Expect_jvmKt.rememberComposableLambda(
                            -1574144243, true,
                            AdminPanelViewLambda55(1, state, user, canManage),
                            composer
                        ),
                        composer, 196608, 31
                    )
                    // Closes the column node opened by startReusableNode.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // The device list is read before the skip test, so this read happens even on
                // invocations that skip.
                val selectedUserDevices = state.selectedUserDevices
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Non-empty list: rows plus logout button inside group 1417095063; empty list:
                    // the no-data text group further down.
                    if (!selectedUserDevices.isEmpty()) {
                        composer.startReplaceGroup(1417095063)
                        // Inner group wrapping the loop, closed right after the last device.
                        composer.startReplaceGroup(-924117412)
                        selectedUserDevices.forEachIndexed { index, device: TuBodyAdminDevice ->
                            // Divider between devices, none before the first one
                            if (index > 0) {
                                composer.startReplaceGroup(903962354)
                                AdminDesignKt.AdminDivider(null, composer, 0)
                            } else {
                                composer.startReplaceGroup(-2041924642)
                            }
                            composer.endReplaceGroup()
                            val deviceIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_mobile, composer, 6)
                            val deviceId = device.deviceId
                            // Falls back to deviceId when the device has no display name.
                            val title = device.displayName ?: deviceId
                            // For deviceId "ABCD" with no last-seen time the subtitle is "ABCD";
                            // with one it becomes "ABCD · " followed by adminFormatTs of that
                            // time.
                            val subtitle = StringBuilder(deviceId)
                            val lastSeenTsMillis = device.lastSeenTsMillis
                            if (lastSeenTsMillis != null) {
                                subtitle.append(" \u00b7 ")
                                subtitle.append(AdminDesignKt.adminFormatTs(lastSeenTsMillis.toLong()))
                            }
                            // The row gets no click handler (null). Its trailing content is a
                            // remembered composable built from canManage, state, user and the
                            // current device.
                            AdminDesignKt.AdminNavRow_3csKH6Y(
                                deviceIcon, AdminAccent.Blue, title, null, subtitle.toString(), null, 0L,
                                Expect_jvmKt.rememberComposableLambda(
                                    -1024547176, true,
                                    `MessagesNode$$ExternalSyntheticLambda12`(canManage, state, user, device, 13),
                                    composer
                                ),
                                composer, 12582960, 104
                            )
                        }
                        // Closes the loop group opened before forEachIndexed.
                        composer.endReplaceGroup()
                        val logoutAllTitle = TypesJVMKt.stringResource(R.string.screen_admin_action_logout_all, composer)
                        val logoutAllIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_sign_out, composer, 6)
                        val criticalColor = AdminDesignKt.adminToneColor(AdminTone.Critical, composer)
                        val buttonModifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                        // The logout-all handler is rebuilt when state or user changes; canManage
                        // is not captured by it and goes straight to the button.
                        val logoutAllChanged = composer.changed(state) or composer.changed(user)
                        var onLogoutAll = composer.rememberedValue()
                        if (logoutAllChanged || onLogoutAll === Composer.Companion.Empty) {
                            onLogoutAll = `AboutViewKt$$ExternalSyntheticLambda2`(4, state, user)
                            composer.updateRememberedValue(onLogoutAll)
                        }
                        // Full-width button tinted with the critical tone, shown below the device
                        // rows.
                        @Suppress("UNCHECKED_CAST")
                        AdminDesignKt.AdminSecondaryButton_3f6hBDE(
                            logoutAllTitle, onLogoutAll as () -> Unit, buttonModifier, logoutAllIcon,
                            criticalColor, canManage, false, composer, 384, 64
                        )
                        // Closes the non-empty group, and the return keeps the empty-list branch
                        // from also running.
                        composer.endReplaceGroup()
                        return
                    }
                    // Empty list: a group with its own key, holding only the no-data message.
                    composer.startReplaceGroup(1416862532)
                    val noDataText = TypesJVMKt.stringResource(R.string.screen_admin_no_data, composer)
                    val fontBodySmRegular = TypographyTokens.fontBodySmRegular
                    // Small regular body text in the theme's secondary text color.
                    TextKt.Text_7emL0lc(
                        noDataText, null, ElementTheme.getColors(composer).textSecondary, null, null, 0,
                        false, 0, 0, null, fontBodySmRegular, composer, 0, 0, 2042
                    )
                    composer.endReplaceGroup()
                } else {
                    // Skipped, so whichever branch was emitted last stays in place.
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
