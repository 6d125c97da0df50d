package io.element.android.libraries.matrix.impl.admin

/** Reference to [System.currentTimeMillis]. */
val currentTimeMillisReference: () -> Long = System::currentTimeMillis
