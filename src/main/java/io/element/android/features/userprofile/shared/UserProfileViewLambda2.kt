/*
 * Builds a scrolling profile screen body from the padding it is given. The root is a column that
 * applies that padding, consumes its insets, joins nested scrolling through photoScroll and
 * scrolls with scrollState. Inside it, a full-width box stacks a 190-high cover header under a
 * header column whose top padding shrinks as expandFraction grows. After the box come the actions,
 * security, close-friend, profile-info, spacer and block sections, then two async action views for
 * starting a direct chat and a secret chat. Event handlers built from userProfileState are
 * remembered and rebuilt only when the values they capture change.
 */
package io.element.android.features.userprofile.shared

import androidx.compose.foundation.ImageKtMerged as ImageKt
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxKtMerged as BoxKt
import androidx.compose.foundation.layout.ColumnKtMerged as ColumnKt
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.material.`SurfaceKt$$ExternalSyntheticOutline0`
import androidx.compose.material3.`SliderKt$$ExternalSyntheticLambda1`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.graphics.ColorKtMerged as ColorKt
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollNodeKtMerged as NestedScrollNodeKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import io.element.android.call.ui.`CallTileKt$$ExternalSyntheticLambda1`
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.userprofile.api.UserProfileState
import io.element.android.features.userprofile.shared.blockuser.BlockUserDialogsKt
import io.element.android.libraries.designsystem.components.async.AsyncFailureKt
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumFrameKtMerged as TuBodyPremiumFrameKt
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.rewards.TuBodyAppearance
import io.element.android.libraries.matrix.api.room.RoomNotificationMode
import io.element.android.libraries.matrix.api.user.TuBodyPublicProfile
import kotlin.reflect.jvm.internal.impl.resolve.`OverridingUtil$7`

/**
 * Captures every value the body reads; only the padding, the composer and the change flags arrive
 * with each call.
 */
