package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState

/** Opens the user's mailbox at [localPart]; its address lands in [createdEmail], which reloads the screen. */
internal class TuBodyMailCreateMailboxTask(
    private val presenter: TuBodyMailPresenter,
    private val localPart: String,
    private val isBusy: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val createdEmail: MutableState<String?>,
) {
    suspend operator fun invoke() = createMailbox(presenter, localPart, isBusy, errorMessage, createdEmail)
}
