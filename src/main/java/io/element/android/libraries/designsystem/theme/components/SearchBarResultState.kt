package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Immutable

/** What a search bar shows under its field. */
@Immutable
sealed interface SearchBarResultState<out T> {
    /** Nothing searched yet. */
    class Initial<T> : SearchBarResultState<T>

    /** The search runs. */
    class Loading<T> : SearchBarResultState<T>

    /** The search found nothing. */
    class NoResults<T> : SearchBarResultState<T>

    /** The search found [results]. */
    data class Results<T>(val results: T) : SearchBarResultState<T>
}
