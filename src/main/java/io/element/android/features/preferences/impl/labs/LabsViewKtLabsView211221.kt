package io.element.android.features.preferences.impl.labs

/** The merged item-key lambda ([LabsViewItemKey]) under another name its Kotlin callers use. */
typealias LabsViewKtLabsView211221 = LabsViewItemKey
