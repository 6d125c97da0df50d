/*
 * Puts the accounts management screen into navigation: the presenter's state feeds
 * AccountsManagementView, and back pops this node. Account clicks, sign-in and create-new go to
 * every Callback plugin attached to the node.
 */
package io.element.android.features.preferences.impl.accounts

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins

class AccountsManagementNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: AccountsManagementPresenter,
) : Node(buildContext, plugins = plugins) {

    interface Callback : Plugin {
        fun onSwitchToAccount(sessionId: String)
        fun onSignInExisting()
        fun onCreateNew()
    }

    /**
     * The plugins are looked up at each click, not once; with no Callback attached, a click does
     * nothing.
     */
    private fun callbacks() = plugins<Callback>()

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        AccountsManagementView(
            state = state,
            onBackClick = ::navigateUp,
            onAccountClick = { sessionId -> callbacks().forEach { it.onSwitchToAccount(sessionId) } },
            onSignInExisting = { callbacks().forEach { it.onSignInExisting() } },
            onCreateNew = { callbacks().forEach { it.onCreateNew() } },
            modifier = modifier,
        )
    }
}
