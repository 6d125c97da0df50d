/*
 * Packs three unrelated composable bodies into one class: classId 0 draws the home top bar, 1
 * fills the room list context bottom sheet, and 2 draws an avatar list item. The private primary
 * constructor stores everything in untyped fields. Each public constructor writes its arguments
 * into those fields in its own order, and invoke casts them back according to classId. The field
 * names only fit classId 0, so the constructor mapping alone decides where a value lands. Any
 * change to one constructor must be matched in its branch of invoke.
 */
package io.element.android.features.home.impl

import androidx.compose.material3.TopAppBarScrollBehavior as EnterAlwaysScrollBehavior
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import io.element.android.features.home.impl.components.HomeTopBarKtMerged as HomeTopBarKt
import io.element.android.features.home.impl.filters.RoomListFiltersState
import io.element.android.features.home.impl.roomlist.RoomListContextMenuKt
import io.element.android.features.home.impl.roomlist.RoomListState
import io.element.android.features.home.impl.roomlist.RoomListState.ContextMenu.Shown
import io.element.android.features.home.impl.spacefilters.SpaceFiltersState
import io.element.android.libraries.designsystem.components.avatar.AvatarData
import io.element.android.libraries.designsystem.components.avatar.AvatarType
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.theme.components.ListItemStyle
import io.element.android.libraries.designsystem.components.list.AvatarListItemKt as CharsKt
import kotlinx.collections.immutable.ImmutableList

