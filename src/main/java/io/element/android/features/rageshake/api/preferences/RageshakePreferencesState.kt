package io.element.android.features.rageshake.api.preferences

/**
 * State of the rageshake settings, shown with the rageshake detection prompt.
 */
class RageshakePreferencesState
