package io.element.android.features.analytics.impl

/** An answer of the analytics question's footer, chosen by [classId]: 1 shares analytics, 2 does not (not now). */
class `AnalyticsOptInViewKt$AnalyticsOptInView$1$1`(
    private val classId: Int,
    private val eventSink: Function1<Any?, Any?>,
) : () -> Unit {
    override fun invoke() {
        eventSink(AnalyticsOptInEvents.EnableAnalytics(isEnabled = classId == 1))
    }
}
