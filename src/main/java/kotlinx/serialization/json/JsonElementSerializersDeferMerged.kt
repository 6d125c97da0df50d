package kotlinx.serialization.json

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * A descriptor read from [deferred] only when first needed (so that recursive JSON element
 * descriptors can refer to each other), the class that the minifier merged under the name of
 * kotlinx-serialization's `JsonElementSerializersKt$defer$1` (whose own class stays the library's).
 */
@OptIn(ExperimentalSerializationApi::class, kotlinx.serialization.SealedSerializationApi::class)
class JsonElementSerializersDeferMerged(deferred: () -> SerialDescriptor) : SerialDescriptor {
    private val original: SerialDescriptor by lazy(deferred)

    override val serialName get() = original.serialName
    override val kind get() = original.kind
    override val elementsCount get() = original.elementsCount
    override fun getElementName(index: Int) = original.getElementName(index)
    override fun getElementIndex(name: String) = original.getElementIndex(name)
    override fun getElementAnnotations(index: Int) = original.getElementAnnotations(index)
    override fun getElementDescriptor(index: Int) = original.getElementDescriptor(index)
    override fun isElementOptional(index: Int) = original.isElementOptional(index)
}

/** The name the first commit's callers use; a type alias makes no class, so the library's stays. */
typealias `JsonElementSerializersKt$defer$1` = JsonElementSerializersDeferMerged
