package io.element.android.services.appnavstate.impl

import kotlinx.coroutines.internal.PathSymbol

/** The log tag of the app's navigation state. */
val loggerTag = PathSymbol("Navigation", null)
