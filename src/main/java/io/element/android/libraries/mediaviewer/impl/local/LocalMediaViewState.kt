package io.element.android.libraries.mediaviewer.impl.local

/** The view state of a local medium shown by the media viewer, as merged restart lambdas hand it to its views; no file reads a member of it. */
class LocalMediaViewState
