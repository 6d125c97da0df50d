package io.element.android.call.ui

/** The companion of [CallStageMetrics]; its callers use no member of it. */
class `CallStageMetrics$Companion`
