package io.element.android.features.preferences.impl.admin.mail

/**
 * Merged click holder of the admin mail screen under a minified name; `kind` picks the body:
 * 4 dismisses the banner's message ([AdminMailDismissMessageClick]).
 */
@Suppress("FunctionName")
internal fun AdminMailViewKtExternalSyntheticLambda7(state: AdminMailState, kind: Int): () -> Unit = when (kind) {
    4 -> AdminMailDismissMessageClick(state)
    else -> throw IllegalStateException("No lambda body $kind")
}
