/*
 * Renders one of several mail-screen bodies, picked by variant, when Compose calls invoke with an
 * argument, the composer and a changed-flags int; each branch reads from the shared state and
 * returns Unit. Each branch first asks the composer whether it must run, and if not, skips to the
 * end of its group. Branches that lay out rows or columns build the layout node by hand: start a
 * reusable node, create or reuse it, set the measure policy, locals, key hash and modifier, then
 * close it with endNode. Click callbacks live in remembered slots and are rebuilt only when state,
 * or a row index, changes.
 */
@file:Suppress("UNCHECKED_CAST")

package io.element.android.features.preferences.impl.mail

import androidx.compose.foundation.ImageKtMerged as ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKtMerged as ColumnKt
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKtMerged as RowKt
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierMerged as ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.style.TextAlign

import coil3.decode.DecodeUtilsMerged as DecodeUtils

import com.squareup.moshi.`JsonReader$Token$EnumUnboxingLocalUtility`

import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt.MailDivider
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt.MailEnvelopeHero_uFdPcIQ
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt.MailGradientButton_au3_HiA
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt.MailIconButton_ZfqMctQ
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt.MailSettingsRow_EVJuX4I
import io.element.android.libraries.designsystem.components.tubody.TuBodyPremiumMainUiKt
import io.element.android.libraries.designsystem.theme.components.TextKt

import io.element.android.x.merged.MathKtMerged as MathKt

import okhttp3.internal.http2.`Http2Connection$$ExternalSyntheticLambda5`

import ua.tubody.messenger.R

/**
 * Several composable bodies of the mail screen in one class; [variant] picks the one to run.
 */
