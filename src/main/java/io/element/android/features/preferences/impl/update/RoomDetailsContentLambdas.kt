/*
 * Supplies small composable bodies for slots, and the integer classId picks which body one
 * instance is. Callers invoke it like a Compose lambda, with the composer as the first argument
 * and the changed-flags Int as the second. Both are cast, so other argument types throw. All
 * branches but branch 1 first ask shouldExecute whether to run. They then either emit one element,
 * mostly a Text from a string resource, or call skipToGroupEnd. Update content, room-details
 * labels and role and permission labels share this one switch, and invoke returns Unit whichever
 * branch runs.
 */
package io.element.android.features.preferences.impl.update

import androidx.compose.foundation.layout.SizeKtMerged as SizeKt
import androidx.compose.material3.ProgressIndicatorKtMerged as ProgressIndicatorKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

import io.element.android.features.preferences.impl.update.CriticalTuBodyUpdate
import io.element.android.features.preferences.impl.update.UpdateScreen

import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.features.roomcall.impl.RoomCallStatePresenterLambdas
import io.element.android.libraries.designsystem.components.ProgressDialog
import io.element.android.libraries.designsystem.components.async.AsyncIndicator
import io.element.android.libraries.designsystem.theme.components.Checkbox
import io.element.android.libraries.designsystem.theme.components.Text_7emL0lc

import io.element.android.x.merged.stringResource

import ua.tubody.messenger.R

class RoomDetailsContentLambdas : (Any?, Any?) -> Any? {
    /**
     * Fixed at construction and read only by invoke to pick a branch. Values 0 to 28 have their
     * own branches, and any other value, negatives included, goes to the last one.
     */
    val classId: Int

    // This constructor always selects the critical update content, whatever is passed.
    constructor(unused: Int) {
        classId = 1
    }

    /**
     * The marker is never read. Only its presence separates this overload from the one-Int
     * constructor, so this is the overload that keeps the classId it is given.
     */
    constructor(classId: Int, marker: Byte) {
        this.classId = classId
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // The low bit of changed is the first argument, and the second is false only when
                // the low two bits are exactly 2. So changed = 2 gives (0, false), changed = 3
                // gives (1, true) and changed = 0 gives (0, true). Every branch below that reads
                // p2 uses this same test.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Shows UpdateScreen with the fixed version text "1.0.23" and null as its
                    // second argument, run through Updater.call on the same composer.
                    Updater.call(composer) { UpdateScreen("1.0.23", null) }
                } else {
                    // When nothing is emitted, skipToGroupEnd moves the composer past this group's
                    // contents, so its position stays consistent with the earlier composition.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = p1 as GapComposer
                // This is the only branch here that never casts p2, so a null or non-Int second
                // argument is accepted. It runs CriticalTuBodyUpdate on every call. The flags it
                // passes come from the constant 7 through updateChangedFlags, not from the
                // caller's changed value.
                CriticalTuBodyUpdate(Updater.updateChangedFlags(7), composer)
            }
            2 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Shows ProgressDialog with the resolved profile-updating text as its second
                    // argument. The other arguments are the fixed values shown.
                    ProgressDialog(null, stringResource(R.string.screen_edit_profile_updating_details, composer), null, null, false, null, null, composer, 0, 125)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Draws only a progress indicator with no text. The modifier is sized with
                    // 20.0f through size_3ABfNKs, and 2.0f is the third argument of
                    // CircularProgressIndicator_4lLiAd8.
                    ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(SizeKt.size_3ABfNKs(Modifier, 20.0f), 0L, 2.0f, 0L, 0, 0.0f, composer, 390, 58)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Branches of this shape differ only in the string resource they resolve. The
                    // other Text_7emL0lc arguments are the same fixed values each time, so a new
                    // label needs only a new resource id.
                    Text_7emL0lc(stringResource(R.string.screen_edit_profile_custom_status, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_edit_profile_status_text, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Literal text rather than a string resource, so no translation applies. The
                    // argument right after composer is 6 here instead of the 0 used by the
                    // resource-based labels.
                    Text_7emL0lc("Rageshaking is not supported by your device", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_bug_report_view_logs, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Unlike the plain labels, this draws "#" in the theme's secondary text colour
                    // with fontBodyLgMedium. The colour is read from ElementTheme each time the
                    // branch executes.
                    val fontBodyLgMedium: TextStyle = TypographyTokens.fontBodyLgMedium
                    Text_7emL0lc("#", null, ElementTheme.getColors(composer).textSecondary, null, null, 0, false, 0, 0, null, fontBodyLgMedium, composer, 6, 0, 2042)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // Emits nothing either way. When shouldExecute is true there is no work, and
                // otherwise it only skips to the group end.
                if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.action_leave_room, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val text = stringResource(R.string.common_saved_changes, composer)
                    // Shows the saved-changes message through AsyncIndicator.Custom_942rkJo, with
                    // null and 0.0f as its second and third arguments.
                    AsyncIndicator.Custom_942rkJo(text, null, 0.0f, composer, 24576)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // rememberedValue returns Composer.Companion.Empty only the first time this
                    // slot is reached. So a RoomCallStatePresenterLambdas(5) is created once,
                    // stored with updateRememberedValue and handed back on later passes. The
                    // Checkbox then gets the same callback object on every recomposition.
                    var remembered = composer.rememberedValue()
                    if (remembered == Composer.Companion.Empty) {
                        remembered = RoomCallStatePresenterLambdas(5)
                        composer.updateRememberedValue(remembered)
                    }
                    // The remembered value is typed Any?, so only its being a one-argument
                    // function is checked at run time. The Checkbox gets true as both its first
                    // and fourth arguments.
                    @Suppress("UNCHECKED_CAST")
                    Updater.call(composer) { Checkbox(true, remembered as (Boolean) -> Unit, Modifier, true) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            13 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_room_roles_and_permissions_moderators, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            14 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_room_roles_and_permissions_change_my_role, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            15 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_room_roles_and_permissions_permissions_header, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            16 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_room_roles_and_permissions_reset, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            17 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.action_cancel, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // Like branch 9, this produces no element on either path.
                if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
            }
            19 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_room_details_encryption_enabled_subtitle, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            20 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_room_details_pinned_events_row_title, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            21 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_polls_history_title, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            22 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_room_details_media_gallery_title, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            23 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.action_report_room, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            24 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // This label and the next are literal English text with the argument 6, in the
                    // same form as branch 6.
                    Text_7emL0lc("Internal room ID", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            25 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc("Room version", null, 0L, null, null, 0, false, 0, 0, null, null, composer, 6, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            26 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
            }
            27 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_room_details_roles_and_permissions, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            28 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_room_details_requests_to_join_title, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any classId outside 0 to 28 lands here and shows the same encryption-enabled
                // subtitle as branch 19.
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_room_details_encryption_enabled_subtitle, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // invoke returns Unit on every path, so callers get no result from it.
        return Unit
    }
}
