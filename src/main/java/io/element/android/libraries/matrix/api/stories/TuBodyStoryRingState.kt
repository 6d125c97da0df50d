package io.element.android.libraries.matrix.api.stories

/**
 * The ring drawn around a user's avatar: none, or one segment per story (the ring shows at most
 * five).
 */
sealed interface TuBodyStoryRingState {
    data object None : TuBodyStoryRingState

    data class Active(val totalCount: Int) : TuBodyStoryRingState
}
