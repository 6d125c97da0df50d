package io.element.android.libraries.textcomposer

/** The merged holder of no-argument lambdas by the first commit's name. */
typealias `TextComposerKt$$ExternalSyntheticLambda3` = TextComposerKtExternalSyntheticLambda3
