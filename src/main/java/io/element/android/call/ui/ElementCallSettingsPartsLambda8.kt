/*
 * Stores the arguments of one of two composable calls, a settings toggle or the room directory
 * room list, in shared untyped fields so invoke can re-run the call with a composer. The
 * constructor sets classId. invoke then casts titleOrItems, subtitleOrOnClick and
 * descriptionOrModifier back to the types that constructor stored, so each field's contents must
 * stay matched to its classId.
 */
package io.element.android.call.ui

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryViewKt
import kotlinx.collections.immutable.ImmutableList

/** Recomposition callback shared by a settings toggle and the room directory list; [classId] selects which one. */
class ElementCallSettingsPartsLambda8 : Function2<Any?, Any?, Any?> {
    val classId: Int
    /**
     * Holds a String title for classId 0 or an ImmutableList of items for classId 1.
     */
    val titleOrItems: Any?
    val subtitleOrOnClick: Any?
    val firstFlag: Boolean
    val callback: Function1<Any?, Any?>
    val descriptionOrModifier: Any?
    val secondFlag: Boolean
    /**
     * For classId 0 this holds the defaults mask, and the changed argument is not kept. For
     * classId 1 it holds the changed mask.
     */
    val flags: Int

    /**
     * Sets classId 0. The toggle path later casts the three Any? fields to String, so they must
     * hold the strings given here.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        title: String,
        subtitle: String,
        checked: Boolean,
        onCheckedChange: Function1<Any?, Any?>,
        description: String,
        enabled: Boolean,
        changed: Int,
        defaults: Int,
    ) {
        this.classId = 0
        this.titleOrItems = title
        this.subtitleOrOnClick = subtitle
        this.firstFlag = checked
        this.callback = onCheckedChange
        this.descriptionOrModifier = description
        this.secondFlag = enabled
        this.flags = defaults
    }

    constructor(
        items: ImmutableList<*>,
        firstFlag: Boolean,
        secondFlag: Boolean,
        callback: Function1<Any?, Any?>,
        onClick: Function0<*>,
        modifier: Modifier,
        changed: Int,
    ) {
        // Sets classId 1. Here subtitleOrOnClick holds a Function0 and descriptionOrModifier holds
        // a Modifier.
        this.classId = 1
        this.titleOrItems = items
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        this.callback = callback
        this.subtitleOrOnClick = onClick
        this.descriptionOrModifier = modifier
        this.flags = changed
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val third = descriptionOrModifier
        val second = subtitleOrOnClick
        val first = titleOrItems
        when (classId) {
            0 -> {
                val title = first as String
                val subtitle = second as String
                val description = third as String
                val composer = p1 as GapComposer
                p2 as Int
                // The toggle path passes a fixed mask through updateChangedFlags and hands flags,
                // the defaults, on as the last argument.
                val updateChangedFlags = Updater.updateChangedFlags(24577)
                CallTileKt.ElementCallSettingsToggle(title, subtitle, firstFlag, callback, description, secondFlag, composer, updateChangedFlags, flags)
                return Unit
            }
            else -> {
                // These casts throw ClassCastException if a field holds a different type from the
                // one the list constructor stored.
                val items = first as ImmutableList<*>
                val onClick = second as Function0<*>
                val modifier = third as Modifier
                val composer = p1 as GapComposer
                p2 as Int
                // Sets bit 0 of the stored changed mask, so 2 becomes 3.
                val updateChangedFlags = Updater.updateChangedFlags(flags or 1)
                RoomDirectoryViewKt.RoomDirectoryRoomList(items, firstFlag, secondFlag, callback, onClick, modifier, composer, updateChangedFlags)
                return Unit
            }
        }
    }
}
