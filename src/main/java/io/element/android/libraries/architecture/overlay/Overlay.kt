package io.element.android.libraries.architecture.overlay

import com.bumble.appyx.core.navigation.BaseNavModel
import com.bumble.appyx.core.navigation.NavElement
import com.bumble.appyx.core.state.SavedStateMap

/**
 * Navigation model for children shown over a flow's back stack. It starts empty; a flow node
 * chains it before its back stack.
 */
class Overlay<NavTarget : Any>(
    savedStateMap: SavedStateMap?,
) : BaseNavModel<NavTarget, Overlay.State>(
    savedStateMap = savedStateMap,
    // Saved next to the back stack of the same flow, whose key is the library's default.
    key = Overlay::class.java.name,
    finalState = State.DESTROYED,
    screenResolver = { state -> state == State.ACTIVE },
) {
    enum class State {
        CREATED,
        ACTIVE,
        DESTROYED,
    }

    override val initialElements: List<NavElement<NavTarget, State>> = emptyList()
}
