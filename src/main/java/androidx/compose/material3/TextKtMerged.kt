/*
 * Forwards a call that carries its composer explicitly to Material3's Text, turning packed
 * primitive arguments back into Compose types. For each optional argument whose bit is set in
 * defaults, the code uses a fixed default in place of the passed value. The other arguments are
 * decoded (colour bits, packed text units, overflow code) before Text runs on the given composer
 * through ComposeUpdater.call. The changed and changed1 arguments are never read.
 */
package androidx.compose.material3

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** Material's [Text] by its compiled name, for Java code that holds the composer. */
object TextKtMerged {
    /**
     * Material's [Text]; colours and text units come packed, and a bit set in [defaults] (bit n
     * for the n-th argument, from 0) keeps that argument's default.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun Text_Nvy7gAk(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontStyle: Any?,
        fontWeight: FontWeight?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        lineHeight: Long,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        onTextLayout: Function1<*, *>?,
        style: TextStyle?,
        composer: Composer,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        // Tests bit n of the mask, so defaults = 8 makes default(3) true and fontSize becomes
        // Unspecified, while color (bit 2) is still decoded.
        fun default(bit: Int) = defaults and (1 shl bit) != 0
        // A packed text unit: its type in bits 32 and up (1 sp, 2 em), its value's float bits below.
        fun unpack(packed: Long): TextUnit = when (packed and 0xFF_0000_0000L) {
            // Example: 0x1_4180_0000 has type 1 and low bits 0x41800000, which is the float 16.0,
            // giving 16.sp.
            0x1_0000_0000L -> Float.fromBits(packed.toInt()).sp
            // Only bits 32 to 39 are compared, so any other type, 0 included, falls through to
            // Unspecified.
            0x2_0000_0000L -> Float.fromBits(packed.toInt()).em
            else -> TextUnit.Unspecified
        }
        // Text runs as a composable on the passed composer, with 0 as its changed flags.
        ComposeUpdater.call(composer) {
            // Overflow code 2 is Ellipsis, 3 is Visible, and any other code (or a set bit 9) is
            // Clip; a null style falls back to LocalTextStyle read in this composition.
            Text(
                text = text,
                modifier = modifier ?: Modifier,
                color = if (default(2)) Color.Unspecified else Color(color.toULong()),
                fontSize = if (default(3)) TextUnit.Unspecified else unpack(fontSize),
                fontStyle = fontStyle as FontStyle?,
                fontWeight = fontWeight,
                letterSpacing = if (default(6)) TextUnit.Unspecified else unpack(letterSpacing),
                textDecoration = textDecoration,
                lineHeight = if (default(8)) TextUnit.Unspecified else unpack(lineHeight),
                overflow = if (default(9)) TextOverflow.Clip else when (overflow) { 2 -> TextOverflow.Ellipsis; 3 -> TextOverflow.Visible; else -> TextOverflow.Clip },
                softWrap = if (default(10)) true else softWrap,
                maxLines = if (default(11)) Int.MAX_VALUE else maxLines,
                minLines = if (default(12)) 1 else minLines,
                onTextLayout = onTextLayout as ((TextLayoutResult) -> Unit)?,
                style = style ?: LocalTextStyle.current,
            )
        }
    }
}
