/*
 * Defines each text style as a fixed SansSerif TextStyle. A name reads role, size, then weight.
 * Styles of one size share a line height, which grows with the size, from 16 sp at 11 sp up to 41
 * sp at 34 sp.
 */
package io.element.android.compound.tokens.generated

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text styles by role and size: Xs 11, Sm 13, Md 15, Lg 17 sp for body text, larger for headings.
 * Fields, so code outside composition can read them (`TypographyTokens.fontBodyMdMedium`).
 */
object TypographyTokens {
    /**
     * Xs body: 11 sp text in 16 sp lines, 5 sp of leading; Regular and Medium differ only in
     * weight.
     */
    @JvmField val fontBodyXsRegular = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Normal, fontSize = 11.sp, lineHeight = 16.sp)
    @JvmField val fontBodyXsMedium = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Medium, fontSize = 11.sp, lineHeight = 16.sp)
    /**
     * Sm body adds SemiBold and Bold weights, all at 13 sp over 18 sp.
     */
    @JvmField val fontBodySmRegular = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Normal, fontSize = 13.sp, lineHeight = 18.sp)
    @JvmField val fontBodySmMedium = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Medium, fontSize = 13.sp, lineHeight = 18.sp)
    @JvmField val fontBodySmSemibold = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.SemiBold, fontSize = 13.sp, lineHeight = 18.sp)
    @JvmField val fontBodySmBold = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Bold, fontSize = 13.sp, lineHeight = 18.sp)
    /**
     * Md body, 15 sp over 20 sp; ElementCallTypography.Default takes its bodyMdRegular from here.
     */
    @JvmField val fontBodyMdRegular = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Normal, fontSize = 15.sp, lineHeight = 20.sp)
    @JvmField val fontBodyMdMedium = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Medium, fontSize = 15.sp, lineHeight = 20.sp)
    @JvmField val fontBodyLgRegular = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Normal, fontSize = 17.sp, lineHeight = 22.sp)
    @JvmField val fontBodyLgMedium = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Medium, fontSize = 17.sp, lineHeight = 22.sp)
    /**
     * Title Md sits between the Md and Lg body sizes at 16 sp but takes the Lg line height of 22
     * sp.
     */
    @JvmField val fontTitleMdMedium = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Medium, fontSize = 16.sp, lineHeight = 22.sp)
    /**
     * Headings run 20, 24, 28 and 34 sp; the leading stays 5 or 6 sp until Xl, whose 41 over 34
     * adds 7.
     */
    @JvmField val fontHeadingSmMedium = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Medium, fontSize = 20.sp, lineHeight = 25.sp)
    @JvmField val fontHeadingSmSemiBold = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.SemiBold, fontSize = 20.sp, lineHeight = 25.sp)
    @JvmField val fontHeadingMdBold = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Bold, fontSize = 24.sp, lineHeight = 30.sp)
    @JvmField val fontHeadingLgBold = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Bold, fontSize = 28.sp, lineHeight = 34.sp)
    @JvmField val fontHeadingXlBold = TextStyle(fontFamily = FontFamily.SansSerif, fontWeight = FontWeight.Bold, fontSize = 34.sp, lineHeight = 41.sp)
}
