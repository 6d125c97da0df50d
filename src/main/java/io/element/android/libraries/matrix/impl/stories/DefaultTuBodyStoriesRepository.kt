package io.element.android.libraries.matrix.impl.stories

/**
 * The session's stories, handed to the stories host of the logged-in screens. The host shows the
 * stories controller with fixed state (no user has stories up), so nothing is read from here yet.
 */
class DefaultTuBodyStoriesRepository
