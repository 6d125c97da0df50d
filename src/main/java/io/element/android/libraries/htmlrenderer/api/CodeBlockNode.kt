package io.element.android.libraries.htmlrenderer.api

/** A code block of a message's HTML, as a merged restart lambda (`CallTileLambda2` 11) hands it to its view; no file reads a member of it. */
class CodeBlockNode
