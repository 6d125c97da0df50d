/*
 * Holds a second set of composable bodies, for settings screens, chosen by classId in the same
 * way. invoke takes the composer and the changed-flags Int. Most branches run shouldExecute before
 * either emitting one element or skipping to the group end. The bodies cover advanced-settings
 * labels, message text size, blocked users, presence, media-timeline choices, notification and
 * sound-error rows, and a promo-code clear icon with fixed text. Branches 0 and 26 instead call a
 * whole composable with fixed flags and never read p2.
 */
package io.element.android.features.preferences.impl.update

import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle

import coil3.decode.DecodeUtilsMerged as DecodeUtils

import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.features.preferences.impl.labs.LabsViewLambdas
import io.element.android.features.preferences.impl.notifications.SystemNotificationOffItem
import io.element.android.libraries.designsystem.theme.components.Icon_ww6aTOc_2
import io.element.android.libraries.designsystem.theme.components.ListSupportingText
import io.element.android.libraries.designsystem.theme.components.ListSupportingTextDefaults
import io.element.android.libraries.designsystem.theme.components.Text_7emL0lc

import io.element.android.x.merged.stringResource

import ua.tubody.messenger.R

/**
 * classId is fixed at construction. Values 0 to 28 have their own branches, and every other value,
 * negatives included, falls through to the fixed "PROMO-XXXX" text.
 */
