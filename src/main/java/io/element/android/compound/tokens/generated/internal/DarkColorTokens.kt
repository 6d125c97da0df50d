package io.element.android.compound.tokens.generated.internal

import androidx.compose.ui.graphics.Color

/** Raw colours of the dark palette (grey scale, darkest first). */
object DarkColorTokens {
    val colorGray400 = Color(0xFF1D2026)
    val colorGray500 = Color(0xFF26292F)
}
