package io.element.android.features.call.impl

/**
 * The entry point of the call feature that the room, share, logout and home flows hold; nothing of
 * it is called yet by the code that compiles: members come with their callers.
 */
class DefaultElementCallEntryPoint
