/*
 * Gathers many unrelated one-argument callbacks in one class, with the integer passed at
 * construction choosing the branch `invoke` runs. The branches cover serializer lookup, building
 * the descriptor for JSON elements, stepping through and formatting linked tags, filtering ZIP
 * entries by path, presetting map builders, calls through native handles, text formatting, and
 * setting fields on native runtime events. No state is kept apart from the id, so each call
 * depends only on its argument and on what the branch calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package okio.internal

import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlinx.io.files.`FileSystemJvmKt$$ExternalSyntheticLambda0`
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.`JsonElementSerializersKt$defer$1`
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.HeadersMerged as Headers
import okhttp3.internal.LinkedTags
import okhttp3.internal.Tags
import okio.Options
import okio.check
import okio.serializerOrNull
import okio.Path
import org.bytedeco.javacpp.LongPointer
import org.jsoup.JsoupMerged as Jsoup
import org.jsoup.nodes.NodeUtilsMerged as NodeUtils
import org.maplibre.compose.camera.CameraAnimation
import org.maplibre.compose.expressions.ast.DpLiteral
import org.maplibre.compose.layers.LayerSummary
import org.maplibre.compose.map.TileLodAlgorithm
import org.maplibre.nativeffi.NativeAccess
import org.maplibre.nativeffi.internal.javacpp.MaplibreNativeC
import org.maplibre.nativeffi.map.MapHandle
import org.maplibre.nativeffi.map.MapHandleKt.styleIdList
import org.maplibre.nativeffi.runtime.OfflineOperationHandle
import org.maplibre.nativeffi.runtime.RuntimeHandle
import org.maplibre.nativeffi.runtime.`RuntimeHandle$startOfflineRegions$1`

class `ZipFilesKt$$ExternalSyntheticLambda2`(@JvmField val `$r8$classId`: Int) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (this.`$r8$classId`) {
            // Ids 0 and 7 accept any argument, so they act as predicates that always pass.
            0, 7 -> true
            1 -> {
                val kClass = p1 as KClass<Any>
                // When lookup finds nothing, only interfaces fall back to a polymorphic
                // serializer, and other classes yield null. A serializer that is found is wrapped
                // by `getNullable`.
                var serializer: KSerializer<*>? = Options.Companion.serializerOrNull(kClass)
                if (serializer == null) {
                    serializer = if (NodeUtils.getJavaClass(kClass).isInterface) PolymorphicSerializer(kClass) else null
                }
                if (serializer != null) Jsoup.getNullable(serializer) else null
            }
            2 -> {
                val classSerialDescriptorBuilder = p1 as ClassSerialDescriptorBuilder
                // Each of the five elements gets a deferred descriptor, so the lambda behind it
                // runs only when that descriptor is first needed.
                classSerialDescriptorBuilder.element("JsonPrimitive", `JsonElementSerializersKt$defer$1`(`FileSystemJvmKt$$ExternalSyntheticLambda0`(7)))
                classSerialDescriptorBuilder.element("JsonNull", `JsonElementSerializersKt$defer$1`(`FileSystemJvmKt$$ExternalSyntheticLambda0`(8)))
                classSerialDescriptorBuilder.element("JsonLiteral", `JsonElementSerializersKt$defer$1`(`FileSystemJvmKt$$ExternalSyntheticLambda0`(9)))
                classSerialDescriptorBuilder.element("JsonObject", `JsonElementSerializersKt$defer$1`(`FileSystemJvmKt$$ExternalSyntheticLambda0`(10)))
                classSerialDescriptorBuilder.element("JsonArray", `JsonElementSerializersKt$defer$1`(`FileSystemJvmKt$$ExternalSyntheticLambda0`(11)))
                Unit
            }
            3 -> {
                // Returns the next node only if it is a `LinkedTags`; any other `Tags` gives null,
                // which ends a walk along the chain.
                val next: Tags? = (p1 as LinkedTags<*>).next
                next as? LinkedTags<*>
            }
            4 -> {
                val linkedTags = p1 as LinkedTags<*>
                "${linkedTags.key}=${linkedTags.value}"
            }
            5 -> {
                val zipEntry = p1 as ZipEntry
                val path: Path = ResourceFileSystem.ROOT
                // The result of `keepPath` on the entry's canonical path decides this entry.
                keepPath(zipEntry.canonicalPath)
            }
            6 -> DpLiteral(p1 as Float)
            8 -> {
                val tileLodAlgorithmScreenCenterBuilder = p1 as TileLodAlgorithm.ScreenCenter.Builder
                tileLodAlgorithmScreenCenterBuilder.minRadius = 2.0
                tileLodAlgorithmScreenCenterBuilder.scale = 1.5
                tileLodAlgorithmScreenCenterBuilder.pitchThreshold = 45.0
                tileLodAlgorithmScreenCenterBuilder.zoomShift = -1.0
                Unit
            }
            9 -> {
                val tileLodAlgorithmScreenCenterBuilder2 = p1 as TileLodAlgorithm.ScreenCenter.Builder
                // Only the radius and pitch threshold are set; scale and zoom shift keep the
                // builder's defaults.
                tileLodAlgorithmScreenCenterBuilder2.minRadius = 5.0
                tileLodAlgorithmScreenCenterBuilder2.pitchThreshold = 85.0
                Unit
            }
            // These ids do nothing and return `Unit`.
            10, 11, 12, 13, 15 -> Unit
            14 -> {
                val runtimeHandle = p1 as RuntimeHandle
                val startOfflineRegions = `RuntimeHandle$startOfflineRegions$1`.INSTANCE
                // Out parameter that receives the id of the started operation.
                val operationId = longArrayOf(0L)
                Options.Companion.check((startOfflineRegions.invoke(runtimeHandle.requireLiveHandle(), operationId) as Number).toInt())
                OfflineOperationHandle(runtimeHandle, operationId[0], 4, 3)
            }
            16 -> {
                (p1 as CameraAnimation.Fly.Builder).duration = Duration.ZERO
                Unit
            }
            17 -> {
                val jsonObjectBuilder = p1 as JsonObjectBuilder
                jsonObjectBuilder.put("version", JsonPrimitive(8))
                jsonObjectBuilder.put("name", JsonPrimitive("MapLibre Compose"))
                jsonObjectBuilder.put("metadata", JsonObject(LinkedHashMap()))
                jsonObjectBuilder.put("sources", JsonObject(LinkedHashMap()))
                jsonObjectBuilder.put("layers", JsonArray(Headers.Builder(5).namesAndValues as List<JsonElement>))
                Unit
            }
            // Each layer maps to a summary with every field null, so only the number of layers
            // carries over.
            18 -> (p1 as MapHandle).styleLayers().map { LayerSummary(null, null, null, null) }
            19 -> {
                val mapHandle = p1 as MapHandle
                NativeAccess.ensureLoaded()
                // The one-slot pointer is zeroed before the call, so if nothing is written it
                // reads back 0 and the null-handle check rejects it. `use` releases the pointer on
                // every path.
                val longPointer = LongPointer(1L)
                longPointer.use {
                    longPointer.put(0L, 0L)
                    Options.Companion.check(MaplibreNativeC.mln_map_list_style_layer_ids(mapHandle.requireLiveHandle(), longPointer))
                    val listHandle = longPointer.get()
                    if (listHandle == 0L) {
                        throw IllegalArgumentException("mln_map_list_style_layer_ids returned the null handle")
                    }
                    styleIdList(listHandle)
                }
            }
            20 -> {
                val pair = p1 as Pair<*, *>
                (pair.first as String) + "=" + pair.second
            }
            21 -> {
                println(p1 as String)
                Unit
            }
            22 -> {
                val entry = p1 as Map.Entry<*, *>
                val str = entry.key as String
                val intValue = (entry.value as Number).toInt()
                // An entry ("tile", 3) gives "tile x3", while ("tile", 1) gives just "tile".
                if (intValue != 1) "$str x$intValue" else str
            }
            23 -> {
                val longValue = p1 as Long
                // The native call writes the cancellation state into this out parameter once
                // `check` has accepted its status.
                val cancelled = booleanArrayOf(false)
                Options.Companion.check(MaplibreNativeC.mln_resource_request_cancelled(longValue, cancelled))
                cancelled[0]
            }
            24 -> {
                (p1 as MaplibreNativeC.mln_runtime_event).type(1514880045)
                Unit
            }
            25 -> {
                val event = p1 as MaplibreNativeC.mln_runtime_event
                event.payload().tile_action().tile_id().canonical_z(1514880045)
                Unit
            }
            26 -> {
                val event = p1 as MaplibreNativeC.mln_runtime_event
                event.source_type(1514880045)
                Unit
            }
            27 -> {
                val event = p1 as MaplibreNativeC.mln_runtime_event
                event.payload().tile_action().tile_id().canonical_x(1514880045)
                Unit
            }
            28 -> {
                val event = p1 as MaplibreNativeC.mln_runtime_event
                event.payload().tile_action().tile_id().canonical_y(1514880045)
                Unit
            }
            else -> {
                val event = p1 as MaplibreNativeC.mln_runtime_event
                // Any id above 28 writes this fixed constant as the region id of the event's
                // offline status.
                event.payload().offline_region_status().region_id(6506360251142338440L)
                Unit
            }
        }
    }
}
