/*
 * Navigates between a room's media gallery and the viewer with a back stack that starts on the
 * gallery and is restored from saved state. Clicking an item pushes a viewer for its event. Back
 * on the gallery leaves this flow, and the viewer is built through the media viewer entry point.
 */
package io.element.android.libraries.mediaviewer.impl.gallery.root

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.push
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.mediaviewer.impl.DefaultMediaViewerEntryPoint
import io.element.android.libraries.mediaviewer.impl.gallery.MediaGalleryNode
import kotlinx.parcelize.Parcelize

/** The gallery of a room, and the viewer over it when an item is opened. */
class MediaGalleryFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val mediaViewerEntryPoint: DefaultMediaViewerEntryPoint,
) : ParentNode<MediaGalleryFlowNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.Gallery, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Gallery : NavTarget

        /**
         * The event id is kept as a plain string and wrapped in EventId again when resolved.
         */
        @Parcelize
        data class Viewer(val eventId: String) : NavTarget
    }

    /**
     * The nav model is the back stack built in the constructor, so the cast holds.
     */
    private val backstack get() = navModel as BackStack<NavTarget>

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.Gallery -> createNode<MediaGalleryNode>(
            buildContext,
            listOf(object : MediaGalleryNode.Callback {
                // The viewer goes on top of the gallery, so going back from it returns to the
                // gallery.
                override fun onItemClick(eventId: EventId) = backstack.push(NavTarget.Viewer(eventId.value))

                // Leaves the whole flow, not just the gallery.
                override fun onBackClick() = navigateUp()
            }),
        )
        is NavTarget.Viewer -> mediaViewerEntryPoint.createNode(this, buildContext, DefaultMediaViewerEntryPoint.Params(EventId(navTarget.eventId)))
    }

    @Composable
    override fun View(modifier: Modifier) {
        Children(navModel = navModel, modifier = modifier)
    }
}
