package io.element.android.features.preferences.impl.mail

/** The mail screen's input handlers by id (compose body, cc, bcc, ...): one class under the names its callers use. */
typealias TuBodyMailViewExternalSyntheticLambda24 = TuBodyMailViewKtLambda24
