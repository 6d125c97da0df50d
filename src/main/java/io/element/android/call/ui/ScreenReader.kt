/*
 * Event for ElementCallChromeVisibility carrying only whether a screen reader isRunning; equal
 * flags mean equal events.
 */
package io.element.android.call.ui

data class ScreenReader(
    val isRunning: Boolean,
): ElementCallChromeVisibility.Event
