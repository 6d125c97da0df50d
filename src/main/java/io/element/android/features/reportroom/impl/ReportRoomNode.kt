/*
 * Hosts the report-room screen. It reads the room id from its inputs, builds a presenter for that
 * room, draws the form from the presenter's state and navigates up once the report has succeeded.
 */
package io.element.android.features.reportroom.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.core.RoomId

/** The report-room screen of the room its [Inputs] name; it closes once the report is sent. */
class ReportRoomNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: `ReportRoomPresenter$Factory$Impl`,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val roomId: RoomId) : NodeInputs

    /**
     * Takes the first Inputs among the plugins; first() throws if the node was built without one.
     */
    private val presenter = presenterFactory.create(plugins<Inputs>().first().roomId)

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        // Keyed on the action, so the check reruns only when the report's progress changes.
        // Success closes the screen, while Failure stays so the view can show its dialog.
        LaunchedEffect(state.reportAction) {
            if (state.reportAction is AsyncAction.Success) navigateUp()
        }
        ReportRoomView(state = state, onBackClick = ::navigateUp, modifier = modifier)
    }
}
