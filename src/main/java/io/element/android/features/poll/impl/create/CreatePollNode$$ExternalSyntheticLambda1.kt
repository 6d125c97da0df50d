package io.element.android.features.poll.impl.create

/** Merged no-argument lambda holder; `classId` picks the body. 17: the wall clock in milliseconds. */
class `CreatePollNode$$ExternalSyntheticLambda1`(private val classId: Int) : () -> Any {
    override fun invoke(): Any = when (classId) {
        17 -> System.currentTimeMillis()
        else -> throw IllegalStateException("No lambda body $classId")
    }
}
