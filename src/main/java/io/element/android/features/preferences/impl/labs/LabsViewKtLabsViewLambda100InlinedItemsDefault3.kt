package io.element.android.features.preferences.impl.labs

/** The merged item content-type lambda ([LabsViewItemContent]) under another name its Kotlin callers use. */
typealias LabsViewKtLabsViewLambda100InlinedItemsDefault3 = LabsViewItemContent
