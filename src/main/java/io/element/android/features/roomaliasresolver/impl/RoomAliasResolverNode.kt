/*
 * Screen that resolves one room alias. The node reads the alias from its Inputs plugin and builds
 * the presenter from it once. It then renders RoomAliasResolverView with the presenter's state,
 * passes a successful resolution to each Callback plugin, and sends back navigation to navigateUp.
 */
package io.element.android.features.roomaliasresolver.impl

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.roomaliasresolver.impl.di.`RoomAliasResolverBindingContainer$providesRoomAliasResolverPresenterFactory$1`
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.core.RoomAlias
import io.element.android.libraries.matrix.api.room.alias.ResolvedRoomAlias

/** Resolves the alias its [Inputs] give; the [Callback] gets the room once it is known. */
class RoomAliasResolverNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: `RoomAliasResolverBindingContainer$providesRoomAliasResolverPresenterFactory$1`,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val roomAlias: RoomAlias) : NodeInputs

    /**
     * A fun interface, so a caller can pass a lambda; every Callback plugin is notified of the
     * result.
     */
    fun interface Callback : Plugin {
        fun onAliasResolved(data: ResolvedRoomAlias)
    }

    /**
     * Created at construction, so the alias is fixed for the node's lifetime. first() throws if no
     * Inputs plugin was given.
     */
    private val presenter = presenterFactory.create(plugins<Inputs>().first().roomAlias)

    @Composable
    override fun View(modifier: Modifier) {
        RoomAliasResolverView(
            state = presenter.present(),
            onBackClick = ::navigateUp,
            onSuccess = { data -> plugins<Callback>().forEach { it.onAliasResolved(data) } },
            modifier = modifier,
        )
    }
}
