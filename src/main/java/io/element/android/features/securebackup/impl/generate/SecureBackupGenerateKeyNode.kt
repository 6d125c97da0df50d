/*
 * Wraps the recovery key view in a navigation node. It reads from its Inputs plugin whether a key
 * is being replaced, builds the presenter with that, and leaves by navigating up once the user
 * confirms the key is saved.
 */
package io.element.android.features.securebackup.impl.generate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.architecture.NodeInputs

/** The recovery key screen of the secure backup flow. */
class SecureBackupGenerateKeyNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenterFactory: SecureBackupGenerateKeyPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    /** [isReplacingExistingKey]: the account already has a key, which the new one replaces. */
    data class Inputs(val isReplacingExistingKey: Boolean) : NodeInputs

    /**
     * Without an Inputs plugin the screen acts as a first setup.
     */
    private val isReplacingExistingKey = plugins<Inputs>().firstOrNull()?.isReplacingExistingKey ?: false

    @Composable
    override fun View(modifier: Modifier) {
        // Remembered so that every recomposition reads the same presenter and its state.
        val presenter = remember { presenterFactory.create(isReplacingExistingKey) }
        val state = presenter.present()
        SecureBackupGenerateKeyView(state = state, onDone = ::navigateUp, modifier = modifier)
    }
}
