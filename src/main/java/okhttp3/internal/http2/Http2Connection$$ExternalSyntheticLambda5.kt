package okhttp3.internal.http2

import io.element.android.features.preferences.impl.mail.TuBodyMailEvent
import io.element.android.features.preferences.impl.mail.TuBodyMailState

/**
 * A click lambda class that the minifier put under okhttp's package (the library has no class of
 * this name). Class id 2, the only one its callers build, is the remove button of an attachment
 * of the mail being written: it asks [state] to remove the attachment at [index].
 */
class `Http2Connection$$ExternalSyntheticLambda5`(
    @JvmField val state: TuBodyMailState,
    @JvmField val index: Int,
    @JvmField val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        state.eventSink(TuBodyMailEvent.RemoveAttachment(index))
    }
}
