/*
 * Builds the light and dark color schemes by copying the base compound schemes and overriding only
 * accent, canvas, badge, critical, focused-message and text tokens; every other token keeps its
 * base value. Each theme draws on its own private numbered palette, and the two themes use the
 * same slot numbers for the same roles. Four badge, decoration and border tokens use inline
 * literals that are identical in both themes.
 */
package io.element.android.compound.colors

import androidx.compose.ui.graphics.Color
import io.element.android.compound.tokens.generated.compoundColorsDark
import io.element.android.compound.tokens.generated.compoundColorsLight

/**
 * In the light scheme, slots 1-2 are canvases, 3-7 are accent backgrounds, 8 is badge decoration
 * and focused-message tint, 9 is critical background, 10-12 are accent text, and 13-14 are primary
 * and secondary text.
 */
private val lightColor1 = Color(0xFFF4F6FC)
private val lightColor2 = Color(0xFFFFFFFF)
/**
 * Slot 3 fills the pressed accent, slot 4 the default and slot 5 hover, so slot order does not
 * follow state order.
 */
private val lightColor3 = Color(0xFF6350D9)
private val lightColor4 = Color(0xFF5542C7)
private val lightColor5 = Color(0xFF4835B5)
private val lightColor6 = Color(0xFFE5E0FF)
private val lightColor7 = Color(0xFFEDE9FF)
/**
 * Slots 8, 10, 11 and 12 hold the same value as slot 3 but are separate vals, so editing one role
 * leaves the others unchanged.
 */
private val lightColor8 = Color(0xFF6350D9)
private val lightColor9 = Color(0xFFB4A8F5)
private val lightColor10 = Color(0xFF6350D9)
private val lightColor11 = Color(0xFF6350D9)
private val lightColor12 = Color(0xFF6350D9)
private val lightColor13 = Color(0xFF171B2D)
private val lightColor14 = Color(0xFF626980)

/**
 * Each dark slot fills the same token as the light slot with the same number, so both palettes
 * must keep this numbering.
 */
private val darkColor1 = Color(0xFF101321)
private val darkColor2 = Color(0xFF1B2033)
private val darkColor3 = Color(0xFF9380FF)
private val darkColor4 = Color(0xFFA594FF)
private val darkColor5 = Color(0xFFB5A6FF)
private val darkColor6 = Color(0xFF39305D)
private val darkColor7 = Color(0xFF292342)
/**
 * Five focused-message tokens come from this slot via copy(alpha), which keeps the RGB and sets
 * alpha from 0.22 for the border down to 0.02 for selected, so all five follow any change here.
 */
private val darkColor8 = Color(0xFF9380FF)
private val darkColor9 = Color(0xFF594A96)
private val darkColor10 = Color(0xFF9380FF)
private val darkColor11 = Color(0xFF9380FF)
private val darkColor12 = Color(0xFF9380FF)
private val darkColor13 = Color(0xFFF0F2FF)
private val darkColor14 = Color(0xFFA5ACC4)

/**
 * TuBody design tokens, for light theme.
 */
val tuBodyColorsLight = compoundColorsLight.copy(
    bgAccentDefault = lightColor4,
    bgAccentHover = lightColor5,
    bgAccentPressed = lightColor3,
    bgAccentSelectedDefault = lightColor6,
    bgAccentSelectedHover = lightColor7,
    bgCanvasDefault = lightColor1,
    bgCanvasDefaultLevel1 = lightColor2,
    badgeDecorationBgDefault = lightColor8,
    bgCriticalDefault = lightColor9,
    badgeAccentBgDefault = Color(0xFF2864D7),
    badgeSuccessBgDefault = Color(0xFF6350D9),
    decorationSelectedDefault = Color(0xFF7349D4),
    borderAccent = Color(0xFF8042CF),
    messageFocusedBgBorder = lightColor8.copy(alpha = 0.22f),
    messageFocusedBgDefault = lightColor8.copy(alpha = 0.16f),
    messageFocusedBgHover = lightColor8.copy(alpha = 0.11f),
    messageFocusedBgPressed = lightColor8.copy(alpha = 0.06f),
    messageFocusedBgSelected = lightColor8.copy(alpha = 0.02f),
    textAccentDefault = lightColor10,
    textAccentPressed = lightColor11,
    textActionAccent = lightColor12,
    textPrimary = lightColor13,
    textSecondary = lightColor14,
)

/**
 * TuBody design tokens, for dark theme.
 */
val tuBodyColorsDark = compoundColorsDark.copy(
    bgAccentDefault = darkColor4,
    bgAccentHover = darkColor5,
    bgAccentPressed = darkColor3,
    bgAccentSelectedDefault = darkColor6,
    bgAccentSelectedHover = darkColor7,
    bgCanvasDefault = darkColor1,
    bgCanvasDefaultLevel1 = darkColor2,
    badgeDecorationBgDefault = darkColor8,
    bgCriticalDefault = darkColor9,
    badgeAccentBgDefault = Color(0xFF2864D7),
    badgeSuccessBgDefault = Color(0xFF6350D9),
    decorationSelectedDefault = Color(0xFF7349D4),
    borderAccent = Color(0xFF8042CF),
    messageFocusedBgBorder = darkColor8.copy(alpha = 0.22f),
    messageFocusedBgDefault = darkColor8.copy(alpha = 0.16f),
    messageFocusedBgHover = darkColor8.copy(alpha = 0.11f),
    messageFocusedBgPressed = darkColor8.copy(alpha = 0.06f),
    messageFocusedBgSelected = darkColor8.copy(alpha = 0.02f),
    textAccentDefault = darkColor10,
    textAccentPressed = darkColor11,
    textActionAccent = darkColor12,
    textPrimary = darkColor13,
    textSecondary = darkColor14,
)
