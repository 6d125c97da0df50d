package io.element.android.libraries.architecture

/**
 * The state of an action that the user starts: it may first ask for a confirmation, then runs,
 * then ends in success or failure.
 */
sealed interface AsyncAction<out T> {
    data object Uninitialized : AsyncAction<Nothing>

    /**
     * The action waits for the user to confirm it.
     */
    interface Confirming : AsyncAction<Nothing>

    data object ConfirmingNoParams : Confirming

    /**
     * The user is asked whether to drop what is under way.
     */
    data object ConfirmingCancellation : Confirming

    data object Loading : AsyncAction<Nothing>

    data class Failure(val error: Throwable) : AsyncAction<Nothing>

    data class Success<out T>(val data: T) : AsyncAction<T>
}
