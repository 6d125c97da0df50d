package io.element.android.libraries.emoji.api.animated

import androidx.compose.ui.graphics.TransformOrigin

/**
 * Builds an [EmojiTransform] with Kotlin defaults: scale 1, no rotation, no translation, centred
 * origin.
 */
fun EmojiTransform(
    scaleX: Float = 1.0f,
    scaleY: Float = 1.0f,
    rotationZ: Float = 0.0f,
    translationXFactor: Float = 0.0f,
    translationYFactor: Float = 0.0f,
    origin: TransformOrigin = TransformOrigin.Center,
): EmojiTransform = EmojiTransform(
    scaleX, scaleY, rotationZ, translationXFactor, translationYFactor, TransformOriginCalls.pack(origin), 0,
)
