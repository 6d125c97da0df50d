/*
 * Holds the providers for the call screen presenter's dependencies. Four constructor arguments
 * arrive as narrower Factory or DoubleCheck types and are exposed again as plain Provider
 * properties, so callers read every dependency through the same Provider type.
 */
package io.element.android.features.call.impl.ui

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.Factory

class CallScreenPresenterMetroFactory(
    callWidgetProvider: Factory<*>,
    val userAgentProvider: Provider<*>,
    val clock: Provider<*>,
    dispatchers: DoubleCheck<*>,
    val matrixClientsProvider: Provider<*>,
    val screenTracker: Provider<*>,
    activeCallManager: DoubleCheck<*>,
    languageTagProvider: Factory<*>,
    val appForegroundStateService: Provider<*>,
    val appCoroutineScope: Provider<*>,
    val widgetMessageSerializer: Provider<*>,
) {
    /**
     * The typed Factory and DoubleCheck arguments are stored only as Provider, so code using this
     * class cannot depend on their narrower type.
     */
    val callWidgetProvider: Provider<*> = callWidgetProvider
    val dispatchers: Provider<*> = dispatchers
    val activeCallManager: Provider<*> = activeCallManager
    val languageTagProvider: Provider<*> = languageTagProvider
}
