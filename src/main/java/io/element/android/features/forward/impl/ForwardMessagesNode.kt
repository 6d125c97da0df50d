/*
 * Shows one child, the room picker, and hands its choice to the presenter as a forward event. The
 * presenter's forwardAction then decides what appears over the picker. Params and callback come
 * from the plugins the node was built with. The picker reaches the presenter through the eventSink
 * field, which View refreshes on each composition. A failure dialog sends ClearError on OK or
 * dismiss, which resets the action to Uninitialized and removes the dialog.
 */
package io.element.android.features.forward.impl

import android.os.Parcelable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint
import io.element.android.libraries.roomselect.impl.RoomSelectMode
import io.element.android.libraries.roomselect.impl.RoomSelectNode
import kotlinx.parcelize.Parcelize
import ua.tubody.messenger.R

/**
 * The forwarding screen: the room picker of the session [userId], then the forwarding of the
 * event to the rooms picked. When it is done the callback gets the rooms and closes the screen;
 * a failure is shown and the picker stays.
 */
class ForwardMessagesNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: ForwardMessagesPresenter.Factory.Impl,
    private val roomSelectEntryPoint: DefaultRoomSelectEntryPoint,
    private val userId: String,
) : ParentNode<ForwardMessagesNode.NavTarget>(
    navModel = PermanentNavModel(navTargets = setOf(NavTarget.RoomSelect), savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    sealed interface NavTarget : Parcelable {
        /**
         * Parcelable so the permanent nav model can save this target in
         * buildContext.savedStateMap.
         */
        @Parcelize
        data object RoomSelect : NavTarget
    }

    /**
     * first() throws NoSuchElementException if no Params plugin was passed.
     * DefaultForwardEntryPoint.createNode passes one.
     */
    private val params = plugins<DefaultForwardEntryPoint.Params>().first()
    /**
     * May be absent. A success then reports to no one from this node.
     */
    private val callback = plugins<DefaultForwardEntryPoint.Callback>().firstOrNull()
    /**
     * Built once per node, for the one event named in params.
     */
    private val presenter = presenterFactory.create(params.eventId)
    /**
     * A no-op until the first View call replaces it. A pick made before that would be dropped.
     */
    private var eventSink: (ForwardMessagesEvent) -> Unit = {}

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node = when (navTarget) {
        NavTarget.RoomSelect -> roomSelectEntryPoint.createNode(
            parentNode = this,
            buildContext = buildContext,
            mode = RoomSelectMode.Forward,
            callback = object : RoomSelectNode.Callback {
                // Sends the picked rooms through the latest sink. The presenter ignores an empty
                // list.
                override fun onRoomSelected(roomIds: List<RoomId>) = eventSink(ForwardMessagesEvent.ForwardTo(roomIds))

                // Cancel leaves the forwarding node entirely rather than closing only the picker.
                override fun onCancel() = navigateUp()
            },
            sessionId = SessionId(userId),
        )
    }

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        // Stored on every composition so the picker's callback, built once in resolve, reaches the
        // current sink.
        eventSink = state.eventSink
        Children(navModel = navModel, modifier = modifier)
        // Uninitialized and Loading add nothing, so the picker stays usable while a forward runs.
        when (val action = state.forwardAction) {
            is AsyncAction.Success -> LaunchedEffect(action) {
                // Keyed on the action, so a given Success is reported once, not again on each
                // recomposition.
                callback?.onForwardDone(action.data)
            }
            is AsyncAction.Failure -> AlertDialog(
                onDismissRequest = { state.eventSink(ForwardMessagesEvent.ClearError) },
                confirmButton = {
                    TextButton(onClick = { state.eventSink(ForwardMessagesEvent.ClearError) }) {
                        // The dialog text below uses the error's message, or the unknown-error
                        // string when it has none.
                        Text(stringResource(R.string.action_ok))
                    }
                },
                title = { Text(stringResource(R.string.common_error)) },
                text = { Text(action.error.message ?: stringResource(R.string.error_unknown)) },
            )
            else -> Unit
        }
    }
}
