/*
 * Replays a TextComposer call: invoke takes a GapComposer and an Int, then calls
 * TextComposerKt.TextComposer with the 23 captured arguments, that composer, the three captured
 * change masks after normalization and the captured defaults mask. Each call reuses the values
 * captured at construction, so nothing is recomputed between calls.
 */
package io.element.android.libraries.textcomposer

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ComposeUpdater as Updater
import androidx.compose.ui.Modifier
import io.element.android.libraries.textcomposer.model.MessageComposerMode
import io.element.android.libraries.textcomposer.model.TextEditorState
import io.element.android.libraries.textcomposer.model.VoiceMessageState

/**
 * Recomposition entry for [TextComposerKt.TextComposer], re-invoking it with the captured arguments.
 */
class TextComposerKtExternalSyntheticLambda2(
    @JvmField val state: TextEditorState,
    @JvmField val voiceMessageState: VoiceMessageState,
    @JvmField val composerMode: MessageComposerMode,
    @JvmField val firstAction: Function0<Any?>,
    @JvmField val secondAction: Function0<Any?>,
    @JvmField val thirdAction: Function0<Any?>,
    @JvmField val fourthAction: Function0<Any?>,
    @JvmField val fifthAction: Function0<Any?>,
    @JvmField val firstCallback: Function1<Any?, Any?>,
    @JvmField val secondCallback: Function1<Any?, Any?>,
    @JvmField val sixthAction: Function0<Any?>,
    @JvmField val seventhAction: Function0<Any?>,
    @JvmField val thirdCallback: Function1<Any?, Any?>,
    @JvmField val fourthCallback: Function1<Any?, Any?>,
    @JvmField val fifthCallback: Function1<Any?, Any?>,
    @JvmField val sixthCallback: Function1<Any?, Any?>,
    @JvmField val content: Function2<Any?, Any?, Any?>,
    @JvmField val eighthAction: Function0<Any?>,
    @JvmField val modifier: Modifier,
    @JvmField val firstFlag: Boolean,
    @JvmField val secondFlag: Boolean,
    @JvmField val ninthAction: Function0<Any?>,
    @JvmField val thirdFlag: Boolean,
    @JvmField val changed: Int,
    @JvmField val changed1: Int,
    @JvmField val changed2: Int,
    @JvmField val defaults: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?): Any? {
        // Any composer other than a GapComposer throws here.
        val composer = o as GapComposer
        // Only type-checked; the masks come from the captured fields.
        o1 as Int
        // Only the first mask gets bit 1 ORed in before updateChangedFlags; changed1 and changed2
        // pass through as captured, and defaults skips the function entirely.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        val updateChangedFlags1 = Updater.updateChangedFlags(changed1)
        val updateChangedFlags2 = Updater.updateChangedFlags(changed2)
        // Arguments are positional and many share a type (nine Function0 actions and six Function1
        // callbacks), so a reordering here still compiles while wiring the wrong handler; the
        // order must match TextComposer's parameter list.
        TextComposerKt.TextComposer(
            state, voiceMessageState, composerMode, firstAction, secondAction, thirdAction, fourthAction,
            fifthAction, firstCallback, secondCallback, sixthAction, seventhAction, thirdCallback, fourthCallback,
            fifthCallback, sixthCallback, content, eighthAction, modifier, firstFlag, secondFlag, ninthAction,
            thirdFlag, composer, updateChangedFlags, updateChangedFlags1, updateChangedFlags2, defaults,
        )
        // TextComposer's result is not used; invoke returns Unit.
        return Unit
    }
}
