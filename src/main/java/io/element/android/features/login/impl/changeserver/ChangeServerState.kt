package io.element.android.features.login.impl.changeserver

/** The change server screen's state, as a merged restart lambda (`ElementCallWindowLambda14` 2) hands it to the view; no file reads a member of it. */
class ChangeServerState
