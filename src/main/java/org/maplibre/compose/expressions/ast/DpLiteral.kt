package org.maplibre.compose.expressions.ast

/** A literal length of a style expression, in dp. */
public data class DpLiteral(public val value: Float)
