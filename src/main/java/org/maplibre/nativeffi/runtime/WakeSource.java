/*
 * Closeable handle identified by a numeric source id. Construction creates a core object labelled
 * WakeSource with that id and registers this instance with HandleLeakCleaner. close hands the core
 * a close action and a release action.
 */
package org.maplibre.nativeffi.runtime;

import kotlinx.io.files.CloseAction;

import okhttp3.internal.connection.RealConnectionPoolMerged;

import okio.internal.ReleaseAction;

import org.maplibre.nativeffi.internal.lifecycle.HandleLeakCleaner;
import org.maplibre.nativeffi.internal.lifecycle.UnreachableActions;

import retrofit2.RetrofitMerged;

public final class WakeSource implements AutoCloseable {
    public final long sourceId;
    public final RetrofitMerged core;

    public WakeSource(long sourceId) {
        this.sourceId = sourceId;
        this.core = new RetrofitMerged("WakeSource", sourceId);
        UnreachableActions actions = HandleLeakCleaner.leakReportActions;
        // Registration must follow the assignment of core, because it passes the core's baseUrl
        // field.
        HandleLeakCleaner.register(this, (RealConnectionPoolMerged) this.core.baseUrl);
    }

    public void close() {
        this.core.closeOnce(new CloseAction(23, this), new ReleaseAction(23));
    }
}
