/*
 * Declares a RustBuffer converter type for TimelineEventFilter values.
 */
package uniffi.matrix_sdk_ui;

public abstract class FfiConverterTypeTimelineEventFilter implements FfiConverterRustBuffer<TimelineEventFilter> {
}
