package androidx.compose.material3

/**
 * An app click handler that the minifier merged under material3's name, chosen by [classId]: 16 is a button of the
 * people view (home), which is being rewritten; no file shows what it hands [function], and it refuses.
 */
class `DatePickerKt$$ExternalSyntheticLambda21`(
    private val classId: Int,
    @Suppress("unused") private val function: Function1<Any?, Any?>,
) : () -> Unit {
    override fun invoke(): Unit = throw UnsupportedOperationException("no click body with id $classId")
}