class UserProfileViewLambda2(
    val photoScroll: NestedScrollConnection,
    val scrollState: ScrollState,
    val userProfileState: UserProfileState,
    val onBackClick: Function0<Unit>,
    val onCallbackWithArg: Function2<Any?, Any?, Unit>,
    val canEdit: Boolean,
    val onMainAction: Function0<Unit>?,
    val notificationMode: RoomNotificationMode?,
    val publicProfile: TuBodyPublicProfile?,
    val onSecondaryAction: Function1<Any?, Unit>,
    val expandFraction: Float,
    val isHeaderExpanded: Boolean,
    val sliderState: State<TuBodyAppearance?>,
    val onAvatarClick: Function2<Any?, Any?, Unit>,
    val showPresence: Boolean,
    val headerSubtitle: String?,
    val isCurrentUserHidden: Boolean,
) : Function3<PaddingValues, Composer, Int, Unit> {
    /**
     * The casts below turn remembered values, which come back untyped, into the function types the
     * child composables take.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: PaddingValues, p2: Composer, p3: Int) {
        val paddingValues = p1
        val composer = p2 as GapComposer
        var bitmask = p3
        // The low bits of p3 say whether the caller already knows if paddingValues changed. When
        // bits 2 and 4 are both clear, the composer compares the value itself and records 4 for
        // changed or 2 for unchanged.
        if ((bitmask and 6) == 0) {
            bitmask = bitmask or (if (composer.changed(paddingValues)) 4 else 2)
        }
        // The second argument is true unless the flags masked by 0x13 equal 18. With p3 = 16 and
        // unchanged padding the flags become 18, so false is passed; with p3 = 0 they become 2, so
        // true is passed.
        val shouldExecute = composer.shouldExecute(bitmask and 1, (bitmask and 0x13) != 18)
        val applier = composer.applier
        if (shouldExecute) {
            val companion = Modifier
            // Padding is applied and its insets consumed before nested scrolling and scrolling, so
            // those two act on the area inside the padding.
            val columnModifier = ImageKt.`scroll$default`(
                NestedScrollNodeKt.nestedScroll(
                    OffsetKt.consumeWindowInsets(
                        OffsetKt.padding(companion, paddingValues),
                        paddingValues,
                    ),
                    photoScroll,
                    null,
                ),
                scrollState,
                true,
            )
            val top = OffsetKt.Top
            val start = Alignment.Start

            // Root column
            val columnPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
            val columnKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = ZIndexModifierKt.materializeModifier(composer, columnModifier)
            // Layout nodes can only be emitted with an applier; a missing one is reported and
            // composition ends with an exception.
            if (applier == null) {
                Updater.invalidApplier()
                throw NullPointerException()
            }
            // A new node is created while the composer is inserting new content; otherwise the
            // node from the previous composition is reused and the setters below update it in
            // place.
            composer.startReusableNode()
            val inserting = composer.inserting
            val constructor = LayoutNode.Constructor
            if (inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
            val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater.set_impl(composer, columnLocals, setResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            Updater.set_impl(composer, columnKeyHash, setCompositeKeyHash)
            // For the root node the measure policy, locals and key hash are set before
            // reconciling, and the modifier only after.
            Updater.reconcile_impl(composer)
            val setModifier = ComposeUiNode.SetModifier
            Updater.set_impl(composer, columnMaterialized, setModifier)

            // Header box
            val boxModifier = SizeKt.fillMaxWidth(companion, 1.0f)
            // A TopStart box that does not pass minimum constraints on to its children, so the
            // cover header and the header column both start at its top-left corner and overlap.
            val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val boxKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val boxLocals = composer.currentCompositionLocalMap
            val boxMaterialized = ZIndexModifierKt.materializeModifier(composer, boxModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
            Updater.set_impl(composer, boxLocals, setResolvedCompositionLocals)
            `SurfaceKt$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, setCompositeKeyHash, composer)
            Updater.set_impl(composer, boxMaterialized, setModifier)
            val typography = ElementTheme.typography
            val bgCanvasDefault = ElementTheme.getColors(composer).bgCanvasDefault
            val fraction = expandFraction
            val fractionChanged = composer.changed(fraction)
            // The graphics-layer block is rebuilt only when expandFraction changes, or on first
            // composition while the slot still holds Composer.Empty.
            var graphicsLayerBlock = composer.rememberedValue()
            val empty = Composer.Empty
            if (fractionChanged || graphicsLayerBlock === empty) {
                graphicsLayerBlock = `CallTileKt$$ExternalSyntheticLambda1`(fraction, 6)
                composer.updateRememberedValue(graphicsLayerBlock)
            }
            val state = sliderState
            val profileState = userProfileState
            // The cover is 190 high, filled with the theme's default canvas colour and drawn
            // through the remembered graphics layer. Its content lambda is remembered under a
            // fixed key and captures profileState, isHeaderExpanded and sliderState.
            TuBodyPremiumFrameKt.TuBodyCoverHeader_i0flhAw(
                190.0f,
                bgCanvasDefault,
                ColorKt.graphicsLayer(companion, graphicsLayerBlock as GraphicsLayerScope.() -> Unit),
                Expect_jvmKt.rememberComposableLambda(
                    2017349164,
                    true,
                    `SliderKt$$ExternalSyntheticLambda1`(profileState, isHeaderExpanded, state, 17),
                    composer,
                ),
                composer,
                3078,
                0,
            )

            // Header column, pushed down as the cover collapses
            val headerModifier = OffsetKt.`padding_qDBjuR0$default`(
                SizeKt.fillMaxWidth(companion, 1.0f),
                0.0f,
                (1.0f - fraction) * 64.0f,
                0.0f,
                0.0f,
                13,
            )
            // The padding above sets only the top edge. Mask 13 (bits 0, 2 and 3) leaves start,
            // end and bottom at their defaults, and the top is (1 - fraction) * 64, so fraction 0
            // gives 64, 0.5 gives 32 and 1 gives 0.
            val headerPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
            val headerKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
            val headerLocals = composer.currentCompositionLocalMap
            val headerMaterialized = ZIndexModifierKt.materializeModifier(composer, headerModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, headerPolicy, setMeasurePolicy)
            Updater.set_impl(composer, headerLocals, setResolvedCompositionLocals)
            `SurfaceKt$$ExternalSyntheticOutline0`.m(headerKeyHash, composer, setCompositeKeyHash, composer)
            Updater.set_impl(composer, headerMaterialized, setModifier)
            val avatarUrl = profileState.avatarUrl
            // Read once here, this value also decides the security, close-friend and block
            // sections further down.
            val isCurrentUser = profileState.isCurrentUser
            val userId = profileState.userId
            val userName = profileState.userName
            val verificationState = profileState.verificationState
            val displayedStatus = profileState.displayedStatus
            val tuBodyPresence = profileState.tuBodyPresence
            // The header gets the fraction only when isCurrentUserHidden is true; otherwise it
            // gets null.
            val headerFraction: Float? = if (isCurrentUserHidden) fraction else null
            // Reading state.value during composition ties this body to sliderState, so a new
            // appearance value causes recomposition.
            val appearance = state.value
            val avatarClick = onAvatarClick
            // rememberedValue reads slots in call order, so every remember step here and below
            // must run in the same sequence on every composition. This one is rebuilt when
            // onAvatarClick or the profileState instance changes.
            val avatarClickChanged = composer.changed(avatarClick) or composer.changedInstance(profileState)
            var avatarClickLambda = composer.rememberedValue()
            if (avatarClickChanged || avatarClickLambda === empty) {
                avatarClickLambda = UserProfileViewLambda14(avatarClick, profileState)
                composer.updateRememberedValue(avatarClickLambda)
            }
            val onAvatar = avatarClickLambda as Function1<Any?, Unit>
            // Both header callbacks come from UserProfileViewLambda8, told apart by the selectors
            // 2 and 3. Each is rebuilt whenever profileState is a different instance.
            val headerSecondChanged = composer.changedInstance(profileState)
            var headerSecondLambda = composer.rememberedValue()
            if (headerSecondChanged || headerSecondLambda === empty) {
                headerSecondLambda = UserProfileViewLambda8(profileState, 2)
                composer.updateRememberedValue(headerSecondLambda)
            }
            val headerSecondAction = headerSecondLambda as Function0<Unit>
            val headerThirdChanged = composer.changedInstance(profileState)
            var headerThirdLambda = composer.rememberedValue()
            if (headerThirdChanged || headerThirdLambda === empty) {
                headerThirdLambda = UserProfileViewLambda8(profileState, 3)
                composer.updateRememberedValue(headerThirdLambda)
            }
            UserProfileViewKt.UserProfileHeaderSection_kTSpPO8(
                avatarUrl,
                userId,
                userName,
                verificationState,
                onAvatar,
                headerSecondAction,
                headerThirdLambda as Function0<Unit>,
                displayedStatus,
                null,
                showPresence,
                tuBodyPresence,
                headerFraction,
                true,
                appearance,
                headerSubtitle,
                composer,
                0,
            )
            // The first endNode closes the header column and the second closes the header box; the
            // root column stays open until the end of the body.
            composer.endNode()
            composer.endNode()

            // Main actions
            val isCurrentUserForActions = profileState.isCurrentUser
            val canCall = profileState.canCall
            val firstActionChanged = composer.changedInstance(profileState)
            var firstActionLambda = composer.rememberedValue()
            if (firstActionChanged || firstActionLambda === empty) {
                firstActionLambda = UserProfileViewLambda8(profileState, 4)
                composer.updateRememberedValue(firstActionLambda)
            }
            val firstAction = firstActionLambda as Function0<Unit>
            // Rebuilt when either the state instance or onCallbackWithArg changes, because
            // UserProfileViewLambda14 captures both.
            val callbackChanged = composer.changedInstance(profileState) or composer.changed(onCallbackWithArg)
            var callbackLambda = composer.rememberedValue()
            if (callbackChanged || callbackLambda === empty) {
                callbackLambda = UserProfileViewLambda14(profileState, onCallbackWithArg)
                composer.updateRememberedValue(callbackLambda)
            }
            val callbackAction = callbackLambda as Function1<Any?, Unit>
            val editAction: Function0<Unit>?
            if (canEdit) {
                composer.startReplaceGroup(-373830893)
                composer.endReplaceGroup()
                editAction = null
            } else {
                composer.startReplaceGroup(-373818461)
                val editChanged = composer.changedInstance(profileState)
                var editLambda = composer.rememberedValue()
                if (editChanged || editLambda === empty) {
                    editLambda = UserProfileViewLambda8(profileState, 5)
                    composer.updateRememberedValue(editLambda)
                }
                editAction = editLambda as Function0<Unit>
                composer.endReplaceGroup()
            }
            // onBackClick, onMainAction and notificationMode are passed through as given, and the
            // sixth argument is null.
            UserProfileViewKt.UserProfileMainActionsSection(
                isCurrentUserForActions,
                canCall,
                onBackClick,
                firstAction,
                callbackAction,
                null,
                editAction,
                onMainAction,
                notificationMode,
                composer,
                0,
            )
            val dmIsEncrypted = profileState.dmIsEncrypted
            // Shown only for another user whose direct-chat encryption is known. The empty groups
            // in this else branch and the ones below keep the same group layout when a section is
            // absent.
            if (!isCurrentUser && dmIsEncrypted != null) {
                composer.startReplaceGroup(-373508957)
                UserProfileViewKt.ConversationSecurityInfo(0, composer, dmIsEncrypted)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-373427272)
                composer.endReplaceGroup()
            }
            if (!isCurrentUser) {
                composer.startReplaceGroup(-373382043)
                val friendUserId = profileState.userId
                val friendUserName = profileState.userName
                // When userName is null, the display name extracted from the user ID is used
                // instead.
                UserProfileViewKt.TuBodyCloseFriendActionSection_2sMOBMc(
                    friendUserId,
                    friendUserName ?: friendUserId.extractedDisplayName,
                    composer,
                    0,
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-373179272)
                composer.endReplaceGroup()
            }
            val profile = publicProfile
            if (profile != null) {
                composer.startReplaceGroup(-373143746)
                UserProfileViewKt.TuBodyProfileInfo(profile, composer, 8)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-373088008)
                composer.endReplaceGroup()
            }
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 26.0f))
            if (!isCurrentUser) {
                composer.startReplaceGroup(-372985832)
                // Block controls appear only for other users, and the section's boolean argument
                // is the inverse of canEdit.
                BlockUserDialogsKt.BlockUserSection(profileState, null, !canEdit, composer, 8, 2)
                BlockUserDialogsKt.BlockUserDialogs(profileState, composer, 8)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-372678312)
                composer.endReplaceGroup()
            }

            // Start DM action
            val startDmActionState = profileState.startDmActionState
            val dmRetryChanged = composer.changedInstance(profileState)
            var dmRetryLambda = composer.rememberedValue()
            if (dmRetryChanged || dmRetryLambda === empty) {
                dmRetryLambda = UserProfileViewLambda8(profileState, 6)
                composer.updateRememberedValue(dmRetryLambda)
            }
            val dmRetry = dmRetryLambda as Function0<Unit>
            // Remembered under a fixed key; it captures profileState with selector 1, while the
            // secret-chat view below uses selector 0.
            val dmConfirmationContent = Expect_jvmKt.rememberComposableLambda(
                713236373,
                true,
                UserProfileViewLambda10(profileState, 1),
                composer,
            )
            val dmErrorMessage = UserProfileViewLambda7(0)
            val dmDismissChanged = composer.changedInstance(profileState)
            var dmDismissLambda = composer.rememberedValue()
            if (dmDismissChanged || dmDismissLambda === empty) {
                dmDismissLambda = UserProfileViewLambda8(profileState, 0)
                composer.updateRememberedValue(dmDismissLambda)
            }
            val dmDismiss = dmDismissLambda as Function0<Unit>
            val onSuccess = onSecondaryAction
            // onSecondaryAction is passed straight through as the success handler, while retry and
            // dismiss are the remembered profileState callbacks.
            AsyncFailureKt.AsyncActionView(
                startDmActionState,
                onSuccess,
                dmRetry,
                dmConfirmationContent,
                UserProfileViewKt.`_lambda$_1592196238`,
                null,
                dmErrorMessage,
                dmDismiss,
                composer,
                27648,
                32,
            )

            // Start secret chat action
            val startSecretChatActionState = profileState.startSecretChatActionState
            // Unlike the direct-chat view, the success handler here is a remembered wrapper over
            // profileState and onSuccess, rebuilt when either changes.
            val secretSuccessChanged = composer.changedInstance(profileState) or composer.changed(onSuccess)
            var secretSuccessLambda = composer.rememberedValue()
            if (secretSuccessChanged || secretSuccessLambda === empty) {
                secretSuccessLambda = `OverridingUtil$7`(8, profileState, onSuccess)
                composer.updateRememberedValue(secretSuccessLambda)
            }
            val secretSuccess = secretSuccessLambda as Function1<Any?, Unit>
            val secretRetryChanged = composer.changedInstance(profileState)
            var secretRetryLambda = composer.rememberedValue()
            if (secretRetryChanged || secretRetryLambda === empty) {
                secretRetryLambda = UserProfileViewLambda8(profileState, 11)
                composer.updateRememberedValue(secretRetryLambda)
            }
            val secretRetry = secretRetryLambda as Function0<Unit>
            val secretConfirmationContent = Expect_jvmKt.rememberComposableLambda(
                -1959554420,
                true,
                UserProfileViewLambda10(profileState, 0),
                composer,
            )
            val secretErrorMessage = UserProfileViewLambda7(6)
            val secretDismissChanged = composer.changedInstance(profileState)
            var secretDismissLambda = composer.rememberedValue()
            if (secretDismissChanged || secretDismissLambda === empty) {
                secretDismissLambda = UserProfileViewLambda8(profileState, 1)
                composer.updateRememberedValue(secretDismissLambda)
            }
            val secretDismiss = secretDismissLambda as Function0<Unit>
            AsyncFailureKt.AsyncActionView(
                startSecretChatActionState,
                secretSuccess,
                secretRetry,
                secretConfirmationContent,
                UserProfileViewKt.`_lambda$_1277168855`,
                null,
                secretErrorMessage,
                secretDismiss,
                composer,
                27648,
                32,
            )
            // Closes the root column opened at the top of the body.
            composer.endNode()
        } else {
            // When the body is skipped, the composer keeps the output of the last run for this
            // group.
            composer.skipToGroupEnd()
        }
    }
}
