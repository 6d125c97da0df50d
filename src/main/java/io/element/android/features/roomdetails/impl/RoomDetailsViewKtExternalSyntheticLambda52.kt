/*
 * Renders one small piece of Compose UI from a single captured string. The piece is chosen by
 * classId from 0 to 28, and every other value falls to the last branch. Most branches show the
 * string with Text_7emL0lc: some plainly, some with an ElementTheme typography and secondary
 * colour, and some after formatting it into a string resource. A few branches hand the string to
 * another composable such as MailCreatedOverlay or FieldLabel. The object is built once with its
 * string and id, is then invoked with a composer and a changed bit mask, and always returns Unit.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.text.TextStyle

import io.element.android.features.preferences.impl.update.ReleaseNotes

import com.squareup.moshi.`JsonReader$Token$EnumUnboxingLocalUtility`

import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.mail.MailCreatedOverlay
import io.element.android.features.preferences.impl.user.editprofile.DialogLabel
import io.element.android.features.preferences.impl.user.editprofile.FieldLabel
import io.element.android.features.rolesandpermissions.impl.roles.ListSectionHeader
import io.element.android.features.securebackup.impl.disable.SecureBackupDisableItem
import io.element.android.libraries.designsystem.components.async.AsyncIndicator
import io.element.android.libraries.designsystem.theme.components.Text_7emL0lc

import io.element.android.x.merged.stringResource

import ua.tubody.messenger.R

/**
 * Composable content lambdas that only capture a single string; [classId] selects which one runs.
 */
class RoomDetailsViewKtExternalSyntheticLambda52(
    val text: String?,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * This secondary constructor takes an extra Int between the string and the id and drops it, so
     * only text and classId reach the primary constructor.
     */
    constructor(text: String?, unused: Int, classId: Int) : this(text, classId)

    /**
     * Both arguments arrive untyped and are cast to the composer and the changed mask, so any
     * other types fail with ClassCastException before a branch runs.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        when (classId) {
            0 -> {
                // shouldExecute receives the low bit of changed and whether its two low bits
                // differ from 2. For changed = 2 that gives 0 and false, which lets the composer
                // skip; changed = 3 gives 1 and true, so the body runs. The same test guards every
                // branch that draws directly.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Requires a non-null text, since null throws NullPointerException here; only
                    // branches 16, 20 to 22, 26, 27 and the default accept a null string.
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    // When skipping, skipToGroupEnd keeps what the previous composition emitted
                    // for this group instead of drawing it again.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // Branches that pass the string to another composable run no shouldExecute test
                // here, and they give the callee flags from Updater.updateChangedFlags(1) instead
                // of the received changed value.
                MailCreatedOverlay(text!!, composer, Updater.updateChangedFlags(1))
            }
            2 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The colour comes from ElementTheme.getColors(composer) and the style from
                    // ElementTheme.typography, and both go into the text call; branch 15 repeats
                    // this with the small body style.
                    val fontBodyMdRegular: TextStyle = ElementTheme.typography.fontBodyMdRegular
                    val textSecondary = ElementTheme.getColors(composer).textSecondary
                    Text_7emL0lc(text!!, null, textSecondary, null, null, 0, false, 0, 0, null, fontBodyMdRegular, composer, 0, 0, 2042)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Only the style is set here, and the colour stays 0L as in the plain
                    // branches.
                    val fontBodyLgMedium: TextStyle = ElementTheme.typography.fontBodyLgMedium
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, fontBodyLgMedium, composer, 0, 0, 2046)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                // Like branch 1, branches 10 to 13 and 23 pass the string straight to their
                // composable without a skip test.
                ReleaseNotes(text!!, composer, Updater.updateChangedFlags(1))
            }
            11 -> {
                FieldLabel(text!!, composer, Updater.updateChangedFlags(1))
            }
            12 -> {
                DialogLabel(text!!, composer, Updater.updateChangedFlags(1))
            }
            13 -> {
                ListSectionHeader(text!!, composer, Updater.updateChangedFlags(1))
            }
            14 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            15 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val fontBodySmRegular: TextStyle = ElementTheme.typography.fontBodySmRegular
                    val textSecondary = ElementTheme.getColors(composer).textSecondary
                    Text_7emL0lc(text!!, null, textSecondary, null, null, 0, false, 0, 0, null, fontBodySmRegular, composer, 0, 0, 2042)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            16 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // A null text shows the literal Unknown instead of throwing, so text = null
                    // renders Unknown in the secondary colour at the small body style.
                    val label = text ?: "Unknown"
                    val fontBodySmRegular: TextStyle = ElementTheme.typography.fontBodySmRegular
                    Text_7emL0lc(label, null, ElementTheme.getColors(composer).textSecondary, null, null, 0, false, 0, 0, null, fontBodySmRegular, composer, 0, 0, 2042)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            17 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            19 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            20 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The string is not unwrapped and goes unchanged as the single format argument
                    // of the resource; branches 21 and 22 do the same with their own resources.
                    AsyncIndicator.Loading(stringResource(R.string.screen_bottom_sheet_manage_room_member_unbanning_user, arrayOf<Any?>(text), composer), null, composer, 384)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            21 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    AsyncIndicator.Loading(stringResource(R.string.screen_bottom_sheet_manage_room_member_removing_user, arrayOf<Any?>(text), composer), null, composer, 384)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            22 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    AsyncIndicator.Loading(stringResource(R.string.screen_bottom_sheet_manage_room_member_banning_user, arrayOf<Any?>(text), composer), null, composer, 384)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            23 -> {
                SecureBackupDisableItem(text!!, composer, Updater.updateChangedFlags(1))
            }
            24 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            25 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            26 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // address starts as text and is replaced only when it is null, so a non-null
                    // address is shown unchanged.
                    var address = text
                    if (address == null) {
                        // Falls back to the "add room address" action label
                        address = `JsonReader$Token$EnumUnboxingLocalUtility`.m(composer, 426129850, R.string.screen_security_and_privacy_add_room_address_action, composer, false)
                    } else {
                        // The non-null path opens and immediately closes a replace group with a
                        // different key, so each outcome of the null test leaves its own group in
                        // the composition.
                        composer.startReplaceGroup(426129385)
                        composer.endReplaceGroup()
                    }
                    Text_7emL0lc(address, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            27 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The text is formatted into the directory visibility description instead of
                    // being shown on its own.
                    Text_7emL0lc(stringResource(R.string.screen_security_and_privacy_room_directory_visibility_toggle_description, arrayOf<Any?>(text), composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            28 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(text!!, null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any classId outside 0 to 28, negatives included, lands here and formats text
                // into the friend removal message.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    Text_7emL0lc(stringResource(R.string.screen_user_profile_friend_remove_message, arrayOf<Any?>(text), composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
