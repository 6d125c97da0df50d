@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.io.files

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonArraySerializer
import kotlinx.serialization.json.JsonLiteralSerializer
import kotlinx.serialization.json.JsonNullSerializer
import kotlinx.serialization.json.JsonObjectSerializer
import kotlinx.serialization.json.JsonPrimitiveSerializer

/**
 * Merged lazy values, told apart by [classId]: 7 to 11 the descriptors of the JSON element kinds
 * (primitive, null, literal, object, array), which the JSON element's descriptor defers to.
 */
class `FileSystemJvmKt$$ExternalSyntheticLambda0`(private val classId: Int) : () -> SerialDescriptor {
    override fun invoke(): SerialDescriptor = when (classId) {
        7 -> JsonPrimitiveSerializer.descriptor
        8 -> JsonNullSerializer.descriptor
        9 -> JsonLiteralSerializer.descriptor
        10 -> JsonObjectSerializer.descriptor
        else -> JsonArraySerializer.descriptor
    }
}
