package io.element.android.call.impl

import io.element.android.call.api.ElementCallPreferences
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The call settings the user chose: [cssRules] holds the current ones (loaded from the store at
 * start), [rootElement] is the store they are written to as they change.
 */
class ElementCallStoredPreferences(
    val rootElement: DefaultElementCallPreferencesStore,
) {
    val cssRules: MutableStateFlow<ElementCallPreferences> = MutableStateFlow(rootElement.load())
}