class TuBodyMailViewLambda5(
    @JvmField val state: TuBodyMailState,
    @JvmField val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Variant 4 reads o as the PaddingValues it lays out inside; the other branches read the
     * composer from o1 and the changed flags from o2. The method always returns Unit, whichever
     * branch ran.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        // These node setters, the node factory, the remember sentinel and the Modifier companion
        // are read once here so the node-building branches below can share them.
        val setModifier = ComposeUiNode.Companion.SetModifier
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val layoutNodeFactory = LayoutNode.Constructor
        val empty = Composer.Companion.Empty
        val companion = Modifier.Companion
        val unit = Unit
        // Variants 0 to 6 each have a branch, and any other value falls through to the scrollable
        // policy column in else.
        when (variant) {
            0 -> {
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                // The low bit of the flags and the masked test together tell shouldExecute whether
                // this body must run; when it must not, skipToGroupEnd keeps the composer's slot
                // position in step.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val createdEmail = state.createdEmail
                    // A null createdEmail is passed on as an empty string, so the overlay always
                    // gets a non-null value.
                    MailCreatedOverlay(createdEmail ?: "", composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                val shouldExecute = composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)
                // The applier is read once before the loop but checked inside it, so an empty
                // attachment list never reaches the check.
                val applier = composer.applier
                if (shouldExecute) {
                    // Each attachment becomes one full-width row holding an icon tile, a weighted
                    // text column and a close button; with no attachments nothing is emitted.
                    state.compose.attachments.forEachIndexed { index, attachment ->
                        val rowModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                        val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Companion.CenterVertically, composer, 48)
                        val rowHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowMaterialized = ZIndexModifierKt.materializeModifier(composer, rowModifier)
                        // Without an applier no node can be created, so invalidApplier is called
                        // and the throw stops composition before startReusableNode runs.
                        if (applier == null) {
                            Updater.invalidApplier()
                            throw NullPointerException()
                        }
                        // Opens the row node: on the first composition (inserting) a new node
                        // comes from the factory, otherwise the existing node is reused. The five
                        // updates after it must follow while this node is current.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(layoutNodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, rowLocals, setResolvedCompositionLocals)
                        Updater.set_impl(composer, rowHash, setCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, rowMaterialized, setModifier)
                        TuBodyPremiumMainUiKt.TuBodyGlassIconTile_u4SGt0E(
                            DecodeUtils.vectorResource(R.drawable.ic_compound_attachment, composer, 6),
                            null, MailViolet, 34.0f, composer, 24576, 10
                        )
                        // Builds the modifier for the text column from companion with 10.0f and
                        // 1.0f, so the column takes the width left between the tile and the close
                        // button.
                        val weightModifier = `JsonReader$Token$EnumUnboxingLocalUtility`.m(companion, 10.0f, composer, 1.0f, true)
                        val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                        val columnHash = composer.compositeKeyHashCode.hashCode()
                        val columnLocals = composer.currentCompositionLocalMap
                        val columnMaterialized = ZIndexModifierKt.materializeModifier(composer, weightModifier)
                        // Opens a second node nested inside the row; it is closed by the endNode
                        // after the two texts, and the row by the final endNode.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(layoutNodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, columnLocals, setResolvedCompositionLocals)
                        Updater.set_impl(composer, columnHash, setCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, columnMaterialized, setModifier)
                        // The file name is shown in a single line in medium body type.
                        TextKt.Text_7emL0lc(
                            attachment.name, null, 0L, null, null, 2, false, 0, 1, null,
                            TypographyTokens.fontBodyMdMedium, composer, 806879232, 0, 1470
                        )
                        // The size line is the byte count of the attachment data, formatted by
                        // formatMailSize, in secondary colour.
                        TextKt.Text_7emL0lc(
                            formatMailSize(attachment.bytes.size.toLong()), null, ElementTheme.getColors(composer).textSecondary,
                            null, null, 0, false, 0, 0, null, TypographyTokens.fontBodyXsRegular, composer, 0, 0, 2042
                        )
                        composer.endNode()
                        val closeIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_close, composer, 6)
                        // The accessibility label is the word "Убрать" joined to the file name, so
                        // each row's button is told apart by its name.
                        val removeDescription = "Убрать " + attachment.name
                        // Uses a non-short-circuit or so both changed checks always run and read
                        // their slots in the same order on every composition.
                        val changed = composer.changedInstance(state) or composer.changed(index)
                        var onRemoveClick = composer.rememberedValue()
                        // The callback is rebuilt only when state or index changed or the slot
                        // still holds the Empty sentinel (first composition); otherwise the stored
                        // instance is reused.
                        if (changed || onRemoveClick === empty) {
                            onRemoveClick = `Http2Connection$$ExternalSyntheticLambda5`(state, index, 2)
                            composer.updateRememberedValue(onRemoveClick)
                        }
                        MailIconButton_ZfqMctQ(
                            32.0f, 1769472, 8, MailDangerRed.value.toLong(), composer, null, closeIcon, removeDescription,
                            onRemoveClick as Function0<Unit>, false
                        )
                        composer.endNode()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // quota is read before the skip check but used only when the body runs.
                val quota = state.quota
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val account = state.account
                    // The limit is the quota limit only when it is positive, else the account
                    // quota, else 0. Example: quota limit 0 and account quota 1000 gives 1000;
                    // both missing gives 0.
                    val limitBytes = quota?.limitBytes?.takeIf { it > 0L } ?: account?.quotaBytes ?: 0L
                    val usedBytes: Long? = quota?.usedBytes
                    // The bar fraction needs both a used value and a positive limit; 250 used of
                    // 1000 gives 0.25, and usage over the limit is clamped to 1.0.
                    val fraction = if (usedBytes != null && limitBytes > 0L) {
                        (usedBytes.toFloat() / limitBytes).coerceIn(0.0f, 1.0f)
                    } else {
                        0.0f
                    }
                    // Three texts: "used из limit" when both are known, "Доступно" with the limit
                    // when only the limit is known, and "Считаем…" when the limit is 0.
                    val subtitle = if (usedBytes != null && limitBytes > 0L) {
                        formatMailSize(usedBytes) + " из " + formatMailSize(limitBytes)
                    } else if (limitBytes > 0L) {
                        "Доступно " + formatMailSize(limitBytes)
                    } else {
                        "Считаем…"
                    }
                    MailSettingsRow_EVJuX4I(
                        DecodeUtils.vectorResource(R.drawable.ic_compound_cloud, composer, 6), "Хранилище", null,
                        subtitle, null, 0L, 0L, null, composer, 48, 244
                    )
                    // Draws the bar from the fraction above, so the bar shows 0 whenever the
                    // subtitle is not the used-of-limit form.
                    MailStorageBar(fraction, composer, 0)
                    // A missing account or daily limit shows 30 letters per day; the else branch
                    // passes the same fallback to the policy content.
                    val sendLimitText = "Лимит отправки: " + (account?.dailySendLimit ?: 30) + " писем в сутки"
                    TextKt.Text_7emL0lc(
                        sendLimitText, null, ElementTheme.getColors(composer).textSecondary, null, null, 0,
                        false, 0, 0, null, TypographyTokens.fontBodyXsRegular, composer, 0, 0, 2042
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val shieldIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_shield, composer, 6)
                    // The security and privacy rows each keep their own remembered callback; each
                    // rememberedValue call reads the next slot, so the two stay in this order.
                    val securityChanged = composer.changedInstance(state)
                    var onSecurityClick = composer.rememberedValue()
                    if (securityChanged || onSecurityClick === empty) {
                        // The security row's callback is built from state with 14, and the privacy
                        // row's below with 15.
                        onSecurityClick = TuBodyMailViewLambda26(state, 14)
                        composer.updateRememberedValue(onSecurityClick)
                    }
                    MailSettingsRow_EVJuX4I(
                        shieldIcon, "Безопасность", null, "TLS 1.3, безопасный HTML, ключи в Android Keystore",
                        onSecurityClick as Function0<Unit>, 0L, 0L, null, composer, 3120, 228
                    )
                    // A divider separates the two settings rows.
                    MailDivider(null, composer, 0)
                    val lockIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_lock, composer, 6)
                    val privacyChanged = composer.changedInstance(state)
                    var onPrivacyClick = composer.rememberedValue()
                    if (privacyChanged || onPrivacyClick === empty) {
                        onPrivacyClick = TuBodyMailViewLambda26(state, 15)
                        composer.updateRememberedValue(onPrivacyClick)
                    }
                    MailSettingsRow_EVJuX4I(
                        lockIcon, "Политика конфиденциальности", null, "Кто и когда может получить доступ к почте",
                        onPrivacyClick as Function0<Unit>, 0L, 0L, null, composer, 3120, 228
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val values = o as PaddingValues
                val composer = o1 as GapComposer
                var intValue = o2 as Int
                // When the caller gave no information about values (bits 6 clear), the composer
                // compares values itself and records 4 if it changed or 2 if not.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (composer.changed(values)) 4 else 2)
                }
                // This branch uses mask 0x13 and 18 instead of 0x11 and 16 because the flags now
                // also carry the state of values.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
                    // Fills the screen, applies the given PaddingValues, then a further padding
                    // call with 24.0.
                    val columnModifier = OffsetKt.`padding_VpY3zN4$default`(
                        OffsetKt.padding(SizeKt.fillMaxSize(companion, 1.0f), values), 24.0f, 0.0f, 2
                    )
                    // The column centres its children both vertically and horizontally, so the
                    // signed-out message sits in the middle of the screen.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Center, Alignment.Companion.CenterHorizontally, composer, 54)
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = ZIndexModifierKt.materializeModifier(composer, columnModifier)
                    // Same guard as in the attachment rows: no applier stops composition before a
                    // node is opened.
                    if (composer.applier == null) {
                        Updater.invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, columnHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    // A 96.0 envelope hero with the email icon heads the message.
                    MailEnvelopeHero_uFdPcIQ(null, 96.0f, DecodeUtils.vectorResource(R.drawable.ic_compound_email, composer, 6), composer, 48, 1)
                    TextKt.Text_7emL0lc(
                        "Вы вышли из Example Inbox", null, ElementTheme.getColors(composer).textPrimary, null,
                        TextAlign(3), 0, false, 0, 0, null, TypographyTokens.fontHeadingMdBold, composer, 6, 0, 2010
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                    val email = state.account?.email
                    // The two branches use different replace-group keys, so switching between "no
                    // email" and "email shown" replaces that group's slots cleanly; with no email,
                    // the group is empty and no extra spacer appears.
                    if (email == null) {
                        composer.startReplaceGroup(66897044)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(66897045)
                        TextKt.Text_7emL0lc(
                            email, null, MailIndigo, null, null, 0, false, 0, 0, null,
                            TypographyTokens.fontBodyLgMedium, composer, 0, 0, 2042
                        )
                        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                        composer.endReplaceGroup()
                    }
                    // The explanatory text is centred and in secondary colour, followed by a 24.0
                    // gap before the button.
                    TextKt.Text_7emL0lc(
                        "Ящик и письма сохранены. Мессенджер остаётся подключён — вернуться в почту можно в любой момент.",
                        null, ElementTheme.getColors(composer).textSecondary, null, TextAlign(3), 0, false,
                        0, 0, null, TypographyTokens.fontBodyMdRegular, composer, 6, 0, 2010
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 24.0f))
                    val restartIcon = DecodeUtils.vectorResource(R.drawable.ic_compound_restart, composer, 6)
                    val buttonModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val changedInstance = composer.changedInstance(state)
                    var onConnectClick = composer.rememberedValue()
                    // The connect callback is rebuilt from state with 18 only when state changed
                    // or on first composition.
                    if (changedInstance || onConnectClick === empty) {
                        onConnectClick = TuBodyMailViewLambda26(state, 18)
                        composer.updateRememberedValue(onConnectClick)
                    }
                    MailGradientButton_au3_HiA(
                        "Подключить почту", onConnectClick as Function0<Unit>, buttonModifier, false, false,
                        restartIcon, 0.0f, composer, 390, 88
                    )
                    // Closes the column node opened above; it must pair with that
                    // startReusableNode.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val listModifier = SizeKt.fillMaxSize(companion, 1.0f)
                    // The list is padded 14.0 at start and end, 6.0 at top and 96.0 at bottom,
                    // with items spaced 8.0 apart.
                    val contentPadding = PaddingValuesImpl(androidx.compose.ui.unit.Dp(14.0f), androidx.compose.ui.unit.Dp(6.0f), androidx.compose.ui.unit.Dp(14.0f), androidx.compose.ui.unit.Dp(96.0f))
                    val arrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(8.0f))
                    val changedInstance = composer.changedInstance(state)
                    var listContent = composer.rememberedValue()
                    // The LazyColumn content lambda is built from state with 9 and kept across
                    // recompositions until state changes.
                    if (changedInstance || listContent === empty) {
                        listContent = TuBodyMailViewLambda24(state, 9)
                        composer.updateRememberedValue(listContent)
                    }
                    MathKt.LazyColumn(
                        listModifier, null, contentPadding, false, arrangement, null, null, false, null,
                        listContent as Function1<Any?, Unit>, composer, 24582, 490
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // The empty state gets the whole state object rather than single fields.
                    MailEmptyState(state, composer, 8)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = o1 as GapComposer
                val intValue = o2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // The column has a fixed height of 360.0 and scrolls vertically, with scroll
                    // position held by rememberScrollState, so long policy text stays inside that
                    // height.
                    val columnModifier = ImageKt.`scroll$default`(
                        SizeKt.height_3ABfNKs(companion, 360.0f), ImageKt.rememberScrollState(composer), true
                    )
                    // Children are spaced 12.0 apart and aligned to the start edge.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(12.0f)),
                        Alignment.Companion.Start, composer, 6
                    )
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = ZIndexModifierKt.materializeModifier(composer, columnModifier)
                    // As in the other node-building branches, no applier means no node is opened.
                    if (composer.applier == null) {
                        Updater.invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, columnHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    // Passes the account's daily send limit, or 30 when the account or limit is
                    // missing, matching the storage body's text.
                    MailPolicyContent(state.account?.dailySendLimit ?: 30, composer, 0)
                    // Closes the scroll column opened above.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Unit is returned whether a branch ran or skipped.
        return unit
    }
}
