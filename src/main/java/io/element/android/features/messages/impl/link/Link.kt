package io.element.android.features.messages.impl.link

/** A link of a message: where it goes ([url]) and the text it shows. */
data class Link(val url: String, val text: String)
