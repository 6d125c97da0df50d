package kotlin.text

import org.maplibre.compose.expressions.ast.Expression
import org.maplibre.compose.expressions.ast.FloatLiteral

/** The map library's number literal (`const(value)`), which the minifier moved under this package: one literal a value. */
public fun of(value: Float): Expression = FloatLiteral.cache.getOrPut(value) { FloatLiteral(value) }
