package io.element.android.features.messages.impl.report

/** Closes the error of a failed report. */
object `ReportMessageEvent$ClearError` : ReportMessageEvent
