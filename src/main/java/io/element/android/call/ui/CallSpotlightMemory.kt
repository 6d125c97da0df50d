package io.element.android.call.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * What the call stage remembers of the user's choices while the call lasts: the hero tile shown
 * in the spotlight and the corner the own tile was dragged to.
 */
class CallSpotlightMemory {
    var shownHeroId: String? by mutableStateOf(null)
    var ownTileCorner: ElementCallOwnTileCorner by mutableStateOf(ElementCallOwnTileCorner.BOTTOM_RIGHT)
}
