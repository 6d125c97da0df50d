package io.element.android.libraries.roomselect.impl

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import io.element.android.features.preferences.impl.mail.TuBodyMailEvent
import io.element.android.features.preferences.impl.mail.TuBodyMailListRow
import io.element.android.features.preferences.impl.mail.TuBodyMailState
import io.element.android.libraries.tubodymail.TuBodyMailMessageSummary

/**
 * The content of a lazy list's item by its index, merged under this name and picked by [classId]:
 * 9 is a row of the mail list (the message of [items] at the index; a tap opens it, a swipe
 * deletes it, through [state]'s events).
 */
class RoomSelectViewItemContent(
    private val items: List<*>,
    private val state: Any?,
    private val classId: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        when (classId) {
            9 -> {
                val message = items[index] as TuBodyMailMessageSummary
                val mailState = state as TuBodyMailState
                ComposeUpdater.call(composer) {
                    TuBodyMailListRow(
                        message = message,
                        onClick = { mailState.eventSink(TuBodyMailEvent.OpenMessage(message.id)) },
                        onDismissed = { mailState.eventSink(TuBodyMailEvent.DeleteMessage(message.id)) },
                    )
                }
            }
            else -> error("No item content of id $classId is written yet")
        }
    }
}
