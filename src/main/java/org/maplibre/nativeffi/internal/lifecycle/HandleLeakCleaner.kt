package org.maplibre.nativeffi.internal.lifecycle

import java.util.Collections

/**
 * Keeps what native handles need while they live: the callback states the native runtime calls
 * into ([nativeCallbackRoots]), and the leak reports of handles ([leakReportActions]).
 */
public object HandleLeakCleaner {
    @JvmField
    public val leakReportActions: UnreachableActions = UnreachableActions()

    @JvmField
    public val nativeCallbackRoots: MutableSet<Any> = Collections.synchronizedSet(LinkedHashSet())

    /** Registers [handle]'s leak report [report], when it has one. */
    @JvmStatic
    public fun register(handle: Any, report: Any?) {
        if (report is Runnable) leakReportActions.register(handle, report)
    }
}
