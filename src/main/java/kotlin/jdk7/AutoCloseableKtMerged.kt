package kotlin.jdk7

/** Functions that the minifier merged under the standard library's `AutoCloseableKt` (whose own class stays). */
object AutoCloseableKtMerged {
    /** A native offline operation's result kind, as its inline class prints it. */
    @JvmStatic
    fun toString_impl(resultKind: Int): String = "OfflineOperationResultKind(nativeValue=$resultKind)"
}
