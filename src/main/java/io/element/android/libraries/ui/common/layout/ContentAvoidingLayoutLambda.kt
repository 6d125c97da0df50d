/*
 * Stores the arguments of one ContentAvoidingLayout_LRzUz6Q call and replays that call each time
 * it is invoked with a composer, so the layout can be re-run with the same content, modifier,
 * spacing, content size, expanded flag and overlay.
 */
package io.element.android.libraries.ui.common.layout

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import io.element.android.libraries.ui.common.layout.ContentAvoidingLayout_LRzUz6Q

internal class ContentAvoidingLayoutLambda(
    private val `$content`: ComposableLambdaImpl,
    private val `$modifier`: Modifier,
    private val `$spacing`: Float,
    private val `$contentSize`: Long,
    private val `$expanded`: Boolean,
    private val `$overlay`: ComposableLambdaImpl
) : Function2<GapComposer?, Int, Unit> {
    override fun invoke(p1: GapComposer?, p2: Int) {
        // The changed mask comes from a fixed constant passed through updateChangedFlags and goes
        // in as the last argument.
        val changed = updateChangedFlags(200071)
        ContentAvoidingLayout_LRzUz6Q(
            `$content`,
            `$modifier`,
            `$spacing`,
            `$contentSize`,
            `$expanded`,
            `$overlay`,
            p1,
            changed
        )
    }
}
