package io.element.android.features.preferences.impl.user.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorEvent
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorPresenter
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileEditorState
import io.element.android.features.preferences.impl.user.editprofile.TuBodyProfileField
import io.element.android.libraries.emoji.impl.picker.DefaultEmojiPickerRenderer
import kotlin.Result
import kotlinx.coroutines.launch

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
     * singleOrNull is null for zero or several Callback plugins, so building the node fails unless
     * exactly one is passed.
     */
    private val callback = plugins<Callback>().singleOrNull()
        ?: error("Make sure to actually pass a Callback plugin to your node")

    @Composable
    override fun View(modifier: Modifier) {
        // Without server support for profile details there is nothing to edit.
        val editorState = if (!tuBodyProfileEditorPresenter.matrixClient.supportsTuBodyProfileDetails) {
            null
        } else {
            // Only editAuthField is saveable and survives activity recreation; the error,
            // confirmation and saving flags reset to their defaults.
            var editAuthError by remember { mutableStateOf<Result<Unit>?>(null) }
            var editAuthField by rememberSaveable { mutableStateOf<TuBodyProfileField?>(null) }
            var editAuthConfirmed by remember { mutableStateOf(false) }
            var isSaving by remember { mutableStateOf(false) }
            // This counter only serves as an effect key: bumping it restarts the effect below and
            // cancels any save still running there.
            var wantagInput by remember { mutableIntStateOf(0) }
            val scope = rememberCoroutineScope()

            // Runs again whenever either key changes, but saves only while the edit is confirmed.
            LaunchedEffect(wantagInput, editAuthConfirmed) {
                if (!editAuthConfirmed) return@LaunchedEffect
                val result = tuBodyProfileEditorPresenter.savePendingFields()
                if (result.isSuccess) {
                    // Clearing the flag restarts the effect, which then returns at once, so a
                    // success saves once.
                    editAuthConfirmed = false
                } else {
                    // On failure the flag stays true, so the save runs again only when wantagInput
                    // changes or the error is cleared.
                    editAuthError = result
                }
            }

            TuBodyProfileEditorState(
                editAuthError = editAuthError,
                editAuthField = editAuthField,
                editAuthConfirmed = editAuthConfirmed,
                isSaving = isSaving,
                eventSink = { event ->
                    when (event) {
                        is TuBodyProfileEditorEvent.ClearEditAuthError -> {
                            // All three are reset together so the next edit request starts without
                            // a stale field or confirmation.
                            editAuthError = null
                            editAuthField = null
                            editAuthConfirmed = false
                        }
                        is TuBodyProfileEditorEvent.RequestEditAuth -> {
                            scope.launch {
                                // Bumping the key drops any confirmed save in flight before the
                                // new field is asked for.
                                wantagInput++
                                editAuthField = event.field
                                editAuthConfirmed = false
                            }
                        }
                        is TuBodyProfileEditorEvent.ConfirmEditAuth -> {
                            // Setting this starts the save in the effect above.
                            editAuthConfirmed = true
                        }
                        is TuBodyProfileEditorEvent.Save -> {
                            scope.launch {
                                isSaving = true
                                // Saves directly, without waiting for confirmation through the
                                // effect.
                                val result = tuBodyProfileEditorPresenter.savePendingFields()
                                isSaving = false
                                if (result.isSuccess) {
                                    editAuthField = null;
                                    // Bumping the key cancels a confirmed save the effect may
                                    // still be running.
                                    wantagInput++
                                    editAuthConfirmed = false
                                } else {
                                    editAuthError = result
                                }
                            }
                        }
                        is TuBodyProfileEditorEvent.Exit -> {
                            tuBodyProfileEditorPresenter.exitEditMode()
                        }
                        else -> {}
                    }
                },
            )
        }
        // The view is shown even when details are unsupported; it then gets a null state.
        TuBodyProfileAnketaView(
            state = editorState,
            onDone = callback::onDone,
            modifier = modifier,
            emojiPickerPresenter = tuBodyProfileEditorPresenter.emojiPickerPresenter,
            emojiPickerRenderer = emojiPickerRenderer,
        )
    }
}
