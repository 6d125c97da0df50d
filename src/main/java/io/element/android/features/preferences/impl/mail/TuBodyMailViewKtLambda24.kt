/*
 * A one-argument handler. For classId 0 to 8, it casts its argument to the type that id expects
 * and sends the matching input event to the state's event sink. Any other classId treats the
 * argument as lazy list content and fills it with the message list, sending no event. A wrong
 * argument type for a given classId fails the cast with ClassCastException.
 */
package io.element.android.features.preferences.impl.mail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambdaImpl
import io.element.android.features.preferences.impl.labs.LabsViewItemContent
import io.element.android.features.preferences.impl.labs.LabsViewItemKey
import io.element.android.features.preferences.impl.labs.LabsViewKtLambda5
import io.element.android.libraries.roomselect.impl.RoomSelectViewItemContent
import io.element.android.libraries.tubodymail.TuBodyMailLocalSettings

// Обработчики ввода почтового экрана по classId; по умолчанию наполняет список писем.
class TuBodyMailViewKtLambda24(private val state: TuBodyMailState, private val classId: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val composeState = state
        // Each numbered branch only builds an event. The else branch returns early, so list
        // filling never reaches the event sink.
        val event = when (classId) {
            0 -> TuBodyMailEvent.UpdateDesiredLocalPart(value as String)
            1 -> TuBodyMailEvent.UpdateComposeBody(value as String)
            2 -> TuBodyMailEvent.UpdateComposeSubject(value as String)
            3 -> TuBodyMailEvent.UpdateComposeCc(value as String)
            4 -> TuBodyMailEvent.UpdateComposeBcc(value as String)
            5 -> TuBodyMailEvent.UpdateComposeTo(value as String)
            6 -> TuBodyMailEvent.SaveLocalSettings(value as TuBodyMailLocalSettings)
            7 -> TuBodyMailEvent.UpdateAddressChangeInput(value as String)
            8 -> TuBodyMailEvent.UpdateSearchQuery(value as String)
            else -> {
                val content = value as LazyListIntervalContent
                val messages = composeState.messages
                // The loading placeholder shows only while busy, with no messages and no pull
                // refresh running. For example, isBusy true, an empty list and isRefreshing true
                // falls through to the empty-state item instead.
                if (composeState.isBusy && messages.isEmpty() && !composeState.isRefreshing) {
                    content.item("loading", null, mailListLoadingItem)
                } else if (messages.isEmpty()) {
                    val emptyContent = TuBodyMailViewKtLambda5(composeState, 6)
                    content.item("empty", null) { ComposableLambdaImpl(-847810137, true, emptyContent).invoke(this, androidx.compose.runtime.currentComposer, 0) }
                } else {
                    val keySelector = LabsViewKtLambda5(14)
                    // The count, key, content type and content builders all take the same messages
                    // list, so they index one snapshot of it.
                    val size = messages.size
                    val itemKey = LabsViewItemKey(19, keySelector, messages)
                    val itemContentType = LabsViewItemContent(8, messages)
                    val itemContent = RoomSelectViewItemContent(messages, composeState, 9)
                    content.items(size, itemKey, itemContentType) { index -> ComposableLambdaImpl(802480018, true, itemContent).invoke(this, index, androidx.compose.runtime.currentComposer, 0) }
                }
                return
            }
        }
        composeState.eventSink(event)
    }
}
