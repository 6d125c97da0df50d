package io.element.android.features.preferences.impl.admin

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Accent colours of the admin panel: [main] for dots and icons, [horizontal] (main into a lighter
 * tone) for chart lines and highlights.
 */
enum class AdminAccent(val main: Color, private val light: Color) {
    Amber(Color(0xFFF59E0B), Color(0xFFFCD34D)),
    Blue(Color(0xFF3B82F6), Color(0xFF93C5FD)),
    Cyan(Color(0xFF06B6D4), Color(0xFF67E8F9)),
    Emerald(Color(0xFF10B981), Color(0xFF6EE7B7)),
    Gold(Color(0xFFD4A017), Color(0xFFF5D76E)),
    Green(Color(0xFF22C55E), Color(0xFF86EFAC)),
    Indigo(Color(0xFF6366F1), Color(0xFFA5B4FC)),
    Rose(Color(0xFFF43F5E), Color(0xFFFDA4AF)),
    Slate(Color(0xFF64748B), Color(0xFFCBD5E1)),
    Violet(Color(0xFF8B5CF6), Color(0xFFC4B5FD)),
    ;

    val horizontal: Brush get() = Brush.horizontalGradient(listOf(main, light))
}
