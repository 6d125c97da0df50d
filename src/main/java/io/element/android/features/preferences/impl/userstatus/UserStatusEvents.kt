package io.element.android.features.preferences.impl.userstatus

/**
 * What the status picker sends to its state holder ([UserStatusState.eventSink]). The first commit
 * names the type only; none of its events survived, so none are declared here.
 */
sealed interface UserStatusEvents
