/*
 * Holds the saved state of a suspended canSendRoomMention call, with the presenter in L$0, the
 * resume label and the last result, and resumes that call through invokeSuspend.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.features.messages.impl.messagecomposer

import io.element.android.features.messages.impl.`MessagesPresenter$toggleReaction$1`

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class `MessageComposerPresenter$ResolveSuggestionsEffect$1$1$canSendRoomMention$1`(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField
    var `L$0`: MessageComposerPresenter? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        // The outcome is stored before label changes so the resumed call finds it when it reads
        // this continuation.
        this.result = `$result`.value;
        // Marks the call as a resumption of the suspended function.
        this.label = this.label or Int.MIN_VALUE;
        // Passes this continuation back in so the call resumes from the stored label rather than
        // starting over.
        return `MessagesPresenter$toggleReaction$1`.`invokeSuspend$canSendRoomMention`(null, this)
    }
}
