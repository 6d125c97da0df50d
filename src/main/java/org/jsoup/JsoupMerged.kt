package org.jsoup

import kotlinx.serialization.builtins.nullable

/** Functions that the minifier merged under jsoup's `Jsoup` (whose own class stays the library's). */
object JsoupMerged {
    /** [serializer], accepting null too. */
    @JvmStatic
    fun getNullable(serializer: kotlinx.serialization.KSerializer<*>): kotlinx.serialization.KSerializer<*> =
        @Suppress("UNCHECKED_CAST") (serializer as kotlinx.serialization.KSerializer<Any>).nullable

    /** A native offline operation's kind, as its inline class prints it. */
    @JvmStatic
    fun toString_impl(kind: Int): String = "OfflineOperationKind(nativeValue=$kind)"
}
