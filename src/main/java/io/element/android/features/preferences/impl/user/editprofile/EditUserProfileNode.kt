package io.element.android.features.preferences.impl.user.editprofile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.LaunchedEffect
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.user.MatrixUser
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkBuilder
import io.element.android.libraries.matrix.impl.permalink.shareUser

/**
 * The own profile editor. Leaves once the changes are saved or given up; the share button sends
 * the link to the own profile.
 */
class EditUserProfileNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: EditUserProfilePresenter.Factory,
    private val permalinkBuilder: DefaultPermalinkBuilder,
) : Node(buildContext, plugins = plugins) {
    /** The profile to edit; the own profile as last read when absent. */
    data class Inputs(val matrixUser: MatrixUser?) : NodeInputs

    private val presenter = presenterFactory.create(plugins.filterIsInstance<Inputs>().firstOrNull()?.matrixUser)

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        val context = LocalContext.current
        LaunchedEffect(state.saveAction) {
            if (state.saveAction is AsyncAction.Success) navigateUp()
        }
        EditUserProfileView(
            state = state,
            onBackClick = ::navigateUp,
            modifier = modifier,
            onShareClick = { permalinkBuilder.shareUser(context, UserId(state.userId)) },
        )
    }
}
