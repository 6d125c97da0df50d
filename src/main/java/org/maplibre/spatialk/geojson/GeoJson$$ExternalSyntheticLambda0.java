package org.maplibre.spatialk.geojson;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback merged by the minifier under the name of a spatial-k lambda; the id picks
 * what it does. Id 11 writes a line of a native handle leak report to the standard error stream.
 */
public final class GeoJson$$ExternalSyntheticLambda0 implements Function1 {
    public final int $r8$classId;

    public GeoJson$$ExternalSyntheticLambda0(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public Object invoke(Object line) {
        System.err.println(line);
        return Unit.INSTANCE;
    }
}
