package io.element.android.features.share.impl

/** Opens the share flow for content shared into the app (the root flow holds it). */
class DefaultShareEntryPoint
