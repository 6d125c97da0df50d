package uniffi.matrix_sdk_ui;

import kotlin.reflect.jvm.KTypesJvm;

/**
 * Converter contract for timeline filters. It declares no members of its own.
 */
public abstract class FfiConverterTypeTimelineEventFilter implements FfiConverterRustBuffer<KTypesJvm> {
}
