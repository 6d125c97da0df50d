/*
 * Hosts the default notification mode editor. It reads its `Inputs` and an optional `Callback`
 * from the plugins and builds the presenter through the factory. Room clicks go to the callback,
 * and back goes to `navigateUp`.
 */
package io.element.android.features.preferences.impl.notifications.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.core.RoomId

/** The default notification mode editor of direct chats or group chats, as its [Inputs] say. */
class EditDefaultNotificationSettingNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenterFactory: EditDefaultNotificationSettingPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val isOneToOne: Boolean) : NodeInputs

    interface Callback : Plugin {
        fun openRoomNotificationSettings(roomId: RoomId)
    }

    /**
     * Without an `Inputs` plugin the editor falls back to group chats; when several are given, the
     * first one wins.
     */
    private val inputs: Inputs = plugins.filterIsInstance<Inputs>().firstOrNull() ?: Inputs(isOneToOne = false)
    /**
     * When no `Callback` plugin is present, clicks on rooms do nothing.
     */
    private val callback: Callback? = plugins.filterIsInstance<Callback>().firstOrNull()

    @Composable
    override fun View(modifier: Modifier) {
        // `remember` keeps one presenter across recompositions of this `View`.
        val presenter = remember { presenterFactory.create(inputs.isOneToOne) }
        EditDefaultNotificationSettingView(
            state = presenter.present(),
            openRoomNotificationSettings = { callback?.openRoomNotificationSettings(it) },
            onBackClick = ::navigateUp,
            modifier = modifier,
        )
    }
}
