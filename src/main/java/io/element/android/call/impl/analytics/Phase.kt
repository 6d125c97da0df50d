package io.element.android.call.impl.analytics

/**
 * The lifecycle phase the call is currently in.
 */
internal sealed interface Phase
