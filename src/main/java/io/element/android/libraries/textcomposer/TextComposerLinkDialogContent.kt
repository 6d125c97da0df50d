/*
 * Renders one of several composable bodies, picked by classId, and each one reads or writes the
 * single MutableState it was built with. Every branch first asks the composer whether it must run;
 * if not, it calls skipToGroupEnd so the composer's slot table stays in step without emitting
 * anything. Branches with an input keep their change callback in the composer's remembered slot,
 * so one callback object is reused across recompositions. Ids 0, 6, 7 and the default branch build
 * TextComposerLinkDialogTextSetter instances, which write the typed text back into the state. The
 * first argument is only cast to the scope the caller supplies.
 */
package io.element.android.libraries.textcomposer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKtMerged as OffsetKt
import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import coil3.decode.DecodeUtilsMerged as DecodeUtils

import io.element.android.features.messages.impl.timeline.components.CallMenuItemKt
import io.element.android.features.preferences.impl.admin.AdminDesignKt
import io.element.android.features.preferences.impl.admin.`AdminPanelViewKt$$ExternalSyntheticLambda15`
import io.element.android.features.preferences.impl.admin.RoleFilter
import io.element.android.features.preferences.impl.admin.vpn.`AdminVpnViewKt$$ExternalSyntheticLambda34`
import io.element.android.features.preferences.impl.mail.TuBodyMailDesignKt
import io.element.android.features.preferences.impl.mail.`TuBodyMailViewKt$$ExternalSyntheticLambda6`
import io.element.android.libraries.qrcode.`QrCodeImageKt$$ExternalSyntheticLambda0`

import kotlin.Pair
import io.element.android.x.merged.TypesJVMMerged as TypesJVMKt
import io.element.android.x.merged.KClassifiersMerged as KClassifiers


import ua.tubody.messenger.R

