/*
 * Wraps three composable calls as Function2<GapComposer, Int, Unit> blocks. Each block captures a
 * list, a modifier and a callback, then forwards them with the composer to SelectedRooms,
 * SelectedRoomsRow or AvatarActionBottomSheetContent.
 */
package io.element.android.libraries.roomselect.impl

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier

import io.element.android.features.space.impl.addroom.SelectedRoomsRow
import io.element.android.libraries.matrix.ui.components.AvatarActionBottomSheetContent

import kotlinx.collections.immutable.ImmutableList

internal class RoomSelectViewRowLambda(
    private val list: ImmutableList<Any>,
    private val modifier: Modifier,
    private val function: (Any?) -> Unit
) : Function2<GapComposer, Int, Unit> {
    /**
     * The incoming changed value is never read. The flags sent on are fixed by
     * updateChangedFlags(385), so every call forwards the same flags whatever the caller passed.
     */
    override fun invoke(composer: GapComposer, changed: Int) {
        SelectedRooms(Updater.updateChangedFlags(385), composer, modifier, function, list)
    }
}

internal class RoomSelectViewRowLambda1(
    private val list: ImmutableList<Any>,
    private val modifier: Modifier,
    private val function: (Any?) -> Unit
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) =
        SelectedRoomsRow(Updater.updateChangedFlags(385), composer, modifier, function, list)
}

internal class RoomSelectViewRowLambda2(
    private val list: ImmutableList<Any>,
    private val modifier: Modifier,
    private val function: (Any?) -> Unit
) : Function2<GapComposer, Int, Unit> {
    /**
     * Unlike the two classes above, this block forwards updateChangedFlags(1) rather than 385, and
     * its argument order is the same.
     */
    override fun invoke(composer: GapComposer, changed: Int) =
        AvatarActionBottomSheetContent(Updater.updateChangedFlags(1), composer, modifier, function, list)
}
