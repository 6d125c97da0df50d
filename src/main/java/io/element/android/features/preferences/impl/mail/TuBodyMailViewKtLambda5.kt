package io.element.android.features.preferences.impl.mail

/** The mail screen's composable bodies by variant (the empty state, ...): one class under the names its callers use. */
typealias TuBodyMailViewKtLambda5 = TuBodyMailViewLambda5
