package io.element.android.features.logout.impl

import dev.zacsweers.metro.Provider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/**
 * The sign-out screen of the session. Once signed out the session is gone from the store, and the
 * root flow leaves the logged-in screens by itself.
 */
class LogoutNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: LogoutPresenter,
) : Node(buildContext, plugins = plugins) {
    /** The form the graph's shared node factory builds: the presenter comes from [presenterFactory]. */
    constructor(buildContext: BuildContext, plugins: List<Plugin>, presenterFactory: LogoutPresenter.Factory) :
        this(buildContext, plugins, presenterFactory.create())

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        val callback = plugins.filterIsInstance<Callback>().firstOrNull()
        LogoutView(
            state = state,
            onBackClick = ::navigateUp,
            onEnterRecoveryKeyClick = callback?.let { it::onEnterRecoveryKeyClick },
            modifier = modifier,
        )
    }

    /** Given by the flow around the screen: the way to the recovery key before signing out. */
    fun interface Callback : Plugin {
        fun onEnterRecoveryKeyClick()
    }

    /** Holds the provider of the node's presenter (the shared assisted factories read it). */
    class MetroFactory(
        @JvmField val presenterFactory: Provider<*>,
    )
}
