/*
 * Runs the share flow as a backstack that only ever holds the room picker. The picker's choice is
 * stored in selectedRoomIds, and the view turns it into a ShareToRooms event for the presenter.
 * The presenter's shareAction then drives the screen: a spinner while Loading, an error dialog on
 * Failure, and the callback's onDone on Success. Closing the dialog resets both the picked rooms
 * and the presenter's action, so the next pick starts a fresh send.
 */
package io.element.android.features.share.impl

import android.content.Intent
import android.os.Parcelable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import com.bumble.appyx.navmodel.backstack.BackStack
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.roomselect.impl.DefaultRoomSelectEntryPoint
import io.element.android.libraries.roomselect.impl.RoomSelectMode
import io.element.android.libraries.roomselect.impl.RoomSelectNode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.parcelize.Parcelize
import ua.tubody.messenger.R

/**
 * Shares what another app sent ([Inputs.intent]) into rooms of the session: the user picks the
 * rooms, the content is sent, and the flow is told which rooms got it.
 */
class ShareNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: SharePresenter.Factory,
    private val roomSelectEntryPoint: DefaultRoomSelectEntryPoint,
) : ParentNode<ShareNode.NavTarget>(
    navModel = BackStack(initialElement = NavTarget.RoomSelect, savedStateMap = buildContext.savedStateMap),
    buildContext = buildContext,
    plugins = plugins,
) {
    /**
     * Read from the node's plugins when the node is built, so createNode must pass an Inputs in
     * its list.
     */
    data class Inputs(val intent: Intent, val sessionId: SessionId) : NodeInputs

    /**
     * Passed in as a plugin, and there must be exactly one, because the node reads it with
     * single().
     */
    interface Callback : Plugin {
        fun onDone(roomIds: List<RoomId>)
    }

    /**
     * There is only one target: the room picker, which is also the initial element.
     */
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object RoomSelect : NavTarget
    }

    /**
     * first() throws if no Inputs plugin was passed, and any extra ones are ignored.
     */
    private val inputs = plugins<Inputs>().first()
    /**
     * single() throws when there is no Callback plugin or when there is more than one.
     */
    private val callback = plugins<Callback>().single()
    /**
     * Built once per node, so the intent and the session stay fixed for the node's whole life.
     */
    private val presenter = presenterFactory.create(inputs.intent, inputs.sessionId)
    /**
     * Null until the picker reports a choice, and set back to null when the error dialog closes,
     * so picking the same list again still triggers a new send.
     */
    private val selectedRoomIds = MutableStateFlow<List<RoomId>?>(null)

    /**
     * onRoomSelected only records the choice; the send itself starts from the view's
     * LaunchedEffect.
     */
    private val roomSelectCallback = object : RoomSelectNode.Callback {
        override fun onRoomSelected(roomIds: List<RoomId>) {
            selectedRoomIds.value = roomIds
        }

        // Cancelling the picker leaves the share flow through navigateUp.
        override fun onCancel() {
            navigateUp()
        }
    }

    /**
     * Every target resolves to the room picker in Share mode, for the session given in Inputs.
     */
    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node =
        roomSelectEntryPoint.createNode(this, buildContext, RoomSelectMode.Share, roomSelectCallback, inputs.sessionId)

    @Composable
    override fun View(modifier: Modifier) {
        // present() runs inside composition, so the presenter's current state is read again on
        // each recomposition.
        val state = presenter.present()
        val roomIds by selectedRoomIds.collectAsState()
        // Keyed on roomIds, so it runs when a new list arrives, and again after a reset to null
        // followed by a fresh pick. A null value sends nothing.
        LaunchedEffect(roomIds) {
            roomIds?.let { state.eventSink(ShareEvents.ShareToRooms(it)) }
        }
        val shareAction = state.shareAction
        // Keyed on shareAction, so onDone fires once per Success value, with the room ids the
        // presenter stored in it.
        LaunchedEffect(shareAction) {
            if (shareAction is AsyncAction.Success) callback.onDone(shareAction.data)
        }
        Box(modifier = modifier.fillMaxSize()) {
            // The picker stays drawn underneath while the spinner shows during a send.
            Children(navModel = navModel)
            if (shareAction is AsyncAction.Loading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
        // Both dismissing and pressing OK clear the picked rooms and the presenter's action, which
        // returns the user to the picker with nothing in flight.
        if (shareAction is AsyncAction.Failure) {
            AlertDialog(
                onDismissRequest = {
                    selectedRoomIds.value = null
                    state.eventSink(ShareEvents.ClearError)
                },
                text = { Text(stringResource(R.string.common_error)) },
                confirmButton = {
                    TextButton(onClick = {
                        selectedRoomIds.value = null
                        state.eventSink(ShareEvents.ClearError)
                    }) { Text(stringResource(R.string.action_ok)) }
                },
            )
        }
    }

    /** Holds the providers of the node's presenter factory and room picker (the shared assisted factories read them). */
    class MetroFactory(
        @JvmField val presenterFactory: Provider<*>,
        @JvmField val roomSelectEntryPoint: Provider<*>,
    )
}
