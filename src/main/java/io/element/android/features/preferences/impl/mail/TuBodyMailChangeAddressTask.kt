package io.element.android.features.preferences.impl.mail

import androidx.compose.runtime.MutableState
import io.element.android.libraries.tubodymail.TuBodyMailAccount

/**
 * Moves the mailbox [oldEmail] (the active one when null) to the address [candidate]. On success
 * the account is read again, the active mailbox follows the new address when it was the old one,
 * and the dialog closes; a failure stays in the dialog.
 */
internal class TuBodyMailChangeAddressTask(
    private val presenter: TuBodyMailPresenter,
    private val candidate: String,
    private val oldEmail: String?,
    private val activeMailboxEmail: MutableState<String?>,
    private val account: MutableState<TuBodyMailAccount?>,
    private val addressChange: MutableState<TuBodyMailAddressChangeUiState>,
    private val errorMessage: MutableState<String?>,
    private val statusBanner: MutableState<String?>,
) {
    suspend operator fun invoke() {
        val repository = presenter.repository
        repository.changeAddress(candidate, oldEmail)
            .onSuccess { result ->
                val active = activeMailboxEmail.value
                if (active == null || active.equals(result.previousEmail, ignoreCase = true)) {
                    activeMailboxEmail.value = result.email.lowercase()
                }
                repository.account()
                    .onSuccess { account.value = it }
                    .onFailure { errorMessage.value = it.message }
                addressChange.value = TuBodyMailAddressChangeUiState()
                statusBanner.value = "Адрес изменён: ${result.email}"
            }
            .onFailure {
                addressChange.value = addressChange.value.copy(isSubmitting = false, error = it.message ?: "Не удалось изменить адрес")
            }
    }
}
