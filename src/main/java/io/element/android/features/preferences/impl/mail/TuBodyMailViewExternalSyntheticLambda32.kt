package io.element.android.features.preferences.impl.mail

/** The mail screen's composable bodies by id: one class under the names its callers use. */
typealias TuBodyMailViewExternalSyntheticLambda32 = TuBodyMailViewKtLambda32
