package io.element.android.features.messages.impl.report

/** Flips whether the sender is also blocked when the report is sent. */
object `ReportMessageEvent$ToggleBlockUser` : ReportMessageEvent
