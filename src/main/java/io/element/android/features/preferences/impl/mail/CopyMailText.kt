package io.element.android.features.preferences.impl.mail

import android.content.Context

/** [Context.copyMailText] called with the context as its first argument, as its callers do. */
internal fun copyMailText(context: Context, text: String) = context.copyMailText(text)
