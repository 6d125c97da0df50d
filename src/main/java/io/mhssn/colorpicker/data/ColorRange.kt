package io.mhssn.colorpicker.data

/**
 * The six bands of the hue wheel, in the order the hue picker walks them (its callers read the
 * ordinal: 0 red to yellow ... 5 purple back to red).
 */
enum class ColorRange {
    RedToYellow,
    YellowToGreen,
    GreenToCyan,
    CyanToBlue,
    BlueToPurple,
    PurpleToRed,
}
