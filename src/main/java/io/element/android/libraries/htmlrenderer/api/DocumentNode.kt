package io.element.android.libraries.htmlrenderer.api

/**
 * The root of a message's HTML parsed into render nodes (paragraphs, headers, code blocks, ...):
 * [children] in document order.
 */
data class DocumentNode(val children: List<Any>)
