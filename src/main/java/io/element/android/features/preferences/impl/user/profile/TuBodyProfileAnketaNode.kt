/*
 * Shows the profile questionnaire screen, built from the state of the shared
 * TuBodyProfileEditorPresenter. The view also gets that presenter's emoji picker presenter and the
 * emoji picker renderer. Leaving the screen is reported through a required Callback plugin.
 */
package io.element.android.features.preferences.impl.user.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorPresenter
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer

class TuBodyProfileAnketaNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val tuBodyProfileEditorPresenter: TuBodyProfileEditorPresenter,
    private val emojiPickerRenderer: DefaultEmojiPickerRenderer,
) : Node(buildContext, plugins = plugins) {

    interface Callback : Plugin {
        fun onDone()
    }

    /**
     * singleOrNull gives null when there are no Callback plugins or more than one, so building the
     * node throws unless exactly one Callback is passed.
     */
    private val callback = plugins<Callback>().singleOrNull()
        ?: error("Make sure to actually pass a Callback plugin to your node")

    @Composable
    override fun View(modifier: Modifier) {
        // present() runs again on each recomposition, so the view always shows the presenter's
        // current state.
        TuBodyProfileAnketaView(
            state = tuBodyProfileEditorPresenter.present(),
            onBackClick = callback::onDone,
            modifier = modifier,
            presenter = tuBodyProfileEditorPresenter.emojiPickerPresenter,
            emojiPickerRenderer = emojiPickerRenderer,
        )
    }
}
