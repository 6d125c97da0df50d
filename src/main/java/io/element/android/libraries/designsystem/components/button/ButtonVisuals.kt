package io.element.android.libraries.designsystem.components.button

/**
 * What a button shows. The restart lambdas that take it (`ForceOrientationKt$$ExternalSyntheticLambda0`)
 * only receive it; no file reads a member of it, so it holds none.
 */
class ButtonVisuals
