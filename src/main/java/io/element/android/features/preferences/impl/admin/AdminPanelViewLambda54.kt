/*
 * Draws the admin panel's user actions section as a Compose body that takes a scope, a composer
 * and an int of changed bits. With classId 0 it emits a column node holding a section label and a
 * padded card. The card's content is a remembered second instance of this class with classId 1 and
 * the same captured fields. That instance draws the action rows (rename, username, reset password,
 * clear avatar, and lock or unlock for non-admin users), with dividers between them. Each row's
 * click handler is cached in the composer's slot table and rebuilt only when the values checked
 * for it report a change.
 */
package io.element.android.features.preferences.impl.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKtMerged as ColumnKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import coil3.decode.DecodeUtilsMerged as DecodeUtils
import io.element.android.call.ui.`HeroSpotlightKt$$ExternalSyntheticLambda4`
import io.element.android.libraries.matrix.api.admin.TuBodyAdminUser
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import ua.tubody.messenger.R

/**
 * Content of the admin panel's user actions section.
 * [classId] 0 renders the list item (label and card), any other value renders the card's action rows.
 */
class AdminPanelViewLambda54(
    @JvmField val canManage: Boolean,
    @JvmField val state: AdminPanelState,
    @JvmField val user: TuBodyAdminUser,
    @JvmField val renameState: MutableState<Boolean>,
    @JvmField val usernameState: MutableState<Boolean>,
    @JvmField val resetPasswordState: MutableState<Boolean>,
    @JvmField val lockState: MutableState<Boolean>,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * scope is never read; composerArg must be a GapComposer and changedArg an Int, or the casts
     * throw ClassCastException.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?) {
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        when (classId) {
            0 -> {
                // The second argument is false only when changed masked with 0x11 is exactly 16.
                // For changed = 16 it is false, so the composer may skip to the group end; for 17
                // or 0 it is true and the body runs.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Column layout that puts 6 units of space between the label and the card and
                    // aligns both at the start.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(
                        androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(6.0f)),
                        Alignment.Companion.Start,
                        composer,
                        6
                    )
                    // The key hash, composition locals and materialized modifier are gathered
                    // before the node opens because they are written into it just below.
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = ZIndexModifierKt.materializeModifier(composer, Modifier)
                    // Stops at once when the composer has no applier, since a layout node cannot
                    // be attached without one.
                    if (composer.applier == null) {
                        Updater.invalidApplier()
                    }
                    composer.startReusableNode()
                    // On first composition a new LayoutNode is created; on recomposition the
                    // existing node is reused, so its children keep their place.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // Each set_impl pushes its value into the node, here in the order measure
                    // policy, locals, key hash, reconcile, then modifier.
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    AdminDesignKt.AdminSectionLabel(
                        0, 6, composer, null,
                        TypesJVMKt.stringResource(R.string.screen_admin_user_actions, composer), null
                    )
                    // Card with 12 horizontal and 4 vertical padding. Its content lambda is
                    // remembered under a fixed key, so the same wrapper is kept across
                    // recompositions and updated with the current instance.
                    AdminDesignKt.AdminCard_WH_ejsw(
                        null, null, false,
                        PaddingValuesImpl(androidx.compose.ui.unit.Dp(12.0f), androidx.compose.ui.unit.Dp(4.0f), androidx.compose.ui.unit.Dp(12.0f), androidx.compose.ui.unit.Dp(4.0f)), 0.0f,
                        Expect_jvmKt.rememberComposableLambda(
                            -1021626730, true,
                            AdminPanelViewLambda54(
                                canManage, state, user, renameState, usernameState, resetPasswordState, lockState, 1
                            ),
                            composer
                        ),
                        composer, 224256, 7
                    )
                    // Closes the node opened by startReusableNode; the two calls must pair up or
                    // the slot table goes out of balance.
                    composer.endNode()
                } else {
                    // Nothing changed, so the previously emitted column is kept as it is.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Same skip test as the classId 0 branch, applied to the rows inside the card.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Rename
                    val renameIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_edit, composer, 6)
                    val renameTitle = TypesJVMKt.stringResource(R.string.screen_admin_action_rename, composer)
                    // Only canManage is compared here. The handler built from renameState is
                    // therefore kept until canManage changes.
                    val renameChanged = composer.changed(canManage)
                    // On first composition rememberedValue returns Composer.Companion.Empty, which
                    // forces the handler to be built and stored.
                    var onRename = composer.rememberedValue()
                    if (renameChanged || onRename === Composer.Companion.Empty) {
                        onRename = `HeroSpotlightKt$$ExternalSyntheticLambda4`(canManage, renameState, 3)
                        composer.updateRememberedValue(onRename)
                    }
                    @Suppress("UNCHECKED_CAST")
                    AdminDesignKt.AdminNavRow_3csKH6Y(
                        renameIcon, AdminAccent.Violet, renameTitle, null, null, onRename as () -> Unit, 0L, null,
                        composer, 48, 216
                    )
                    // Divider between rename and username; every row except the last gets one
                    // after it.
                    AdminDesignKt.AdminDivider(null, composer, 0)

                    // Username
                    val usernameIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_mention, composer, 6)
                    val usernameTitle = TypesJVMKt.stringResource(R.string.screen_admin_action_username, composer)
                    // Same caching rule as rename: rebuilt only when canManage changes, capturing
                    // usernameState.
                    val usernameChanged = composer.changed(canManage)
                    var onUsername = composer.rememberedValue()
                    if (usernameChanged || onUsername === Composer.Companion.Empty) {
                        onUsername = `HeroSpotlightKt$$ExternalSyntheticLambda4`(canManage, usernameState, 4)
                        composer.updateRememberedValue(onUsername)
                    }
                    @Suppress("UNCHECKED_CAST")
                    AdminDesignKt.AdminNavRow_3csKH6Y(
                        usernameIcon, AdminAccent.Blue, usernameTitle, null, null, onUsername as () -> Unit, 0L, null,
                        composer, 48, 216
                    )
                    AdminDesignKt.AdminDivider(null, composer, 0)

                    // Reset password
                    val resetPasswordIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_key_solid, composer, 6)
                    val resetPasswordTitle =
                        TypesJVMKt.stringResource(R.string.screen_admin_action_reset_password, composer)
                    // Handler captures resetPasswordState and is rebuilt only on a change of
                    // canManage.
                    val resetPasswordChanged = composer.changed(canManage)
                    var onResetPassword = composer.rememberedValue()
                    if (resetPasswordChanged || onResetPassword === Composer.Companion.Empty) {
                        onResetPassword = `HeroSpotlightKt$$ExternalSyntheticLambda4`(canManage, resetPasswordState, 5)
                        composer.updateRememberedValue(onResetPassword)
                    }
                    @Suppress("UNCHECKED_CAST")
                    AdminDesignKt.AdminNavRow_3csKH6Y(
                        resetPasswordIcon, AdminAccent.Amber, resetPasswordTitle, null, null,
                        onResetPassword as () -> Unit, 0L, null, composer, 48, 216
                    )
                    AdminDesignKt.AdminDivider(null, composer, 0)

                    // Clear avatar
                    val clearAvatarIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_image, composer, 6)
                    val clearAvatarTitle = TypesJVMKt.stringResource(R.string.screen_admin_action_clear_avatar, composer)
                    // Uses `or` instead of `||` so all three changed() calls run on every pass.
                    // Each call reads and stores a slot, so a short-circuit would shift the slots
                    // read after it.
                    val clearAvatarChanged =
                        composer.changed(canManage) or composer.changed(state) or composer.changed(user)
                    var onClearAvatar = composer.rememberedValue()
                    if (clearAvatarChanged || onClearAvatar === Composer.Companion.Empty) {
                        // Handler built from state, user and canManage with selector 0. The unlock
                        // row uses the same constructor with selector 1.
                        onClearAvatar = `AdminPanelViewKt$$ExternalSyntheticLambda177`(0, state, user, canManage)
                        composer.updateRememberedValue(onClearAvatar)
                    }
                    @Suppress("UNCHECKED_CAST")
                    AdminDesignKt.AdminNavRow_3csKH6Y(
                        clearAvatarIcon, AdminAccent.Slate, clearAvatarTitle, null, null,
                        onClearAvatar as () -> Unit, 0L, null, composer, 48, 216
                    )

                    // Lock / unlock is only offered for non-admin users
                    if (!user.isAdmin) {
                        // A replace group with its own key keeps the non-admin content apart from
                        // the empty admin group at the bottom.
                        composer.startReplaceGroup(-1142451389)
                        AdminDesignKt.AdminDivider(null, composer, 0)
                        // Locked users get an unlock row in emerald; unlocked users get a lock row
                        // tinted with the critical tone.
                        if (user.locked) {
                            composer.startReplaceGroup(-1142380647)
                            val unlockIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_lock_off, composer, 6)
                            val unlockTitle = TypesJVMKt.stringResource(R.string.screen_admin_action_unlock, composer)
                            // Same three-way `or` check as clear avatar, so the unlock handler
                            // follows changes to canManage, state or user.
                            val unlockChanged =
                                composer.changed(canManage) or composer.changed(state) or composer.changed(user)
                            var onUnlock = composer.rememberedValue()
                            if (unlockChanged || onUnlock === Composer.Companion.Empty) {
                                onUnlock = `AdminPanelViewKt$$ExternalSyntheticLambda177`(1, state, user, canManage)
                                composer.updateRememberedValue(onUnlock)
                            }
                            @Suppress("UNCHECKED_CAST")
                            AdminDesignKt.AdminNavRow_3csKH6Y(
                                unlockIcon, AdminAccent.Emerald, unlockTitle, null, null, onUnlock as () -> Unit, 0L,
                                null, composer, 48, 216
                            )
                            // Closes the unlock group so the lock branch and the unlock branch
                            // never share slots.
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1141910160)
                            val lockIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_lock_solid, composer, 6)
                            val lockTitle = TypesJVMKt.stringResource(R.string.screen_admin_action_lock, composer)
                            // The lock row passes this color where every other row passes 0L.
                            val criticalColor = AdminDesignKt.adminToneColor(AdminTone.Critical, composer)
                            val lockChanged = composer.changed(canManage)
                            var onLock = composer.rememberedValue()
                            if (lockChanged || onLock === Composer.Companion.Empty) {
                                // Captures lockState and is rebuilt only when canManage changes.
                                onLock = `HeroSpotlightKt$$ExternalSyntheticLambda4`(canManage, lockState, 6)
                                composer.updateRememberedValue(onLock)
                            }
                            @Suppress("UNCHECKED_CAST")
                            AdminDesignKt.AdminNavRow_3csKH6Y(
                                lockIcon, AdminAccent.Rose, lockTitle, null, null, onLock as () -> Unit,
                                criticalColor, null, composer, 48, 152
                            )
                            composer.endReplaceGroup()
                        }
                        // Closes the non-admin group opened before the divider.
                        composer.endReplaceGroup()
                    } else {
                        // Admin users still get a group, empty and with a distinct key, so a
                        // change of isAdmin swaps whole groups.
                        composer.startReplaceGroup(-1141458676)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