// Shared body for three composable lambdas; classId selects which one runs and how the slots are read.
class HomeViewLambda14 private constructor(
    val classId: Int,
    val state: Any?,
    val roomListState: Any?,
    val topBarFlag: Boolean,
    val onTopBarAction: Function0<*>,
    val onTopBarItemAction: Any?,
    val onTopBarSecondaryAction: Any?,
    val onTopBarValueAction: Any?,
    val scrollBehavior: Any?,
    val onTopBarLastAction: Any?,
) : (Any?, Any?) -> Any? {
    /**
     * Stores each argument in its same-named field, with classId 0.
     */
    constructor(
        state: HomeState,
        roomListState: RoomListState,
        topBarFlag: Boolean,
        onTopBarAction: Function0<*>,
        onTopBarItemAction: Function1<*, *>,
        onTopBarSecondaryAction: Function0<*>,
        onTopBarValueAction: Function1<*, *>,
        scrollBehavior: EnterAlwaysScrollBehavior,
        onTopBarLastAction: Function0<*>,
    ) : this(
        0,
        state,
        roomListState,
        topBarFlag,
        onTopBarAction,
        onTopBarItemAction,
        onTopBarSecondaryAction,
        onTopBarValueAction,
        scrollBehavior,
        onTopBarLastAction,
    )

    /**
     * Maps to classId 1 by reusing the fields. shown goes to state, extraAction to roomListState,
     * flag to topBarFlag and action to onTopBarAction. itemAction goes to onTopBarItemAction,
     * secondaryAction to onTopBarSecondaryAction, closeAction to onTopBarValueAction,
     * dismissAction to scrollBehavior and tertiaryAction to onTopBarLastAction.
     */
    constructor(
        shown: Shown,
        flag: Boolean,
        action: Function0<*>,
        secondaryAction: Function0<*>,
        tertiaryAction: Function0<*>,
        itemAction: Function1<*, *>,
        extraAction: Function0<*>,
        closeAction: Function0<*>,
        dismissAction: Function0<*>,
        changed: Int,
    ) : this(
        1,
        shown,
        extraAction,
        flag,
        action,
        itemAction,
        secondaryAction,
        closeAction,
        dismissAction,
        tertiaryAction,
    )

    /**
     * Maps to classId 2. avatarData goes to state, avatarType to roomListState, enabled to
     * topBarFlag and onClick to onTopBarAction. secondaryText goes to onTopBarItemAction, text to
     * onTopBarSecondaryAction, content to onTopBarValueAction, style to scrollBehavior and
     * modifier to onTopBarLastAction.
     */
    constructor(
        avatarData: AvatarData,
        avatarType: AvatarType.Room,
        text: String,
        modifier: Modifier,
        secondaryText: String,
        content: ListItemContent,
        enabled: Boolean,
        style: ListItemStyle,
        onClick: Function0<*>,
        changed: Int,
    ) : this(
        2,
        avatarData,
        avatarType,
        enabled,
        onClick,
        secondaryText,
        text,
        content,
        style,
        modifier,
    )

    override fun invoke(
        o: Any?,
        o1: Any?,
    ): Any? {
        val unit = Unit
        // Any classId other than 0 or 1 takes the avatar branch; the public constructors only ever
        // produce 0, 1 or 2.
        when (classId) {
            0 -> {
                val homeState = state as HomeState
                val listState = roomListState as RoomListState
                val function = onTopBarItemAction as Function1<*, *>
                val function1 = onTopBarSecondaryAction as Function0<*>
                val function2 = onTopBarValueAction as Function1<*, *>
                val behavior = scrollBehavior as EnterAlwaysScrollBehavior
                val function3 = onTopBarLastAction as Function0<*>
                val composer = o as GapComposer
                val intValue = o1 as Int
                // As in the scaffold, the top bar is skipped when shouldExecute finds nothing to
                // redo for these changed bits.
                if (composer.shouldExecute(1 and intValue, (intValue and 3) != 2)) {
                    val currentHomeNavigationBarItem = homeState.currentHomeNavigationBarItem
                    val item = HomeNavigationBarItem.Spaces
                    // The top bar is drawn only while the Spaces item is selected; for any other
                    // item this lambda emits nothing.
                    if (currentHomeNavigationBarItem == item) {
                        // The two branches open replace groups with different keys, so switching
                        // between Spaces and another item replaces the old group rather than
                        // reusing its slots.
                        composer.startReplaceGroup(1233698468)
                        val currentUserAndNeighbors: ImmutableList<*> = homeState.currentUserAndNeighbors
                        val showAvatarIndicator = homeState.showAvatarIndicator
                        val filtersState: RoomListFiltersState = listState.filtersState
                        val spaceFiltersState: SpaceFiltersState = listState.spaceFiltersState
                        val canReportBug = homeState.canReportBug
                        // The neighbor list, the avatar indicator and bug-report permission come
                        // from HomeState, while both filter states come from the room list state.
                        // A false and a null are passed as constants for two parameters.
                        HomeTopBarKt.HomeTopBar(
                            item,
                            currentUserAndNeighbors,
                            showAvatarIndicator,
                            topBarFlag,
                            onTopBarAction,
                            function,
                            function1,
                            function2,
                            behavior,
                            canReportBug,
                            false,
                            filtersState,
                            spaceFiltersState,
                            null,
                            function3,
                            0,
                            0,
                            composer,
                            6,
                            106496,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1234557075)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                // These casts undo the classId 1 mapping, so RoomListModalBottomSheetContent
                // receives shown, flag, action, secondaryAction, tertiaryAction, itemAction,
                // extraAction, closeAction and dismissAction in the constructor's own parameter
                // order. Reading the wrong field here either fails a cast or silently swaps two
                // callbacks of the same type.
                val shown = state as Shown
                val function = onTopBarSecondaryAction as Function0<*>
                val function1 = onTopBarLastAction as Function0<*>
                val function2 = onTopBarItemAction as Function1<*, *>
                val function3 = roomListState as Function0<*>
                val function4 = onTopBarValueAction as Function0<*>
                val function5 = scrollBehavior as Function0<*>
                val composer = o as GapComposer
                // The flag word for this call is always built from 1, not from any captured value.
                val updateChangedFlags = Updater.updateChangedFlags(1)
                RoomListContextMenuKt.RoomListModalBottomSheetContent(
                    shown,
                    topBarFlag,
                    onTopBarAction,
                    function,
                    function1,
                    function2,
                    function3,
                    function4,
                    function5,
                    composer,
                    updateChangedFlags,
                )
                return unit
            }
            else -> {
                // These casts undo the classId 2 mapping, so AvatarListItem gets text, then
                // modifier, then secondaryText, matching the constructor's order. topBarFlag
                // serves as enabled and onTopBarAction as onClick.
                val data = state as AvatarData
                val room = roomListState as AvatarType.Room
                val text = onTopBarSecondaryAction as String
                val modifier = onTopBarLastAction as Modifier
                val secondaryText = onTopBarItemAction as String
                val content = onTopBarValueAction as ListItemContent
                val style = scrollBehavior as ListItemStyle
                val composer = o as GapComposer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                CharsKt.AvatarListItem(
                    data,
                    room,
                    text,
                    modifier,
                    secondaryText,
                    content,
                    topBarFlag,
                    style,
                    onTopBarAction,
                    composer,
                    updateChangedFlags,
                )
                return unit
            }
        }
    }
}
