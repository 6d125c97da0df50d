package io.element.android.features.roomdirectory.impl.root

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier
import io.element.android.libraries.matrix.api.roomdirectory.RoomDescription
import kotlinx.collections.immutable.ImmutableList

/**
 * The room directory's compiled-name facade: its composables as the decompiled restart lambdas
 * call them, with the composer in hand and the lambda parameters as the compiled functions they are.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
object RoomDirectoryViewKt {
    @JvmStatic
    fun RoomDirectoryView(
        state: RoomDirectoryState?,
        onResultClick: Function1<*, *>?,
        onBackClick: Function0<*>?,
        modifier: Modifier?,
        composer: Composer?,
        changed: Int,
    ) {
        ComposeUpdater.call(composer!!) {
            RoomDirectoryView(
                state!!,
                { room -> (onResultClick as (RoomDescription) -> Unit)(room) },
                { onBackClick?.invoke() },
                modifier ?: Modifier,
            )
        }
    }

    @JvmStatic
    fun RoomDirectoryRoomList(
        roomDescriptions: ImmutableList<*>,
        displayLoadMoreIndicator: Boolean,
        displayEmptyState: Boolean,
        onResultClick: Function1<*, *>,
        onReachedLoadMore: Function0<*>,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) {
            RoomDirectoryRoomList(
                roomDescriptions as ImmutableList<RoomDescription>,
                displayLoadMoreIndicator,
                displayEmptyState,
                onResultClick as (RoomDescription) -> Unit,
                { onReachedLoadMore() },
                modifier,
            )
        }
    }
}

/** [LoadMoreIndicator] as the decompiled restart lambdas call it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun LoadMoreIndicator(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { LoadMoreIndicator(modifier) }
}
