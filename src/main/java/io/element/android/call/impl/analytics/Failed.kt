/*
 * Outcome variant that wraps one FailureReport giving cause, stage and step.
 */
package io.element.android.call.impl.analytics

internal data class Failed(val report: FailureReport) : Outcome
