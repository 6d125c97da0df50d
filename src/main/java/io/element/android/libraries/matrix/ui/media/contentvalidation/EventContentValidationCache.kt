package io.element.android.libraries.matrix.ui.media.contentvalidation

import kotlinx.coroutines.flow.MutableStateFlow

/** The validation results of a room's media by event id, shared by the room's screens. */
open class EventContentValidationCache {
    /** An event missing from the map reads as [ContentValidationValue.Unknown]. */
    val values = MutableStateFlow<Map<String, ContentValidationValue?>>(emptyMap())
}