class SettingsContentLambdas(val classId: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                // Runs CriticalTuBodyUpdate on every call, with flags made from the constant 7.
                // This is the same call as branch 1 of RoomDetailsContentLambdas. p2 is never cast
                // here, so any value is accepted.
                CriticalTuBodyUpdate(Updater.updateChangedFlags(7), composer)
            }
            1 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // The low bit of changed is the first argument to shouldExecute, and the second is
                // false only when the low two bits are exactly 2. For example, changed = 2 passes
                // (0, false) and changed = 3 passes (1, true). When the result is false, the else
                // path skips the group instead of emitting the label.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Each plain label branch resolves its resource and passes the same fixed
                    // remaining arguments to Text_7emL0lc. Only the resource id separates them.
                    Text_7emL0lc(stringResource(R.string.screen_advanced_settings_media_compression_title, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The image-upload description (branch 2) and title (branch 3) are separate
                    // bodies. The caller places each one where it needs it.
                    Text_7emL0lc(stringResource(R.string.screen_advanced_settings_optimise_image_upload_quality_description, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_advanced_settings_optimise_image_upload_quality_title, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_advanced_settings_optimise_video_upload_quality_title, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // On the first pass the slot holds Composer.Companion.Empty, so a
                    // LabsViewLambdas(15) is created and stored. Later passes read that same
                    // object back, and the semantics block is not rebuilt on recomposition.
                    var remembered = composer.rememberedValue()
                    if (remembered == Composer.Companion.Empty) {
                        remembered = LabsViewLambdas(15)
                        composer.updateRememberedValue(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val function = remembered as (SemanticsPropertyReceiver) -> Unit
                    // false is the mergeDescendants flag, so this node's semantics are not merged
                    // with its children's. The properties come from the remembered function.
                    val modifier = Modifier.semantics(false, function)
                    // Unlike the plain labels, this title carries both a modifier and the
                    // fontHeadingSmMedium style.
                    val label = stringResource(R.string.screen_settings_message_text_size_title, composer)
                    Text_7emL0lc(label, modifier, 0L, null, null, 0, false, 0, 0, null, TypographyTokens.fontHeadingSmMedium, composer, 0, 0, 2044)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The default-size description is formatted with the integer 16 as its only
                    // format argument. It is shown in the secondary text colour with
                    // fontBodyMdRegular.
                    val description = stringResource(R.string.screen_settings_message_text_size_default_description, arrayOf<Any>(16), composer)
                    val fontBodyMdRegular: TextStyle = TypographyTokens.fontBodyMdRegular
                    Text_7emL0lc(description, null, ElementTheme.getColors(composer).textSecondary, null, null, 0, false, 0, 0, null, fontBodyMdRegular, composer, 0, 0, 2042)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Blocked users, then the presence description (branch 8) and title (branch
                    // 9), all use the plain label form.
                    Text_7emL0lc(stringResource(R.string.common_blocked_users, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_advanced_settings_share_presence_description, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_advanced_settings_share_presence, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The media-timeline subtitle is drawn with ListSupportingText and
                    // Padding.None rather than Text_7emL0lc, run through Updater.call on the same
                    // composer.
                    Updater.call(composer) { ListSupportingText(stringResource(R.string.screen_advanced_settings_show_media_timeline_subtitle, composer), Modifier, ListSupportingTextDefaults.Padding.None) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Branches 11 to 13 label the three media-timeline choices: always show,
                    // private rooms only, and always hide.
                    Text_7emL0lc(stringResource(R.string.screen_advanced_settings_show_media_timeline_always_show, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_advanced_settings_show_media_timeline_private_rooms, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            13 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_advanced_settings_show_media_timeline_always_hide, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            14 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The action-required message is formatted with one argument, the resolved
                    // content-link string. Both resources are looked up each time this branch
                    // executes.
                    Text_7emL0lc(
                        stringResource(
                            R.string.screen_notification_settings_system_notifications_action_required,
                            arrayOf<Any>(stringResource(R.string.screen_notification_settings_system_notifications_action_required_content_link, composer)),
                            composer
                        ),
                        null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            15 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Plain labels for the Android push provider, message sound and call ringtone
                    // rows follow in branches 15 to 17.
                    Text_7emL0lc(stringResource(R.string.screen_advanced_settings_push_provider_android, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            16 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_notification_settings_message_sound_label, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            17 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_notification_settings_call_ringtone_label, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Draws the ic_compound_close vector, loaded with DecodeUtils.vectorResource,
                    // with the sound-error dismiss text as its second argument. Branch 28 draws
                    // the same icon with the promo-code clear text instead.
                    Icon_ww6aTOc_2(
                        DecodeUtils.vectorResource(R.drawable.ic_compound_close, composer, 6),
                        stringResource(R.string.screen_notification_settings_sound_set_sound_error_dismiss_a11y, composer),
                        null, 0L, composer, 0, 12
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            19 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val title = stringResource(R.string.screen_notification_settings_sound_set_sound_error_title, composer)
                    val fontBodyMdRegular: TextStyle = TypographyTokens.fontBodyMdRegular
                    // The sound-error title uses the secondary text colour and fontBodyMdRegular,
                    // which are read from the theme and tokens on each execution.
                    Text_7emL0lc(title, null, ElementTheme.getColors(composer).textSecondary, null, null, 0, false, 0, 0, null, fontBodyMdRegular, composer, 0, 0, 2042)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            20 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Branches 20 to 25 are plain labels for system notifications being off, the
                    // full-screen intent banner message and title, group and direct chats, and the
                    // troubleshooting entry.
                    Text_7emL0lc(stringResource(R.string.screen_notification_settings_system_notifications_turned_off, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            21 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.full_screen_intent_banner_message_android, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            22 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.full_screen_intent_banner_title_android, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            23 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_notification_settings_group_chats, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            24 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_notification_settings_direct_chats, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            25 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.troubleshoot_notifications_entry_point_title, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            26 -> {
                val composer = p1 as GapComposer
                // Like branch 0, this runs on every invocation whatever p2 holds. It calls
                // SystemNotificationOffItem with flags made from the constant 1.
                SystemNotificationOffItem(Updater.updateChangedFlags(1), composer)
            }
            27 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // Emits nothing when shouldExecute is true and only skips the group otherwise.
                if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
            }
            28 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Same close icon as branch 18, but its second argument is the promo-code
                    // clear text.
                    Icon_ww6aTOc_2(
                        DecodeUtils.vectorResource(R.drawable.ic_compound_close, composer, 6),
                        stringResource(R.string.screen_promo_codes_clear, composer),
                        null, 0L, composer, 0, 12
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Fixed literal text with the argument 6 after composer, shown for every classId
                // above 28 or below 0.
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc("PROMO-XXXX", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Whichever branch ran, the lambda's result is Unit.
        return Unit
    }

    // The first argument is ignored; the second one selects the content.
    constructor(unused: Int, classId: Int) : this(classId)
}
