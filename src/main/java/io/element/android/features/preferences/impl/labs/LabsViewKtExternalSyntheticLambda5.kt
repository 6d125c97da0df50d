package io.element.android.features.preferences.impl.labs

/** The merged one-argument lambda under another name its Kotlin callers use. */
typealias LabsViewKtExternalSyntheticLambda5 = `LabsViewKt$$ExternalSyntheticLambda5`
