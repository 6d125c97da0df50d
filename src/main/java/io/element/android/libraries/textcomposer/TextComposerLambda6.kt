/*
 * Builds the content for a rich text input: it makes a clickable, semantics-annotated Modifier,
 * checks whether the editor's HTML is empty, and hands both plus a remembered content lambda to
 * TextComposerKt.TextInputBox. Three values sit in the composer's remembered slots, namely the
 * interaction source, the click handler and the semantics block, and they are read in the same
 * order on every composition, which positional remembering relies on.
 */
package io.element.android.libraries.textcomposer

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.`SurfaceKt$$ExternalSyntheticOutline0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ExpectJvmMerged as Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import io.element.android.features.home.impl.HomeViewLambda16
import io.element.android.libraries.textcomposer.model.MessageComposerMode
import io.element.android.libraries.textcomposer.model.TextEditorState
import kotlinx.coroutines.CoroutineScope
import okhttp3.internal.connection.`ConnectPlan$$ExternalSyntheticLambda0`

/**
 * The click handler closes over coroutineScope, state and view; the remaining callbacks, text and
 * content reach only the inner lambda.
 */
class TextComposerLambda6(
    val coroutineScope: CoroutineScope,
    val state: TextEditorState,
    val view: View,
    val composerMode: MessageComposerMode,
    val action: Function0<*>,
    val text: String,
    val content: Function2<*, *, *>,
    val otherAction: Function0<*>,
    val firstCallback: Function1<*, *>,
    val secondCallback: Function1<*, *>,
    val thirdCallback: Function1<*, *>,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(composer: Any?, changed: Any?): Unit {
        val gapComposer = composer as GapComposer
        val changedFlags = changed as Int
        // When shouldExecute returns false the whole group is skipped and no slot is read; for
        // example changed = 2 makes its second argument false.
        if (gapComposer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
            val remembered = gapComposer.rememberedValue()
            // The interaction source is created once and then reused from the slot table
            val interactionSource = (if (remembered === Composer.Empty) `SurfaceKt$$ExternalSyntheticOutline0`.m(gapComposer) else remembered) as MutableInteractionSource
            // Uses or rather than || so all three checks run and record their values every time;
            // short-circuiting would leave later checks unrecorded.
            val invalid = gapComposer.changedInstance(coroutineScope) or gapComposer.changed(state) or gapComposer.changedInstance(view)
            var onClick = gapComposer.rememberedValue()
            // The handler is rebuilt when the scope or view is a different instance or state is
            // unequal to the last one; otherwise the remembered handler is reused.
            if (invalid || onClick === Composer.Empty) {
                onClick = `ConnectPlan$$ExternalSyntheticLambda0`(coroutineScope, state, view, 15)
                gapComposer.updateRememberedValue(onClick)
            }
            // A null indication means no visual click feedback is drawn.
            val clickable = Modifier.clickable(interactionSource, null, onClick = onClick as () -> Unit)
            var semanticsProperties = gapComposer.rememberedValue()
            // Created only on first composition with no inputs checked, so later compositions
            // reuse the same block.
            if (semanticsProperties === Composer.Empty) {
                semanticsProperties = TextComposerLambda0(19)
                gapComposer.updateRememberedValue(semanticsProperties)
            }
            val semantics = clickable.semantics(false, semanticsProperties as SemanticsPropertyReceiver.() -> Unit)
            // Accepts only the Rich variant; any other TextEditorState throws a ClassCastException
            // here.
            val string = (state as TextEditorState.Rich).richTextEditorState.messageHtml
            val isEmpty = string.isEmpty()
            val lambda = Expect_jvmKt.rememberComposableLambda(
                995245756,
                true,
                HomeViewLambda16(state, text, content, otherAction, firstCallback, secondCallback, thirdCallback),
                gapComposer
            )
            TextComposerKt.TextInputBox(composerMode, action, isEmpty, semantics, null, lambda, gapComposer, 196608, 16)
        } else {
            gapComposer.skipToGroupEnd()
        }
    }
}
