package io.element.android.features.preferences.impl.mail

/** The mail screen's input handlers by id (address change input, message list content, ...): one class under the names its callers use. */
typealias TuBodyMailViewLambda24 = TuBodyMailViewKtLambda24
