/*
 * Builds the mail compose screen as composable content, with the work chosen by `kind`. Kind 0
 * draws a scrollable column holding the status banner, the header card, the body field, an
 * attachments card when there are attachments, and a save/send button row. Kind 1 draws the header
 * card rows. Kind 0 creates a kind-1 instance through the second constructor and hands it to
 * MailSectionCard, so both share one mailState, fromAddress, keyboardOptions and ccBccVisible.
 * User actions go back into mailState through remembered callbacks, and the cc/bcc rows follow the
 * ccBccVisible state.
 */
package io.element.android.features.preferences.impl.mail

import androidx.camera.camera2.adapter.`ZoomValue$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKtMerged as ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKtMerged as ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKtMerged as RowKt
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.foundation.layout.internal.throwIllegalArgumentException
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.`SurfaceKt$$ExternalSyntheticOutline0`
import androidx.compose.material3.`DateInputKt$$ExternalSyntheticLambda1`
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
import io.element.android.features.preferences.impl.labs.LabsViewKtExternalSyntheticLambda2
import ua.tubody.messenger.R

/**
 * For kind 0, invoke reads (PaddingValues, GapComposer, Int changed). For kind 1, it reads
 * (unused, GapComposer, Int changed). Arguments of any other type throw ClassCastException at the
 * casts.
 */
@Suppress("UNCHECKED_CAST")
class TuBodyMailMessageViewsExternalSyntheticLambda2 private constructor(
    val kind: Int,
    val mailState: TuBodyMailState,
    val fromAddress: String,
    val keyboardOptions: KeyboardOptions,
    val ccBccVisible: MutableState<Boolean>,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Parameters in (state, address) order select kind 0, the full screen content.
     */
    constructor(
        mailState: TuBodyMailState,
        fromAddress: String,
        keyboardOptions: KeyboardOptions,
        ccBccVisible: MutableState<Boolean>,
    ) : this(0, mailState, fromAddress, keyboardOptions, ccBccVisible)

    /**
     * Putting the String first is the only thing that tells this overload from the one above,
     * since both take the same parameter types. This order selects kind 1, the header rows.
     */
    constructor(
        fromAddress: String,
        mailState: TuBodyMailState,
        keyboardOptions: KeyboardOptions,
        ccBccVisible: MutableState<Boolean>,
    ) : this(1, mailState, fromAddress, keyboardOptions, ccBccVisible)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                // Screen content: scrollable compose form with header card, body, attachments and action buttons
                val values = p1 as PaddingValues
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // When the caller has not said whether the padding changed (both bits under mask 6
                // clear), the composer is asked. It then folds in 4 for changed or 2 for
                // unchanged, so the skip test below has an answer.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(values)) 4 else 2)
                }
                // The body is skipped only when the bits under mask 0x13 equal exactly 18. For
                // example, changed=0 becomes 2 after the check above, and 2 and 0x13 is 2, so the
                // screen is composed.
                val shouldExecute = composer.shouldExecute(changed and 1, (changed and 0x13) != 18)
                val applier = composer.applier
                if (shouldExecute) {
                    val companion = Modifier.Companion
                    // The order is fill the screen, inset by the incoming padding, add IME
                    // padding, then scroll, then 14 horizontal and 6 vertical inner padding.
                    // Because the scroll comes after the insets, the scrolling area stays inside
                    // the padded, keyboard-aware region.
                    val modifier = OffsetKt.padding_VpY3zN4(
                        ImageKt.`scroll$default`(
                            OffsetKt.imePadding(OffsetKt.padding(SizeKt.fillMaxSize(companion, 1.0f), values)),
                            ImageKt.rememberScrollState(composer),
                            true,
                        ),
                        14.0f,
                        6.0f,
                    )
                    // The children are start-aligned with 10 between them.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(10.0f)),
                        Alignment.Start,
                        composer,
                        6,
                    )
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val columnModifier = ZIndexModifierKt.materializeModifier(composer, modifier)
                    // Without an applier no layout node can be emitted, so this bails out through
                    // invalidApplier.
                    if (applier == null) {
                        Updater.invalidApplier()
                    }
                    // This opens the column's layout node: a new node is created while inserting,
                    // otherwise the existing one is reused. The matching close is
                    // composer.endNode() after the Spacer at the bottom.
                    composer.startReusableNode()
                    val nodeConstructor = LayoutNode.Constructor
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, localMap, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(composer, columnModifier, setModifier)

                    val compose = mailState.compose
                    // The banner shows the draft-saved status while there is one, and falls back
                    // to mailState.statusBanner only when that status is null.
                    var bannerStatus = compose.draftSavedStatus
                    if (bannerStatus == null) {
                        bannerStatus = mailState.statusBanner
                    }
                    val errorMessage = mailState.errorMessage
                    // The remembered slot keeps the banner callback. It is rebuilt only when
                    // mailState is a new instance, or on first composition while the slot is still
                    // Composer.Empty. Remembered slots are read by position, so these calls must
                    // keep the same order on every composition.
                    val bannerStateChanged = composer.changedInstance(mailState)
                    var bannerAction = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (bannerStateChanged || bannerAction === empty) {
                        bannerAction = TuBodyMailViewExternalSyntheticLambda26(mailState, 1)
                        composer.updateRememberedValue(bannerAction)
                    }
                    TuBodyMailDesignKt.MailBanner(bannerStatus, errorMessage, bannerAction as () -> Unit, null, composer, 0, 8)
                    // The header card, padded 14 horizontally and 6 vertically, gets a kind-1
                    // instance of this class as its content. That instance carries the same four
                    // values, so the header rows and the rest of the form edit the same state.
                    TuBodyMailDesignKt.MailSectionCard(
                        null,
                        null,
                        false,
                        PaddingValuesImpl(androidx.compose.ui.unit.Dp(14.0f), androidx.compose.ui.unit.Dp(6.0f), androidx.compose.ui.unit.Dp(14.0f), androidx.compose.ui.unit.Dp(6.0f)),
                        Expect_jvmKt.rememberComposableLambda(
                            -1823707186,
                            true,
                            TuBodyMailMessageViewsExternalSyntheticLambda2(fromAddress, mailState, keyboardOptions, ccBccVisible),
                            composer,
                        ),
                        composer,
                        27648,
                        7,
                    )

                    val body = compose.body
                    val attachments: Collection<*> = compose.attachments
                    val bodyModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val bodyStateChanged = composer.changedInstance(mailState)
                    var onBodyChange = composer.rememberedValue()
                    if (bodyStateChanged || onBodyChange === empty) {
                        onBodyChange = TuBodyMailViewExternalSyntheticLambda24(mailState, 1)
                        composer.updateRememberedValue(onBodyChange)
                    }
                    // The multi-line body field has the placeholder "Текст письма" (message text).
                    // Each edit goes through the remembered onBodyChange into mailState.
                    TuBodyMailDesignKt.MailTextField_pU6N4AM(
                        body, onBodyChange as (String) -> Unit, "Текст письма", bodyModifier, null,
                        null, false, 9, null, 20.0f, false, false, null, false, composer, 819465600, 0, 15664,
                    )
                    // Both branches open and close a replace group with different keys. This lets
                    // the composer swap cleanly between the empty and the non-empty case when
                    // attachments come and go.
                    if (!attachments.isEmpty()) {
                        composer.startReplaceGroup(63442266)
                        TuBodyMailDesignKt.MailSectionCard(
                            null,
                            `ZoomValue$$ExternalSyntheticOutline0`.m(attachments.size, "Вложения · "),
                            false,
                            null,
                            Expect_jvmKt.rememberComposableLambda(
                                463891155,
                                true,
                                TuBodyMailViewExternalSyntheticLambda5(mailState, 1),
                                composer,
                            ),
                            composer,
                            24576,
                            13,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(64913557)
                        composer.endReplaceGroup()
                    }

                    // Action row: save draft and send
                    val rowModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    // The buttons sit in a full-width row, vertically centred with 10 between
                    // them.
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(10.0f)),
                        Alignment.CenterVertically,
                        composer,
                        54,
                    )
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val rowMaterialized = ZIndexModifierKt.materializeModifier(composer, rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocalMap, setLocals)
                    // The row's key hash goes through a shared helper, in place of the direct
                    // set_impl call used for the column.
                    `SurfaceKt$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    val saveIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_save, composer, 6)
                    // The weight is the literal 1, so this guard never throws and the clamp below
                    // always yields 1.
                    if (!(1.0f > 0.0)) {
                        throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val maxWeight = Float.MAX_VALUE
                    // Save gets weight 1 and send gets 1.4. Of the width left after the 10
                    // spacing, save takes 1/2.4 (about 42%) and send takes 1.4/2.4 (about 58%).
                    val saveWeight = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    val saveStateChanged = composer.changedInstance(mailState)
                    var onSaveDraft = composer.rememberedValue()
                    if (saveStateChanged || onSaveDraft === empty) {
                        onSaveDraft = TuBodyMailViewExternalSyntheticLambda26(mailState, 2)
                        composer.updateRememberedValue(onSaveDraft)
                    }
                    // The "Черновик" (draft) button saves the draft through its own remembered
                    // callback.
                    TuBodyMailDesignKt.MailGlassButton_UAEDBB0(
                        52.0f, 1572870, 48, 0L, composer, saveWeight, saveIcon,
                        "Черновик", onSaveDraft as () -> Unit, false,
                    )
                    // The label reads "Отправка…" (sending) while compose.isSending is true, and
                    // "Отправить" (send) otherwise.
                    val sendLabel = if (compose.isSending) "Отправка…" else "Отправить"
                    val sendIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_send_solid, composer, 6)
                    val isSending = compose.isSending
                    // The send button is disabled while a send is in progress, so taps during that
                    // time do not reach onSend. isSending is also passed to the button on its own.
                    val enabled = !isSending
                    if (!(1.4f > 0.0)) {
                        throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val sendWeight = LayoutWeightElement(if (!(1.4f > Float.MAX_VALUE)) 1.4f else maxWeight, true)
                    val sendStateChanged = composer.changedInstance(mailState)
                    var onSend = composer.rememberedValue()
                    if (sendStateChanged || onSend === empty) {
                        onSend = TuBodyMailViewExternalSyntheticLambda26(mailState, 3)
                        composer.updateRememberedValue(onSend)
                    }
                    TuBodyMailDesignKt.MailGradientButton_au3_HiA(
                        sendLabel, onSend as () -> Unit, sendWeight, enabled, isSending,
                        sendIcon, 0.0f, composer, 0, 64,
                    )
                    // The first end closes the row node. The Spacer then adds 16 of height at the
                    // bottom of the column, and the second end closes the column node opened at
                    // the top.
                    composer.endNode()
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 16.0f))
                    composer.endNode()
                } else {
                    // When the skip test says nothing changed, the whole group keeps its previous
                    // content.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Header card rows: from, to, optional cc/bcc, subject
                val composer = p2 as GapComposer
                // For kind 1, p1 is not read, and the group is skipped only when the bits under
                // mask 0x11 equal 16.
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The "От" (from) row shows fromAddress through its content lambda.
                    TuBodyMailMessageViewsKt.ComposeFieldRow(
                        "От",
                        Expect_jvmKt.rememberComposableLambda(
                            738465780,
                            true,
                            `DateInputKt$$ExternalSyntheticLambda1`(fromAddress, 27),
                            composer,
                        ),
                        composer,
                        54,
                    )
                    TuBodyMailDesignKt.MailDivider(null, composer, 0)
                    // Only the "Кому" (to) row receives ccBccVisible along with mailState and
                    // keyboardOptions.
                    TuBodyMailMessageViewsKt.ComposeFieldRow(
                        "Кому",
                        Expect_jvmKt.rememberComposableLambda(
                            -1838507477,
                            true,
                            LabsViewKtExternalSyntheticLambda2(mailState, keyboardOptions, ccBccVisible, 16),
                            composer,
                        ),
                        composer,
                        54,
                    )
                    // The "Копия" (cc) and "Скрытая" (bcc) rows, each with a divider before it,
                    // appear only while ccBccVisible is true. Both branches open a replace group,
                    // so flipping the flag swaps the content cleanly.
                    if (ccBccVisible.value) {
                        composer.startReplaceGroup(1277154967)
                        TuBodyMailDesignKt.MailDivider(null, composer, 0)
                        TuBodyMailMessageViewsKt.ComposeFieldRow(
                            "Копия",
                            Expect_jvmKt.rememberComposableLambda(
                                -1540841905,
                                true,
                                TuBodyMailMessageViewsExternalSyntheticLambda36(mailState, keyboardOptions, 0),
                                composer,
                            ),
                            composer,
                            54,
                        )
                        TuBodyMailDesignKt.MailDivider(null, composer, 0)
                        TuBodyMailMessageViewsKt.ComposeFieldRow(
                            "Скрытая",
                            Expect_jvmKt.rememberComposableLambda(
                                -487127098,
                                true,
                                TuBodyMailMessageViewsExternalSyntheticLambda36(mailState, keyboardOptions, 1),
                                composer,
                            ),
                            composer,
                            54,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1278228404)
                        composer.endReplaceGroup()
                    }
                    TuBodyMailDesignKt.MailDivider(null, composer, 0)
                    // The "Тема" (subject) row always comes last, after a divider.
                    TuBodyMailMessageViewsKt.ComposeFieldRow(
                        "Тема",
                        Expect_jvmKt.rememberComposableLambda(
                            -12871700,
                            true,
                            TuBodyMailViewExternalSyntheticLambda32(mailState, 1),
                            composer,
                        ),
                        composer,
                        54,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
