package org.maplibre.compose.expressions

import androidx.compose.ui.graphics.Color
import org.maplibre.compose.expressions.ast.ColorLiteral
import org.maplibre.compose.expressions.ast.Expression

/**
 * The map library's expression builders that the minifier merged under kotlin-reflect's
 * `KTypesJvm` facade (callers import this object under that name; the facade stays kotlin-reflect's).
 */
public object ExpressionsMerged {
    /** `const(color)`: a colour literal. */
    @JvmStatic
    public fun const_8_81llA(color: Color): Expression = ColorLiteral(color)
}
