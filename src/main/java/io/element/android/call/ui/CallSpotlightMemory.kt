package io.element.android.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.call.impl.DefaultElementCallController

/**
 * What the call stage remembers of the user's choices while the call lasts: the hero tile shown
 * in the spotlight and the corner the own tile was dragged to; and the tile the spotlight shows.
 */
class CallSpotlightMemory {
    var shownHeroId: String? by mutableStateOf(null)
    var ownTileCorner: ElementCallOwnTileCorner by mutableStateOf(ElementCallOwnTileCorner.BOTTOM_RIGHT)

    private var tiles: List<CallTileData> by mutableStateOf(emptyList())

    /**
     * The tile in the spotlight: the hero the user picked, else the active speaker among the
     * others, else the first hero, else the own tile.
     */
    val spotlightId: String?
        get() = shownHeroId
            ?: tiles.firstOrNull { it.isActiveSpeaker && !it.isLocal }?.tileId
            ?: heroIds(tiles).firstOrNull()
            ?: tiles.firstOrNull()?.tileId

    /** Follows the stage's [tiles]; a picked hero that is no longer one is forgotten. */
    fun update(tiles: List<CallTileData>) {
        this.tiles = tiles
        if (shownHeroId !in heroIds(tiles)) shownHeroId = null
    }
}

/** The spotlight memory of [controller]'s call window. */
@Composable
internal fun rememberCallSpotlightMemory(controller: DefaultElementCallController): CallSpotlightMemory =
    remember(controller) { CallSpotlightMemory() }
