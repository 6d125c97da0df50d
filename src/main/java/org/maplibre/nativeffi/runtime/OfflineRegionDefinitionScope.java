/*
 * Builds a native offline region definition from an OfflineRegionDefinition and keeps every native
 * allocation alive until close. A tile pyramid becomes type 1, carrying a C string of its style
 * URL, its bounds, zoom range, pixel ratio and ideograph flag. A geometry region becomes type 2,
 * passing its geometry bytes through a ByteArrayViewScope. Unknown definitions are rejected.
 * Native structs and strings go into owned, other resources into closeables, and close releases
 * closeables first and then owned, each in reverse order of addition.
 */
package org.maplibre.nativeffi.runtime;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Pointer;
import org.maplibre.nativeffi.error.NativeErrorException;
import org.maplibre.nativeffi.geo.LatLng;
import org.maplibre.nativeffi.geo.LatLngBounds;
import org.maplibre.nativeffi.internal.javacpp.ByteArrayViewScope;
import org.maplibre.nativeffi.internal.javacpp.JavaCppSupport;
import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC.mln_lat_lng;
import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC.mln_lat_lng_bounds;
import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC.mln_offline_geometry_region_definition;
import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC.mln_offline_region_definition;
import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC.mln_offline_tile_pyramid_region_definition;
import org.maplibre.nativeffi.offline.OfflineRegionDefinition;
import org.maplibre.nativeffi.offline.OfflineRegionDefinition.GeometryRegion;
import org.maplibre.nativeffi.offline.OfflineRegionDefinition.TilePyramid;
import org.maplibre.nativeffi.offline.OfflineRegionDefinition.Unknown;

public final class OfflineRegionDefinitionScope implements AutoCloseable {
	/**
	 * Closeables are closed before the owned pointers, so views such as the geometry scope are
	 * released while the structs that point at them still exist.
	 */
	public final ArrayList<AutoCloseable> closeables = new ArrayList<>();
	public final ArrayList<Pointer> owned = new ArrayList<>();
	public final mln_offline_region_definition definition;

	public OfflineRegionDefinitionScope(OfflineRegionDefinition definition) {
		mln_offline_region_definition nativeDefinition = new mln_offline_region_definition();
		// Because the top-level struct is added first, it is closed last, after everything it
		// refers to.
		this.owned.add(nativeDefinition);

		this.definition = nativeDefinition;
		this.definition.size(this.definition.sizeof());
		if (definition instanceof TilePyramid) {
			this.definition.type(1);
			TilePyramid tilePyramid = (TilePyramid) definition;
			mln_offline_tile_pyramid_region_definition tilePyramidDefinition = new mln_offline_tile_pyramid_region_definition();
			this.owned.add(tilePyramidDefinition);
			tilePyramidDefinition.size(tilePyramidDefinition.sizeof());
			BytePointer styleUrl = JavaCppSupport.INSTANCE.cString(tilePyramid.styleUrl);
			// The string pointer is kept in owned so its memory stays valid for as long as the
			// definition refers to it.
			this.owned.add(styleUrl);
			tilePyramidDefinition.style_url(styleUrl);
			LatLngBounds bounds = tilePyramid.bounds;
			LatLng southwest = bounds.southwest;
			// For a tile pyramid, owned ends up as definition, pyramid struct, style URL, bounds.
			// close frees them in the order bounds, style URL, pyramid struct, definition.
			mln_lat_lng_bounds nativeBounds = new mln_lat_lng_bounds();
			this.owned.add(nativeBounds);
			nativeBounds.southwest().latitude(southwest.latitude);
			nativeBounds.southwest().longitude(southwest.longitude);
			mln_lat_lng northeastLatLng = nativeBounds.northeast();
			LatLng northeast = bounds.northeast;
			northeastLatLng.latitude(northeast.latitude);
			nativeBounds.northeast().longitude(northeast.longitude);
			tilePyramidDefinition.bounds(nativeBounds);
			tilePyramidDefinition.min_zoom(tilePyramid.minZoom);
			tilePyramidDefinition.max_zoom(tilePyramid.maxZoom);
			tilePyramidDefinition.pixel_ratio(tilePyramid.pixelRatio);
			tilePyramidDefinition.include_ideographs(tilePyramid.includeIdeographs);
			this.definition.data_tile_pyramid(tilePyramidDefinition);
			return;
		}
		if (definition instanceof GeometryRegion) {
			this.definition.type(2);
			GeometryRegion geometryRegion = (GeometryRegion) definition;
			mln_offline_geometry_region_definition geometryDefinition = new mln_offline_geometry_region_definition();
			this.owned.add(geometryDefinition);
			byte[] geometryBytes = geometryRegion.geometryBytes;
			// The scope goes into closeables, so the geometry view stays valid until this object
			// is closed.
			ByteArrayViewScope geometryScope = new ByteArrayViewScope(geometryBytes);
			this.closeables.add(geometryScope);
			geometryDefinition.size(geometryDefinition.sizeof());
			BytePointer styleUrl = JavaCppSupport.INSTANCE.cString(geometryRegion.styleUrl);
			this.owned.add(styleUrl);
			geometryDefinition.style_url(styleUrl);
			geometryDefinition.geometry(geometryScope.getView());
			geometryDefinition.min_zoom(geometryRegion.minZoom);
			geometryDefinition.max_zoom(geometryRegion.maxZoom);
			geometryDefinition.pixel_ratio(geometryRegion.pixelRatio);
			geometryDefinition.include_ideographs(geometryRegion.includeIdeographs);
			this.definition.data_geometry(geometryDefinition);
			return;
		}
		// Unknown definitions fail with NativeErrorException, codes -1/-1. Any other subtype
		// reaches NoWhenBranchMatchedException.
		if (definition instanceof Unknown) {
			throw new NativeErrorException(
					-1,
					-1,
					"unknown offline region definitions cannot be used as input");
		}
		throw new NoWhenBranchMatchedException();
	}

	@Override
	public final void close() throws Exception {
		// Iteration runs from the last index down to 0; for an empty list getLastIndex returns -1,
		// so the loop body never runs.
		for (int index = CollectionsKt.getLastIndex(this.closeables); -1 < index; --index) {
			AutoCloseable value = this.closeables.get(index);
			// An exception from any close call ends this method before the owned pointers are
			// closed.
			if (value instanceof AutoCloseable) {
				((AutoCloseable) value).close();
			} else if (value instanceof ExecutorService) {
				ExecutorService executorService = (ExecutorService) value;
				if (executorService == ForkJoinPool.commonPool()) {
					continue;
				}
				boolean terminated = executorService.isTerminated();
				if (terminated) {
					continue;
				}
				executorService.shutdown();
				boolean interrupted = false;
				while (!terminated) {
					try {
						terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
					} catch (InterruptedException ignored) {
						if (!interrupted) {
							executorService.shutdownNow();
							interrupted = true;
						}
					}
				}
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			} else if (value instanceof TypedArray) {
				((TypedArray) value).recycle();
			} else if (value instanceof MediaMetadataRetriever) {
				((MediaMetadataRetriever) value).release();
			} else if (value instanceof MediaDrm) {
				((MediaDrm) value).release();
			} else {
				throw new IllegalArgumentException();
			}
		}
		// Reverse order frees strings and nested structs before the struct that contains them.
		for (int index = CollectionsKt.getLastIndex(this.owned); -1 < index; --index) {
			this.owned.get(index).close();
		}
	}
}
