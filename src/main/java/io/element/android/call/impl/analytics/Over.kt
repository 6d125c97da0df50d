package io.element.android.call.impl.analytics

/**
 * The call is over.
 */
internal data object Over : Phase
