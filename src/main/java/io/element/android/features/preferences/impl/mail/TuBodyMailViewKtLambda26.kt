/*
 * A no-argument click handler that maps its classId to a fixed mail event and always sends that
 * event to the state's event sink. Several ids share an event: six dismiss the banner and two open
 * privacy. Any id above 22 opens a new draft, just like 21.
 */
package io.element.android.features.preferences.impl.mail

// Кнопки почтового экрана: по classId отправляет соответствующее событие.
class TuBodyMailViewKtLambda26(
    private val state: TuBodyMailState,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        val s = state
        val event = when (classId) {
            0 -> TuBodyMailEvent.DismissBanner
            1 -> TuBodyMailEvent.DismissBanner
            2 -> TuBodyMailEvent.SaveDraftNow
            3 -> TuBodyMailEvent.SendMessage
            4 -> TuBodyMailEvent.DismissBanner
            5 -> TuBodyMailEvent.OpenReply
            6 -> TuBodyMailEvent.OpenReplyAll
            7 -> TuBodyMailEvent.OpenForward
            8 -> TuBodyMailEvent.AllowRemoteImagesForOpenMessage
            9 -> TuBodyMailEvent.CloseAddressChange
            10 -> TuBodyMailEvent.ConfirmAddressChange
            11 -> TuBodyMailEvent.DismissBanner
            12 -> TuBodyMailEvent.OpenAddressChange
            13 -> TuBodyMailEvent.OpenAccount
            14 -> TuBodyMailEvent.OpenPrivacy
            15 -> TuBodyMailEvent.OpenPrivacy
            16 -> TuBodyMailEvent.DismissBanner
            17 -> TuBodyMailEvent.CreateMailbox
            18 -> TuBodyMailEvent.ReconnectMail
            19 -> TuBodyMailEvent.DismissBanner
            20 -> TuBodyMailEvent.PullToRefresh
            21 -> TuBodyMailEvent.OpenComposeNew
            // Clearing search is sent as a query update to an empty string, not as a separate
            // event.
            22 -> TuBodyMailEvent.UpdateSearchQuery("")
            else -> TuBodyMailEvent.OpenComposeNew
        }
        s.eventSink(event)
    }
}
