package io.element.android.features.preferences.impl.admin.mail

/** Another minified name of [AdminMailEventLambda] (search, inspect search, service switch), as the mail screen's items call it. */
typealias AdminMailViewKtExternalSyntheticLambda27 = AdminMailEventLambda
