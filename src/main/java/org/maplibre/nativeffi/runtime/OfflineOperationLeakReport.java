/*
 * Holds the id, kind and result kind of one offline operation, along with a closed flag that
 * OfflineOperationHandle sets to 1 once the handle is consumed.
 */
package org.maplibre.nativeffi.runtime;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;

import org.maplibre.spatialk.geojson.GeoJson$$ExternalSyntheticLambda0;

public final class OfflineOperationLeakReport {
	public final long id;
	public final int kind;
	public final int resultKind;
	public final AtomicInteger closed = new AtomicInteger(0);
	public final Function1 writeLine = new GeoJson$$ExternalSyntheticLambda0(11);

	public OfflineOperationLeakReport(long id, int kind, int resultKind) {
		this.id = id;
		this.kind = kind;
		this.resultKind = resultKind;
	}
}
