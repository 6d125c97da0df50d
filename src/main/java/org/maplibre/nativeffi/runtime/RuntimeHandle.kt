/*
 * Wraps one native runtime id and owns its JVM-side state: a liveness core, the installed callback
 * states, a registry of weakly held maps, and a reusable event-batch struct with cached ByteBuffer
 * views. Construction registers the handle with HandleLeakCleaner, and each native operation takes
 * its id from requireLiveHandle. drainEvents lets native code fill the batch, reads fixed-offset
 * records through the cached views and turns them into RuntimeEvent objects. The setters install a
 * new callback state only after the native call succeeds, and close destroys the runtime through
 * core.closeOnce before releasing the callback roots.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package org.maplibre.nativeffi.runtime

import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import okhttp3.internal.connection.RealConnectionPoolMerged as RealConnectionPool
import okio.Options
import okio.check
import org.bytedeco.javacpp.BytePointer
import org.bytedeco.javacpp.LongPointer
import org.bytedeco.javacpp.Pointer
import org.maplibre.compose.resource.MlnFfiResourceProvider
import org.maplibre.nativeffi.NativeAccess
import org.maplibre.nativeffi.internal.callback.HttpHeaderTransformState
import org.maplibre.nativeffi.internal.callback.ResourceProviderState
import org.maplibre.nativeffi.internal.callback.ResourceTransformState
import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC
import org.maplibre.nativeffi.internal.lifecycle.HandleLeakCleaner
import org.maplibre.nativeffi.internal.lifecycle.UnreachableActions
import org.maplibre.nativeffi.map.MapHandle
import retrofit2.RetrofitMerged as Retrofit

public class RuntimeHandle public constructor(
    private val handleId: Long,
) : AutoCloseable {
    /**
     * Built in init from the handle kind and id; its requireLive and closeOnce guard every native
     * use and the destroy step.
     */
    @JvmField internal val core: Retrofit
    private var resourceProviderState: ResourceProviderState? = null
    private var resourceTransformState: ResourceTransformState? = null
    private var httpHeaderTransformState: HttpHeaderTransformState? = null
    /**
     * Keyed by the native map id that events carry as sourceId. Values are weak, so the registry
     * does not keep maps alive.
     */
    internal val liveMaps: LinkedHashMap<Long, WeakReference<MapHandle>>
    /**
     * A single native struct reused by every drainEvents call; it is zeroed in init and has its
     * size field set again before each drain.
     */
    private val batch: MaplibreNativeC.mln_runtime_event_batch
    /**
     * Cached view over the native event records; eventBufferBase holds the native address the view
     * was built from.
     */
    private var eventBuffer: ByteBuffer?
    private var eventBufferBase: Long
    /**
     * Same caching scheme as eventBuffer, for the message text block.
     */
    private var messageBuffer: ByteBuffer?
    private var messageBufferBase: Long

    /**
     * All three gates are checked before anything is destroyed, so a callback that cannot close
     * aborts close while the runtime is still live. The first lambda destroys the native runtime
     * and the second releases the callback roots.
     */
    override fun close() {
        resourceProviderState?.gate?.checkCanClose()
        resourceTransformState?.gate?.checkCanClose()
        httpHeaderTransformState?.gate?.checkCanClose()
        core.closeOnce(
            {
                NativeAccess.ensureLoaded()
                Options.Companion.check(
                    MaplibreNativeC.mln_runtime_destroy(handleId),
                )
            },
            {
                releaseCallbackRoot(resourceProviderState)
                releaseCallbackRoot(resourceTransformState)
                releaseCallbackRoot(httpHeaderTransformState)
            },
        )
    }

    public fun drainEvents(): RuntimeEventBatch? {
        NativeAccess.ensureLoaded()
        val runtime = requireLiveHandle()
        // The binding's batch size is written on every call because the same struct is reused.
        batch.size(EventLayout.BATCH_SIZE.toLong())
        Options.Companion.check(
            MaplibreNativeC.mln_runtime_drain_events(runtime, 0, batch),
        )
        val remainingCount = batch.remaining_count()
        // toIntExact throws ArithmeticException if the native count does not fit in an Int.
        val count = Math.toIntExact(batch.event_count())
        // An empty drain returns early without touching the events or messages pointers.
        if (count == 0) {
            return RuntimeEventBatch(
                emptyList<RuntimeEvent>(),
                remainingCount,
            )
        }
        val eventSize = batch.event_size()
        // Native records may be larger than this binding's layout but never smaller. Records are
        // stepped by the native eventSize, so any extra trailing bytes are skipped.
        check(
            eventSize >= EventLayout.EVENT_SIZE,
        ) {
            "Loaded native library reports a $eventSize-byte runtime event, smaller than this binding's ${EventLayout.EVENT_SIZE}-byte record"
        }
        val eventBytes = batch.events()!!
        // For example, 3 events of 64 bytes need a view of at least 192 bytes.
        val eventPayloadSize: Long = count.toLong() * eventSize
        var buffer = eventBuffer
        // The view is rebuilt only when native memory moved or has grown past the cached capacity;
        // otherwise the same ByteBuffer is reused.
        if (buffer == null ||
            eventBufferBase != eventBytes.address() ||
            buffer.capacity() < eventPayloadSize
        ) {
            buffer =
                BytePointer(eventBytes)
                    .capacity(eventPayloadSize)
                    .asByteBuffer()
                    .order(ByteOrder.nativeOrder())
            eventBuffer = buffer
            eventBufferBase = eventBytes.address()
        }
        val messageBytes = batch.messages()
        val messageBytesSize = batch.messages_size()
        var messageBuffer: ByteBuffer? = null
        // A missing, null or empty message block leaves the local view null, so every event in
        // this batch gets an empty message while the cached field is kept.
        if (messageBytes == null || messageBytes.isNull || messageBytesSize == 0L) {
            messageBuffer = null
        } else {
            messageBuffer = this.messageBuffer
            if (messageBuffer == null ||
                messageBufferBase != messageBytes.address() ||
                messageBuffer.capacity() < messageBytesSize
            ) {
                messageBuffer =
                    BytePointer(messageBytes)
                        .capacity(messageBytesSize)
                        .asByteBuffer()
                        .order(ByteOrder.nativeOrder())
                this.messageBuffer = messageBuffer
                messageBufferBase = messageBytes.address()
            }
        }
        val events: MutableList<RuntimeEvent> = ArrayList<RuntimeEvent>(count)
        for (index in 0 until count) {
            // For example, index 2 with a 64-byte record starts at byte 128, and each field is
            // read at its EventLayout offset from there.
            val base = index * eventSize
            val payloadType = buffer.getInt(EventLayout.PAYLOAD_TYPE + base)
            val eventType = buffer.getInt(EventLayout.TYPE + base)
            val sourceType = buffer.getInt(EventLayout.SOURCE_TYPE + base)
            val sourceId = buffer.getLong(EventLayout.SOURCE + base)
            val code = buffer.getInt(EventLayout.CODE + base)
            // The payload is decoded from the same record, using its payload type and the native
            // record size.
            val payload = buffer.runtimeEventPayload(payloadType, base, eventSize)
            val messageOffset = buffer.getInt(EventLayout.MESSAGE_OFFSET + base)
            val messageSize = buffer.getInt(EventLayout.MESSAGE_SIZE + base)
            val message: String?
            if (messageBuffer == null || messageSize == 0) {
                message = ""
            } else {
                val textBytes = ByteArray(messageSize)
                // duplicate gives an independent position, so reading one message never moves the
                // shared cached view.
                val text = messageBuffer.duplicate()
                text.position(messageOffset)
                text[textBytes, 0, messageSize]
                message = String(textBytes, StandardCharsets.UTF_8)
            }
            // Source type 0 refers back to this runtime; any other source type gets no runtime
            // source.
            val runtimeSource = if (sourceType == 0) this else null
            // A map source is looked up once and then forgotten.
            var mapSource: MapHandle? = null
            // The entry is removed even when its weak reference is already cleared, in which case
            // mapSource stays null and later events with that id find nothing.
            if (sourceType == 1 && sourceId != 0L) {
                val reference = liveMaps[sourceId]
                if (reference != null) {
                    mapSource = reference.get()
                    liveMaps.remove(sourceId)
                }
            }
            events.add(
                RuntimeEvent(
                    type = eventType,
                    sourceType = sourceType,
                    sourceId = sourceId,
                    runtimeSource = runtimeSource,
                    mapSource = mapSource,
                    code = code,
                    payload = payload,
                    message = message!!,
                ),
            )
        }
        return RuntimeEventBatch(events, remainingCount)
    }

    public fun acquireWakeSource(): WakeSource? {
        NativeAccess.ensureLoaded()
        val runtime = requireLiveHandle()
        // The one-slot native long is zeroed before the call; use frees it on return and on
        // exceptions.
        LongPointer(1).use { result ->
            result.put(0, 0)
            Options.Companion.check(
                MaplibreNativeC
                    .mln_runtime_wake_source_acquire(runtime, result),
            )
            val handle = result.get()
            // A zero id from the native side is rejected with IllegalArgumentException.
            require(handle != 0L) {
                "mln_runtime_wake_source_acquire returned a null wake source"
            }
            val wakeSource = WakeSource(handle)
            return wakeSource
        }
    }

    /**
     * The new state is installed and registered only after the native call succeeds, and only then
     * is the old one released. On a failure before that the old transform stays installed, the new
     * state is released if its guard is idle, and a cleanup error is attached as suppressed; an
     * error releasing the old one leaves the new transform installed.
     */
    public fun setHttpHeaderTransform(transform: MlnFfiHttpHeaderTransform) {
        val state = HttpHeaderTransformState(transform)
        try {
            // If the current transform's gate refuses to close, replacement stops before any
            // native call.
            httpHeaderTransformState?.gate?.checkCanClose()
            Options.Companion.check(
                MaplibreNativeC
                    .mln_runtime_set_http_header_transform(
                        requireLiveHandle(),
                        state.transform,
                    ),
            )
            val old = httpHeaderTransformState
            httpHeaderTransformState = state
            // The state is registered with the leak cleaner only after it is installed, so states
            // from failed attempts are never added.
            HandleLeakCleaner.nativeCallbackRoots.add(state)
            releaseCallbackRoot(old)
        } catch (throwable: Throwable) {
            try {
                // The identity check tells whether the failure came before installation; if the
                // new state is already installed, it is kept.
                if (httpHeaderTransformState !== state) state.releaseIfCallGuardIdle()
            } catch (suppressed: Throwable) {
                throwable.addSuppressed(suppressed)
            }
            throw throwable
        }
    }

    /**
     * This follows the same steps as setHttpHeaderTransform. Here the old root is released
     * outside the try, so an error there leaves the new provider installed.
     */
    public fun setResourceProvider(provider: MlnFfiResourceProvider) {
        val state = ResourceProviderState(provider)
        val old =
            try {
                resourceProviderState?.gate?.checkCanClose()
                Options.Companion.check(
                    MaplibreNativeC
                        .mln_runtime_set_resource_provider(
                            requireLiveHandle(),
                            state.provider,
                        ),
                )
                val previous = resourceProviderState
                resourceProviderState = state
                HandleLeakCleaner.nativeCallbackRoots.add(state)
                previous
            } catch (throwable: Throwable) {
                try {
                    state.releaseIfCallGuardIdle()
                } catch (suppressed: Throwable) {
                    throwable.addSuppressed(suppressed)
                }
                throw throwable
            }
        // The old provider is released only after the new one is installed and registered.
        releaseCallbackRoot(old)
    }

    /**
     * Every native call in this class gets its id here, so a handle rejected by core.requireLive
     * fails before reaching native code.
     */
    public fun requireLiveHandle(): Long {
        core.requireLive()
        return handleId
    }

    init {
        core = Retrofit("RuntimeHandle", handleId)
        val leakReportActions: UnreachableActions = HandleLeakCleaner.leakReportActions
        // Registers this handle for leak tracking, using the core's baseUrl cast to
        // RealConnectionPool.
        HandleLeakCleaner.register(this, core.baseUrl as RealConnectionPool)
        liveMaps = LinkedHashMap<Long, WeakReference<MapHandle>>()
        batch = MaplibreNativeC.mln_runtime_event_batch()
        // Zeroes the struct so that fields the native side does not write start at zero.
        Pointer.memset(batch, 0, EventLayout.BATCH_SIZE.toLong())
        eventBuffer = null
        eventBufferBase = 0
        messageBuffer = null
        messageBufferBase = 0
    }
}
