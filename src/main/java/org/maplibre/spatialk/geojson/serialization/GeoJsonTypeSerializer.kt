/*
 * Decodes a GeoJSON object in two passes. It first reads the whole input as a JSON object and
 * takes its "type" string, then decodes that same object again with the serializer mapped to that
 * type. The type table is built once and shared by every subclass. Each instance narrows it lazily
 * to its own allowed types on the first decode. Encoding does not use the table: it looks up a
 * serializer for the value's runtime class instead.
 */
package org.maplibre.spatialk.geojson.serialization

import kotlin.reflect.KClass
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializerOrNull
import org.maplibre.spatialk.geojson.Feature
import org.maplibre.spatialk.geojson.FeatureCollection
import org.maplibre.spatialk.geojson.Geometry
import org.maplibre.spatialk.geojson.GeometryCollection
import org.maplibre.spatialk.geojson.LineString
import org.maplibre.spatialk.geojson.MultiLineString
import org.maplibre.spatialk.geojson.MultiPoint
import org.maplibre.spatialk.geojson.MultiPolygon
import org.maplibre.spatialk.geojson.Point
import org.maplibre.spatialk.geojson.Polygon

/**
 * A kotlinx.serialization serializer for GeoJson objects that picks the concrete serializer from
 * the "type" member of the GeoJSON object.
 *
 * It only works with the Json format, because it reads the input as a [JsonObject].
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public abstract class GeoJsonTypeSerializer<Type : Any>(
    private val baseClass: KClass<Type>,
    private val allowedTypes: Set<String>,
) : KSerializer<Type> {

    /**
     * A fixed open-polymorphic descriptor named after the base class, built once per instance.
     */
    override val descriptor: SerialDescriptor =
        buildSerialDescriptor(
            "JsonContentPolymorphicSerializer<${baseClass.simpleName}>",
            kind = PolymorphicKind.OPEN,
        )

    // Serializers for the "type" values this serializer accepts.
    private val allowedSerializers by lazy { allSerializers.filterKeys { it in allowedTypes } }

    override fun deserialize(decoder: Decoder): Type {
        // A non-Json decoder fails here with a ClassCastException, not a SerializationException.
        val input = decoder as JsonDecoder
        val element =
            input.decodeJsonElement() as? JsonObject
                ?: throw SerializationException("Expected JSON object")
        // An absent "type" member raises MissingFieldException. An object or array value fails in
        // jsonPrimitive. For {"type":"Point",...} the result is "Point", matched case-sensitively
        // against the table keys.
        val type =
            element["type"]?.let { Json.decodeFromJsonElement(String.serializer(), it.jsonPrimitive) }
                ?: throw MissingFieldException("type", "GeoJsonObject")

        // A type that is known to the table but not allowed here is rejected just like an unknown
        // one. For example, "Feature" is refused by an instance whose allowedTypes holds only
        // geometry names.
        val deserializer =
            allowedSerializers[type]
                ?: throw SerializationException(
                    "Unexpected type $type; expected one of: ${allowedTypes.joinToString(", ")}"
                )

        // Decoding with input.json keeps the caller's configuration and serializers module. The
        // unchecked cast holds only if every allowed type decodes to a subclass of Type.
        @Suppress("UNCHECKED_CAST")
        return input.json.decodeFromJsonElement(deserializer, element) as Type
    }

    override fun serialize(encoder: Encoder, value: Type) {
        // Module registrations for the base class take precedence over the class's own serializer.
        var serializer: SerializationStrategy<Type>? =
            encoder.serializersModule.getPolymorphic(baseClass, value)
        // The fallback is the runtime class's own serializer. If the class has none, encoding
        // fails with an error naming both classes.
        if (serializer == null) {
            val actualClass: KClass<*> = value::class
            @Suppress("UNCHECKED_CAST")
            serializer =
                actualClass.serializerOrNull() as KSerializer<Type>?
                    ?: throw SerializationException(
                        "Class '${actualClass.simpleName ?: actualClass}' is not registered for polymorphic serialization in the scope of '${baseClass.simpleName}'.\nMark the base class as 'sealed' or register the serializer explicitly."
                    )
        }
        // Nothing is written here beyond what the chosen serializer emits.
        serializer.serialize(encoder, value)
    }

    private companion object {
        /**
         * Created lazily in the companion, so it is built at most once per process and shared by
         * every instance and subclass.
         */
        val allSerializers: Map<String, KSerializer<*>> by lazy {
            buildMap {
                put("Point", Point.serializer())
                put("LineString", LineString.serializer())
                put("Polygon", Polygon.serializer())
                put("MultiPoint", MultiPoint.serializer())
                put("MultiLineString", MultiLineString.serializer())
                put("MultiPolygon", MultiPolygon.serializer())
                // The container types get serializers for their type arguments. Collection members
                // use the Geometry serializer, while features use nullable Geometry and nullable
                // raw JsonObject properties.
                put("GeometryCollection", GeometryCollection.serializer(Geometry.serializer()))
                put("Feature", Feature.serializer(Geometry.serializer().nullable, JsonObject.serializer().nullable))
                put("FeatureCollection", FeatureCollection.serializer(Geometry.serializer().nullable, JsonObject.serializer().nullable))
            }
        }
    }
}
