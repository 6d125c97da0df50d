package io.element.android.call.impl.analytics

/**
 * How the call ended.
 */
internal sealed interface Outcome
