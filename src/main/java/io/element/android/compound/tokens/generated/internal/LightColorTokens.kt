package io.element.android.compound.tokens.generated.internal

import androidx.compose.ui.graphics.Color

/** Raw colours of the light palette (grey scale, lightest first). */
object LightColorTokens {
    val colorGray300 = Color(0xFFF0F2F5)
    val colorGray400 = Color(0xFFE1E6EC)
}
