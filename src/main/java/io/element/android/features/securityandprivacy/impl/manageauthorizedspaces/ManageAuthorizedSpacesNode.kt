/*
 * Shows the authorized-spaces screen. The node renders its presenter's state on each composition
 * and passes navigateUp as the back action. The view turns taps into ToggleSpace and Save events
 * for the state's eventSink, and it leaves through that same back action once the save ends.
 */
package io.element.android.features.securityandprivacy.impl.manageauthorizedspaces

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceSwitch
import io.element.android.libraries.designsystem.theme.components.Button
import ua.tubody.messenger.R

/** One switch per space; Save writes the allowed spaces; leaves once saved. */
@Composable
fun ManageAuthorizedSpacesView(
    state: ManageAuthorizedSpacesState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PreferencePage(title = stringResource(R.string.screen_security_and_privacy_spaces), onBackClick = onBackClick, modifier = modifier) {
        // Each row is titled with the raw space id and is on when that id is in selectedIds. Any
        // change sends a toggle, so the presenter flips membership rather than taking the switch's
        // new value.
        state.selection.spaceIds.forEach { spaceId ->
            PreferenceSwitch(
                title = spaceId,
                isChecked = spaceId in state.selection.selectedIds,
                onCheckedChange = { state.eventSink(ManageAuthorizedSpacesEvent.ToggleSpace(spaceId)) },
            )
        }
        Button(stringResource(R.string.action_save), { state.eventSink(ManageAuthorizedSpacesEvent.Save) })
    }
    // Both success and error dismissal call onBackClick, so the screen closes either way.
    AsyncActionView(async = state.saveAction, onSuccess = { onBackClick() }, onErrorDismiss = onBackClick)
}

/** Choosing the spaces whose members may join the room. */
class ManageAuthorizedSpacesNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: ManageAuthorizedSpacesPresenter,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        ManageAuthorizedSpacesView(state = presenter.present(), onBackClick = ::navigateUp, modifier = modifier)
    }
}
