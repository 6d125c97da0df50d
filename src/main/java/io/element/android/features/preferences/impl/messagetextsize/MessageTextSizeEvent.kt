package io.element.android.features.preferences.impl.messagetextsize

/** What the message text size screen asks for. */
sealed interface MessageTextSizeEvent {
    /** Stores [size] (sp), kept inside the allowed range. */
    data class SetTextSize(val size: Int) : MessageTextSizeEvent
}
