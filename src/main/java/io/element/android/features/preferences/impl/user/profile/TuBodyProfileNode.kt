/*
 * Hosts the profile screen. Each composition reads state from TuBodyProfilePresenter, keeps that
 * state's event sink, and routes the view's clicks to the Callback plugin for navigation. After
 * the node is built, every resume sends a Refresh event through the most recently kept sink. If no
 * composition has happened yet, the sink is null and the resume does nothing.
 */
package io.element.android.features.preferences.impl.user.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.lifecycle.subscribe
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.libraries.matrix.api.user.MatrixUser

class TuBodyProfileNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: TuBodyProfilePresenter,
) : Node(buildContext, plugins = plugins) {

    interface Callback : Plugin {
        fun onDone()
        fun onOpenAvatarPreview(username: String, avatarUrl: String)
        fun onOpenAnketa()
        fun onOpenCabinet()
        fun onOpenEditProfile(matrixUser: MatrixUser)
        fun onOpenAppearance()
    }

    /**
     * Building the node throws unless exactly one Callback plugin is passed.
     */
    private val callback = plugins<Callback>().singleOrNull()
        ?: error("Make sure to actually pass a Callback plugin to your node")
    /**
     * The sink is kept here so the lifecycle callback, which runs outside composition, can reach
     * the presenter. It is replaced on every recomposition.
     */
    private var latestEventSink: ((TuBodyProfileEvent) -> Unit)?  = null

    @Composable
    override fun View(modifier: Modifier) {
        val state = presenter.present()
        latestEventSink = state.eventSink
        TuBodyProfileView(
            state = state,
            onBackClick = callback::onDone,
            openAvatarPreview = callback::onOpenAvatarPreview,
            onEditProfileClick = { callback.onOpenEditProfile(state.matrixUser) },
            onAnketaClick = callback::onOpenAnketa,
            modifier = modifier,
            onAppearanceClick = callback::onOpenAppearance,
            onCabinetClick = callback::onOpenCabinet,
        )
    }

    override fun onBuilt() {
        super.onBuilt()
        // Reload the profile each time the screen comes back to the foreground.
        lifecycle.subscribe(onResume = {
            latestEventSink?.invoke(TuBodyProfileEvent.Refresh)
        })
    }
}
