package io.element.android.features.preferences.impl.mail

/** The mail screen's click handlers by id (open privacy, reconnect, ...): one class under the names its callers use. */
typealias TuBodyMailViewLambda26 = TuBodyMailViewKtLambda26
