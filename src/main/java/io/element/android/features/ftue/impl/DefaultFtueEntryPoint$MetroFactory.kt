package io.element.android.features.ftue.impl

import dev.zacsweers.metro.internal.Factory

/**
 * Factory shared by the two entry points of the first run, which need nothing: [classId] 0 builds
 * [DefaultFtueEntryPoint], 1 [DefaultSessionVerificationEntryPoint]. Each [invoke] builds a new one.
 */
class `DefaultFtueEntryPoint$MetroFactory`(private val classId: Int) : Factory<Any> {
    override fun invoke(): Any = when (classId) {
        0 -> DefaultFtueEntryPoint()
        1 -> DefaultSessionVerificationEntryPoint()
        else -> error("No product $classId in DefaultFtueEntryPoint.MetroFactory")
    }
}
