package io.element.android.features.preferences.impl.mail

/** The mail screen's composable bodies by variant (attachments, empty state, ...): one class under the names its callers use. */
typealias TuBodyMailViewExternalSyntheticLambda5 = TuBodyMailViewLambda5
