/*
 * Packs twenty-nine numbered bodies and one default body into a single Function2, where the
 * classId fixed at construction chooses which body invoke runs. Most bodies take a composer in p1
 * and change flags in p2. Each of these either emits one Icon or Text, built from a vector
 * drawable, a string resource and sometimes a theme colour, or skips its group. The other bodies
 * do not draw from flags. One returns a 300 ms IntSize tween, one returns a room summary's id, and
 * one compares two room summaries by room id. Three draw the mention, pinned and notification-off
 * indicators with fixed flags.
 */
package io.element.android.features.home.impl

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import coil3.decode.DecodeUtilsMerged as DecodeUtils

import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.features.home.impl.components.MentionIndicatorAtom
import io.element.android.features.home.impl.components.NotificationOffIndicatorAtom
import io.element.android.features.home.impl.components.PinnedIndicatorAtom
import io.element.android.features.home.impl.model.RoomListRoomSummary
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.roomlist.RoomSummary

import io.element.android.x.merged.stringResource

import ua.tubody.messenger.R

/**
 * classId never changes after construction, so each instance always runs the same branch. Any
 * value outside 0 to 28, including a negative one, falls to the last branch, which draws the
 * clear-search close icon.
 */
class HomeViewLambda31(val classId: Int) : Function2<Any?, Any?, Any> {
    /**
     * What p1 and p2 hold depends on classId. For drawing branches they are the composer and an
     * Int of change flags, case 8 reads only p2, and case 12 reads two nullable RoomSummary
     * values. Passing the wrong type for the chosen branch throws ClassCastException at the cast.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        val unit = Unit
        when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // shouldExecute receives bit 0 of changed and whether the low two bits differ from
                // 2. For example, changed = 2 gives (0, false) and changed = 3 gives (1, true).
                // Every drawing branch below uses this same test.
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    Icon(DecodeUtils.vectorResource(R.drawable.ic_compound_plus, composer, 6), stringResource(R.string.action_create_space, composer), null, 0L, composer, 0, 12)
                    return unit
                }
                // When the body is not run, skipToGroupEnd moves the composer past this group's
                // stored content. Without it, the group would be left unvisited and the composer's
                // position would no longer match the content it stores.
                composer.skipToGroupEnd()
                return unit
            }
            1 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // This branch emits nothing when it runs. Its only work is to skip the group when
                // shouldExecute declines.
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    Text(stringResource(R.string.action_start_chat, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                    return unit
                }
                composer.skipToGroupEnd()
                return unit
            }
            3 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    val vector = DecodeUtils.vectorResource(R.drawable.ic_compound_chat, composer, 6)
                    val typography: TypographyTokens = ElementTheme.typography
                    // The tint is read from the theme colours through the composer, so the icon
                    // follows whichever ElementTheme is active at this point of composition.
                    Icon(vector, null, null, ElementTheme.getColors(composer).iconAccentPrimary, composer, 48, 4)
                }
                return unit
            }
            4 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                } else {
                    Text(stringResource(R.string.screen_roomlist_menu_all_chats, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                }
                return unit
            }
            5 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val vector = DecodeUtils.vectorResource(R.drawable.ic_compound_arrow_left, composer, 6)
                    val typography: TypographyTokens = ElementTheme.typography
                    // The arrow icon is drawn in iconSecondary and has a null content description,
                    // so it carries no text of its own.
                    Icon(vector, null, null, ElementTheme.getColors(composer).iconSecondary, composer, 48, 4)
                    return unit
                }
                composer.skipToGroupEnd()
                return unit
            }
            6 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (!composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    composer.skipToGroupEnd()
                    return unit
                }
                // Uses an early return on the skip path but behaves the same as the if/else
                // branches. The filter icon is labelled with the your-spaces string.
                Icon(DecodeUtils.vectorResource(R.drawable.ic_compound_filter, composer, 6), stringResource(R.string.screen_roomlist_your_spaces, composer), null, 0L, composer, 0, 12)
                return unit
            }
            7 -> {
                // Both arguments are ignored. Each call returns a new tween for IntSize lasting
                // 300 ms, so the caller gets an animation spec rather than Unit.
                return tween<IntSize>(durationMillis = 300)
            }
            8 -> {
                // p1 is never read. The id of the RoomListRoomSummary in p2 is returned unchanged.
                val summary = p2 as RoomListRoomSummary
                return summary.id
            }
            9 -> {
                val composer = p1 as GapComposer
                // p2 is not read here. The indicator is drawn with updateChangedFlags(1) instead
                // of flags from the caller, and there is no shouldExecute check or skip. Cases 10
                // and 11 follow the same pattern with their own indicators.
                MentionIndicatorAtom(Updater.updateChangedFlags(1), composer)
                return unit
            }
            10 -> {
                val composer = p1 as GapComposer
                PinnedIndicatorAtom(Updater.updateChangedFlags(1), composer)
                return unit
            }
            11 -> {
                val composer = p1 as GapComposer
                NotificationOffIndicatorAtom(Updater.updateChangedFlags(1), composer)
                return unit
            }
            12 -> {
                val summary = p1 as RoomSummary?
                val otherSummary = p2 as RoomSummary?
                var z = false
                // Only roomId is compared. A null summary produces a null id here, so a missing
                // summary is handled through the null checks below.
                val roomId = summary?.roomId
                val otherRoomId = otherSummary?.roomId
                // Both null gives true, exactly one null gives false, and two non-null ids give
                // their equality. For example, (null, null) is true, (null, X) is false and (X, X)
                // is true.
                if (roomId == null) {
                    if (otherRoomId == null) {
                        z = true
                    }
                } else if (otherRoomId != null) {
                    // Equality uses ==, so two distinct summary objects with equal room ids count
                    // as the same room.
                    z = roomId == otherRoomId
                }
                // The Boolean is returned boxed through the Any result type. z starts false so the
                // one-null case needs no assignment.
                return z
            }
            13 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    Text(stringResource(R.string.screen_people_friend_open_profile, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            14 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    Icon(DecodeUtils.vectorResource(R.drawable.ic_compound_user_profile, composer, 6), null, null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            15 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    Text(stringResource(R.string.screen_people_friend_notifications, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            16 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    Icon(DecodeUtils.vectorResource(R.drawable.ic_compound_notifications, composer, 6), null, null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            17 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val text = stringResource(R.string.screen_people_friend_remove_cd, composer)
                    val typography: TypographyTokens = ElementTheme.typography
                    // The label is drawn in textCriticalPrimary rather than the default text
                    // colour, and the close icon in case 18 uses the matching iconCriticalPrimary.
                    Text(text, null, ElementTheme.getColors(composer).textCriticalPrimary, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4090)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            18 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val vector = DecodeUtils.vectorResource(R.drawable.ic_compound_close, composer, 6)
                    val typography: TypographyTokens = ElementTheme.typography
                    Icon(vector, null, null, ElementTheme.getColors(composer).iconCriticalPrimary, composer, 48, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            19 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    Text(stringResource(R.string.screen_people_friend_remove_title, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            20 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val vector = DecodeUtils.vectorResource(R.drawable.ic_compound_overflow_vertical, composer, 6)
                    // This icon, unlike the search and chat icons, gets a content description, so
                    // the overflow menu button has a spoken label for accessibility services.
                    val stringResource = stringResource(R.string.screen_people_friend_menu_cd, composer)
                    val typography: TypographyTokens = ElementTheme.typography
                    Icon(vector, stringResource, null, ElementTheme.getColors(composer).iconSecondary, composer, 0, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            21 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val vector = DecodeUtils.vectorResource(R.drawable.ic_compound_close, composer, 6)
                    val description = stringResource(R.string.action_clear, composer)
                    val typography: TypographyTokens = ElementTheme.typography
                    Icon(vector, description, null, ElementTheme.getColors(composer).iconSecondary, composer, 0, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            22 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val text = stringResource(R.string.screen_people_search_placeholder, composer)
                    val typography: TypographyTokens = ElementTheme.typography
                    // The placeholder is drawn in the secondary text colour. Its other Text
                    // arguments are fixed as written rather than taken from the caller.
                    Text(text, null, ElementTheme.getColors(composer).textSecondary, null, null, 2, false, 0, 1, null, null, composer, 806879232, 0, 3514)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            23 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    val vector = DecodeUtils.vectorResource(R.drawable.ic_compound_search, composer, 6)
                    val typography: TypographyTokens = ElementTheme.typography
                    Icon(vector, null, null, ElementTheme.getColors(composer).iconSecondary, composer, 48, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            24 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // The style is fetched from MaterialTheme.typography.bodyLarge via
                    // Updater.call with this composer. Cases 24, 25 and 26 all use this same
                    // lookup, so their menu labels share one text style.
                    Text(stringResource(R.string.action_mark_as_read, composer), null, 0L, null, null, 0, false, 0, 0, null, Updater.call(composer) { MaterialTheme.typography.bodyLarge }, composer, 0, 0, 2046)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            25 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    Text(stringResource(R.string.screen_roomlist_mark_as_unread, composer), null, 0L, null, null, 0, false, 0, 0, null, Updater.call(composer) { MaterialTheme.typography.bodyLarge }, composer, 0, 0, 2046)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            26 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    Text(stringResource(R.string.common_settings, composer), null, 0L, null, null, 0, false, 0, 0, null, Updater.call(composer) { MaterialTheme.typography.bodyLarge }, composer, 0, 0, 2046)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            27 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // This label is passed a null style, unlike the three menu entries above, so
                    // it does not get bodyLarge from this branch.
                    Text(stringResource(R.string.action_report_room, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            28 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // The fixed 16 dp size is the only difference from the default branch, which
                    // draws the same close icon and clear-search description with no modifier.
                    val modifier = Modifier.size(16.dp)
                    Icon(DecodeUtils.vectorResource(R.drawable.ic_compound_close, composer, 6), stringResource(R.string.a11y_clear_search_field, composer), modifier, 0L, composer, 384, 8)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // This default handles every classId not matched above. It behaves like case 28
                // but leaves the icon at its unmodified size.
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    Icon(DecodeUtils.vectorResource(R.drawable.ic_compound_close, composer, 6), stringResource(R.string.a11y_clear_search_field, composer), null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }

    // The first argument is ignored; only the second one selects the lambda.
    constructor(ignored: Int, classId: Int) : this(classId)
}
