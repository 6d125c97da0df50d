package io.element.android.features.messages.impl.report

/** Sends the report with the reason typed (and blocks the sender when chosen). */
object `ReportMessageEvent$Report` : ReportMessageEvent
