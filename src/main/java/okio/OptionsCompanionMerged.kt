package okio

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializerOrNull
import org.maplibre.nativeffi.error.NativeErrorException
import kotlin.reflect.KClass

/**
 * Functions that the minifier merged under okio's `Options.Companion` (whose own object stays the
 * library's): the native map binding's status check, and serialization's serializer lookup.
 * Kotlin callers reach them as extensions of `Options.Companion`.
 */
object OptionsCompanionMerged {
    /** A native call's [status]: 0 is success; anything else fails with that status. */
    @JvmStatic
    fun check(status: Int) {
        if (status != 0) throw NativeErrorException(status, status, "native call failed with status $status")
    }

    @OptIn(InternalSerializationApi::class)
    @JvmStatic
    fun serializerOrNull(kClass: KClass<Any>): KSerializer<*>? = kClass.serializerOrNull()
}

fun Options.Companion.check(status: Int) = OptionsCompanionMerged.check(status)

fun Options.Companion.serializerOrNull(kClass: KClass<Any>): KSerializer<*>? = OptionsCompanionMerged.serializerOrNull(kClass)
