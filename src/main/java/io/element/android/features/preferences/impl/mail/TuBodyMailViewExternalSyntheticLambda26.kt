package io.element.android.features.preferences.impl.mail

/** The mail screen's click handlers by id (dismiss banner, save draft, send, ...): one class under the names its callers use. */
typealias TuBodyMailViewExternalSyntheticLambda26 = TuBodyMailViewKtLambda26