// Composable content selected by classId; each id renders one field or row bound to the state.
class TextComposerLinkDialogContent(
    private val classId: Int,
    private val state: MutableState<Any?>,
) : Function3<Any?, Any?, Any?, Unit> {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (classId) {
            0 -> {
                // Each branch casts p1 to the scope its caller provides (a lazy item, animated
                // visibility or column scope); a different scope throws ClassCastException.
                p1 as LazyItemScopeImpl
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // changed and 17 equals 16 only when bit 4 is set and bit 0 is clear. For example,
                // changed = 16 makes the second argument false, so the composer may skip the body,
                // while 0 or 17 make it true and the body runs.
                if (composer.shouldExecute(changed and 1, changed and 17 != 16)) {
                    val label = TypesJVMKt.stringResource(R.string.common_text, composer)
                    // Reading the state during composition ties this item to it, so each write
                    // recomposes the field; a value that is not a String throws here.
                    val value = state.value as String?
                    var onValueChange = composer.rememberedValue()
                    // Composer.Empty marks a slot that was never filled, so the setter is built
                    // only on first composition and the same instance comes back afterwards. Id 3
                    // makes it store the text in this state.
                    if (onValueChange === Composer.Empty) {
                        onValueChange = TextComposerLinkDialogTextSetter(3, state)
                        composer.updateRememberedValue(onValueChange)
                    }
                    // The remembered slot is typed Any?, so the callback is cast back to Function1
                    // before it is handed to the field.
                    KClassifiers.TextFieldListItem(label, value, onValueChange as Function1<Any?, Unit>, null, 0, 0, null, null, composer, 384)
                } else composer.skipToGroupEnd()
            }
            1 -> {
                p1 as AnimatedVisibilityScope
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, changed and 17 != 16)) {
                    // A change of the state, to null or to another string, recomposes this body
                    // because the value is read here.
                    val value = state.value as String?
                    if (value == null) {
                        // Each branch opens a replace group with its own key. Switching between
                        // null and non-null therefore replaces the group's slots instead of
                        // matching the badge against an empty group, and null leaves just an empty
                        // group.
                        composer.startReplaceGroup(-1037279204)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1037279203)
                        // The badge gets the string itself and a Modifier padded by 8 on every
                        // side.
                        CallMenuItemKt.FloatingDateBadge(value, OffsetKt.padding_3ABfNKs(Modifier, 8.0f), composer, 48)
                        composer.endReplaceGroup()
                    }
                } else composer.skipToGroupEnd()
            }
            2 -> {
                p1 as LazyItemScopeImpl
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, changed and 17 != 16)) {
                    // The chip options are rebuilt on every run of this body, pairing each
                    // RoleFilter with its localized label in the order ALL, ADMIN, SERVICE, USER.
                    val chipOptions = listOf(
                        Pair(RoleFilter.ALL, TypesJVMKt.stringResource(R.string.screen_admin_filter_role_all, composer)),
                        Pair(RoleFilter.ADMIN, TypesJVMKt.stringResource(R.string.screen_admin_filter_role_admin, composer)),
                        Pair(RoleFilter.SERVICE, TypesJVMKt.stringResource(R.string.screen_admin_filter_role_service, composer)),
                        Pair(RoleFilter.USER, TypesJVMKt.stringResource(R.string.screen_admin_filter_role_user, composer)),
                    )
                    // A null state is passed on as the selected value, and a value that is not a
                    // RoleFilter throws on this cast.
                    val value = state.value as RoleFilter?
                    val changedInstance = composer.changed(state)
                    var onSelect = composer.rememberedValue()
                    // Unlike the other branches, the callback is also rebuilt when
                    // composer.changed reports a different state object than last time, so the
                    // remembered callback always holds the current state.
                    if (changedInstance || onSelect === Composer.Empty) {
                        onSelect = `AdminPanelViewKt$$ExternalSyntheticLambda15`(5, state)
                        composer.updateRememberedValue(onSelect)
                    }
                    AdminDesignKt.AdminChipRow(chipOptions, value, onSelect as Function1<Any?, Unit>, null, composer, 0)
                } else composer.skipToGroupEnd()
            }
            3 -> {
                p1 as ColumnScopeInstance
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, changed and 17 != 16)) {
                    val value = state.value as String?
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === Composer.Empty) {
                        // The callback is created once, with id 2 and this state, and later
                        // recompositions reuse it even though the label string is looked up again
                        // each run.
                        onValueChange = `AdminVpnViewKt$$ExternalSyntheticLambda34`(2, state)
                        composer.updateRememberedValue(onValueChange)
                    }
                    AdminDesignKt.AdminTextField(
                        value, onValueChange as Function1<Any?, Unit>,
                        TypesJVMKt.stringResource(R.string.screen_admin_rewards_revoke_reason, composer), null, null, false, false, false, false, 2, null, composer,
                        905969712, 0, 1272,
                    )
                } else composer.skipToGroupEnd()
            }
            4 -> {
                p1 as ColumnScopeInstance
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, changed and 17 != 16)) {
                    // The icon is resolved from its drawable resource on every run, and the same
                    // danger color is passed for both color arguments of the row.
                    val vectorResource = DecodeUtils.vectorResource(R.drawable.ic_compound_sign_out, composer, 6)
                    val dangerColor = TuBodyMailDesignKt.MailDangerRed
                    var onClick = composer.rememberedValue()
                    // The click handler is remembered with id 2 and this state, so the row gets
                    // the same handler object each time it recomposes.
                    if (onClick === Composer.Empty) {
                        onClick = `TuBodyMailViewKt$$ExternalSyntheticLambda6`(2, state)
                        composer.updateRememberedValue(onClick)
                    }
                    TuBodyMailDesignKt.MailSettingsRow_EVJuX4I(
                        vectorResource, "\u0412\u044B\u0439\u0442\u0438 \u0438\u0437 \u043F\u043E\u0447\u0442\u044B", null,
                        "\u041C\u0435\u0441\u0441\u0435\u043D\u0434\u0436\u0435\u0440 \u043E\u0441\u0442\u0430\u043D\u0435\u0442\u0441\u044F \u043F\u043E\u0434\u043A\u043B\u044E\u0447\u0451\u043D, \u043F\u0438\u0441\u044C\u043C\u0430 \u0441\u043E\u0445\u0440\u0430\u043D\u044F\u0442\u0441\u044F",
                        onClick as Function0<Unit>, dangerColor, dangerColor, null, composer, 27696, 132,
                    )
                } else composer.skipToGroupEnd()
            }
            5 -> {
                p1 as ColumnScopeInstance
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, changed and 17 != 16)) {
                    // The folder name shown in the field comes from the state, and a value that is
                    // not a String throws on this cast.
                    val value = state.value as String
                    val vectorResource = DecodeUtils.vectorResource(R.drawable.ic_compound_folder, composer, 6)
                    // The field is given a modifier that fills the full width of the column.
                    val modifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === Composer.Empty) {
                        // Built once per slot with id 6, so typing into the field recomposes it
                        // without creating a new callback.
                        onValueChange = `QrCodeImageKt$$ExternalSyntheticLambda0`(6, state)
                        composer.updateRememberedValue(onValueChange)
                    }
                    TuBodyMailDesignKt.MailTextField_pU6N4AM(
                        value, onValueChange as Function1<Any?, Unit>, "\u041D\u0430\u0437\u0432\u0430\u043D\u0438\u0435 \u043F\u0430\u043F\u043A\u0438",
                        modifier, vectorResource, null, false, 0, null, 0f, false, false, null, false, composer, 3504, 0, 16352,
                    )
                } else composer.skipToGroupEnd()
            }
            6 -> {
                p1 as LazyItemScopeImpl
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, changed and 17 != 16)) {
                    // Ids 6, 7 and the default branch render the same URL field and differ only in
                    // the setter id they remember (2, 1 and 4), and all of those ids store the
                    // text in the same way.
                    val label = TypesJVMKt.stringResource(R.string.rich_text_editor_url_placeholder, composer)
                    val value = state.value as String?
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === Composer.Empty) {
                        // This is the content that TextComposerLinkDialogTextSetter with id 0 adds
                        // to the lazy list, so text typed here lands in the state shared with that
                        // setter.
                        onValueChange = TextComposerLinkDialogTextSetter(2, state)
                        composer.updateRememberedValue(onValueChange)
                    }
                    KClassifiers.TextFieldListItem(label, value, onValueChange as Function1<Any?, Unit>, null, 0, 0, null, null, composer, 384)
                } else composer.skipToGroupEnd()
            }
            7 -> {
                p1 as LazyItemScopeImpl
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, changed and 17 != 16)) {
                    val label = TypesJVMKt.stringResource(R.string.rich_text_editor_url_placeholder, composer)
                    val value = state.value as String?
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === Composer.Empty) {
                        onValueChange = TextComposerLinkDialogTextSetter(1, state)
                        composer.updateRememberedValue(onValueChange)
                    }
                    KClassifiers.TextFieldListItem(label, value, onValueChange as Function1<Any?, Unit>, null, 0, 0, null, null, composer, 384)
                } else composer.skipToGroupEnd()
            }
            else -> {
                // Any classId not matched above, negative values included, falls through to this
                // branch.
                p1 as LazyItemScopeImpl
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, changed and 17 != 16)) {
                    val label = TypesJVMKt.stringResource(R.string.rich_text_editor_url_placeholder, composer)
                    val value = state.value as String?
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === Composer.Empty) {
                        // Id 4 reaches the default branch of the setter, which casts to String and
                        // writes to the state like ids 1 to 3.
                        onValueChange = TextComposerLinkDialogTextSetter(4, state)
                        composer.updateRememberedValue(onValueChange)
                    }
                    KClassifiers.TextFieldListItem(label, value, onValueChange as Function1<Any?, Unit>, null, 0, 0, null, null, composer, 384)
                } else composer.skipToGroupEnd()
            }
        }
    }
}
