package io.element.android.libraries.pushproviders.firebase

import kotlinx.coroutines.internal.PathSymbol

/** The log tag of the Firebase push provider. */
val loggerTag = PathSymbol("Firebase", null)
