package io.element.android.libraries.architecture

/**
 * Data that is loaded asynchronously. Loading and Failure keep the data known before, if any.
 */
sealed interface AsyncData<out T> {
    data object Uninitialized : AsyncData<Nothing>

    data class Loading<out T>(val prevData: T? = null) : AsyncData<T>

    data class Failure<out T>(val error: Throwable, val prevData: T? = null) : AsyncData<T>

    data class Success<out T>(val data: T) : AsyncData<T>

    fun dataOrNull(): T? = when (this) {
        is Success -> data
        is Loading -> prevData
        is Failure -> prevData
        Uninitialized -> null
    }

    fun isSuccess(): Boolean = this is Success
}
