package io.element.android.libraries.mediaupload.impl

/** The binary name under which the graph's callers import [AndroidMediaPreProcessor.MetroFactory]. */
typealias `AndroidMediaPreProcessor$MetroFactory` = AndroidMediaPreProcessor.MetroFactory
