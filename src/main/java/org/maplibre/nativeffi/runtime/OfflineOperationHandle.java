/*
 * Ties one native offline operation to a RuntimeHandle. The constructor adds the operation as a
 * child of the runtime, retains the runtime and registers a leak report. close asks the native
 * side to discard the operation, then marks the handle consumed. Marking consumed releases the
 * runtime retention, but only for the caller that flips the core's closed flag from 0 to 1.
 * Callers needing the native operation id go through requireLive, which also checks the
 * operation's kind and result kind.
 */
package org.maplibre.nativeffi.runtime;

import androidx.lifecycle.LiveDataMerged;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.CollectionsKt;
import kotlin.jdk7.AutoCloseableKtMerged;

import okio.OptionsCompanionMerged;

import org.jsoup.JsoupMerged;
import org.maplibre.compose.map.MapRuntime$boundOfflineStorage$1;
import org.maplibre.nativeffi.error.InvalidStateException;
import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC;
import org.maplibre.nativeffi.internal.lifecycle.HandleLeakCleaner;
import org.maplibre.nativeffi.internal.lifecycle.HandleStateCore$ChildRetention;

import retrofit2.RetrofitMerged;

public final class OfflineOperationHandle implements AutoCloseable {
	public final OfflineOperationHandleCore core;
	public final RuntimeHandle runtime;

	public OfflineOperationHandle(
			RuntimeHandle runtime,
			long id,
			int kind,
			int resultKind) {
		this.runtime = runtime;
		RetrofitMerged runtimeCore = runtime.core;
		// The runtime core's child list sits behind an AtomicReference, so adding a child builds a
		// new list and swaps it in rather than mutating it.
		AtomicReference children = (AtomicReference) runtimeCore.callAdapterFactories;
		// Atomically add this handle to the runtime's live children, then retain the runtime.
		while (true) {
			// Liveness is rechecked on every retry, so a runtime that is no longer live is seen
			// before the list is swapped.
			runtimeCore.requireLive();
			List current = (List) children.get();
			List updated = CollectionsKt.plus(current, "OfflineOperationHandle");
			// The swap fails if another thread replaced the list after it was read. The inner loop
			// retries only while the list still looks unchanged; otherwise the outer loop rereads
			// it and rebuilds.
			do {
				if (children.compareAndSet(current, updated)) {
					HandleStateCore$ChildRetention retention;
					try {
						// If the runtime stopped being live after the swap, the entry just added
						// is released before the exception propagates.
						runtimeCore.requireLive();
						retention = new HandleStateCore$ChildRetention(runtimeCore, "OfflineOperationHandle");
					} catch (Throwable e) {
						runtimeCore.releaseChild("OfflineOperationHandle");
						throw e;
					}
					core = new OfflineOperationHandleCore(
							runtime,
							id,
							kind,
							resultKind,
							new MapRuntime$boundOfflineStorage$1(0, retention, HandleStateCore$ChildRetention.class,
									"close", "close()V", 0, 23));
					// Registration happens only once the core exists, pairing this handle with an
					// action over the core's leak report.
					HandleLeakCleaner.leakReportActions.register(this, new LiveDataMerged(24, core.leakReport));
					return;
				}
			} while (children.get() == current);
		}
	}

	@Override
	public final void close() {
		OfflineOperationHandleCore core = this.core;
		if (core.closed.get() != 0) {
			return;
		}
		if (core.closed.get() != 0) {
			return;
		}
		// If the runtime is no longer live, the handle is still marked consumed so its retention
		// is released, and then the error is rethrown.
		long operationId = core.requireLive(this.runtime);
		long runtimeId;
		try {
			runtimeId = this.runtime.requireLiveHandle();
		} catch (InvalidStateException e) {
			markConsumed$maplibre_native_ffi_bindings_kotlin();
			throw e;
		}
		// If the discard status check throws, markConsumed is not reached and the handle stays
		// open.
		OptionsCompanionMerged.check(MaplibreNativeC.mln_runtime_offline_operation_discard(runtimeId, operationId));
		markConsumed$maplibre_native_ffi_bindings_kotlin();
	}

	public final void markConsumed$maplibre_native_ffi_bindings_kotlin() {
		// compareAndSet lets only the first caller continue, so the leak report and runtime
		// retention are each released once.
		if (!core.closed.compareAndSet(0, 1)) {
			return;
		}
		core.leakReport.closed.set(1);
		core.releaseRuntimeRetention.invoke();
	}

	public final long requireLive_tYyaGXo$maplibre_native_ffi_bindings_kotlin(RuntimeHandle runtime, int expectedKind, int expectedResultKind) {
		// A live handle whose kind or result kind differs from the expected pair fails with
		// InvalidStateException, codes -2/-2. The message is "OfflineOperationHandle has kind A/B,
		// expected C/D".
		int actualResultKind = core.resultKind;
		long handle = core.requireLive(runtime);
		int actualKind = core.kind;
		if (actualKind != expectedKind || actualResultKind != expectedResultKind) {
			throw new InvalidStateException(
					-2,
					-2,
					"OfflineOperationHandle has kind " +
							JsoupMerged.toString_impl(actualKind) +
							"/" +
							AutoCloseableKtMerged.toString_impl(actualResultKind) +
							", expected " +
							JsoupMerged.toString_impl(expectedKind) +
							"/" +
							AutoCloseableKtMerged.toString_impl(expectedResultKind));
		}
		return handle;
	}
}
