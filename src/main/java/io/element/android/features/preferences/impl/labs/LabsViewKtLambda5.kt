package io.element.android.features.preferences.impl.labs

/** The merged one-argument lambda under the name its Kotlin callers use. */
typealias LabsViewKtLambda5 = `LabsViewKt$$ExternalSyntheticLambda5`
