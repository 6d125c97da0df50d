package org.maplibre.nativeffi.runtime;

import kotlinx.io.files.CloseAction;

import okhttp3.internal.connection.RealConnectionPool;

import okio.internal.ReleaseAction;

import org.maplibre.nativeffi.internal.lifecycle.HandleLeakCleaner;
import org.maplibre.nativeffi.internal.lifecycle.UnreachableActions;

import retrofit2.Retrofit;

public final class WakeSource implements AutoCloseable {
    public final long sourceId;
    public final Retrofit core;

    public WakeSource(long sourceId) {
        this.sourceId = sourceId;
        this.core = new Retrofit("WakeSource", sourceId);
        UnreachableActions actions = HandleLeakCleaner.leakReportActions;
        // core must be built first, because registration passes its baseUrl.
        HandleLeakCleaner.register(this, (RealConnectionPool) this.core.baseUrl);
    }

    public void close() {
        // Release is delegated to core's closeOnce with actions built around this instance.
        this.core.closeOnce(new CloseAction(23, this), new ReleaseAction(23));
    }
}
