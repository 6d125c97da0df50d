/*
 * Holds the address-change dialog's state and works out whether the checked name may be submitted.
 */
package io.element.android.features.preferences.impl.mail

import io.element.android.libraries.tubodymail.TuBodyMailAvailability

data class TuBodyMailAddressChangeUiState(
    val isDialogOpen: Boolean = false,
    val input: String = "",
    val availability: TuBodyMailAvailability? = null,
    val checkedCandidate: String? = null,
    val isChecking: Boolean = false,
    val isSubmitting: Boolean = false,
    val error: String? = null,
) {
    /**
     * This is the trimmed text before any @, so " bob@x " gives "bob".
     */
    val candidate: String
        get() = input.trim().substringBefore("@")

    /**
     * Editing the input after a check makes checkedCandidate stale, which blocks submission.
     */
    val canSubmit: Boolean
        get() = availability?.available == true &&
            checkedCandidate == candidate &&
            !isChecking &&
            !isSubmitting
}
