package io.element.android.features.messages.impl.report

/** Events of the report-message screen. */
interface ReportMessageEvent
