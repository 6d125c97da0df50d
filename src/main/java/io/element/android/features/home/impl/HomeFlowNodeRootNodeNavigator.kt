/*
 * Turns two two-argument callbacks into calls that also receive two stored arguments placed in
 * front. Variant 0 unwraps a room id and an optional event id into strings and hands them, with
 * the stored state and node, to HomeFlowNode's navigateToRoom helper. Variant 1 launches a
 * coroutine in the stored scope that inserts a link into the stored editor state.
 */
package io.element.android.features.home.impl

import androidx.compose.runtime.MutableState
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.wysiwyg.compose.RichTextEditorState
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Function references with two bound arguments; [variant] selects the referenced function.
 */
class HomeFlowNodeRootNodeNavigator : FunctionReferenceImpl, Function2<Any?, Any?, Any?> {
    /**
     * 0 selects navigation; any other value selects link insertion.
     */
    val variant: Int
    val boundFirst: Any?
    val boundSecond: Any?

    constructor(state: MutableState<*>, node: HomeFlowNode) : super(
        2,
        Intrinsics.Kotlin::class.java,
        "navigateToRoom",
        "rootNode\$lambda\$0\$navigateToRoom(Landroidx/compose/runtime/MutableState;Lio/element/android/features/home/impl/HomeFlowNode;Ljava/lang/String;Ljava/lang/String;)V",
        0,
    ) {
        // The name and signature passed above describe navigateToRoom with two String parameters,
        // which invoke supplies after unwrapping the id types.
        variant = 0
        boundFirst = state
        boundSecond = node
    }

    constructor(scope: CoroutineScope, state: RichTextEditorState) : super(
        2,
        Intrinsics.Kotlin::class.java,
        "onCreateLinkRequest",
        "TextFormatting\$onCreateLinkRequest(Lkotlinx/coroutines/CoroutineScope;Lio/element/android/wysiwyg/compose/RichTextEditorState;Ljava/lang/String;Ljava/lang/String;)V",
        0,
    ) {
        variant = 1
        boundFirst = scope
        boundSecond = state
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (variant) {
            0 -> {
                val roomId = (p1 as RoomId).value
                // A null event id becomes a null string, so navigation can target a room without
                // naming an event.
                val eventId = (p2 as EventId?)?.value
                HomeFlowNode.`rootNode$lambda$0$navigateToRoom`(
                    boundFirst as MutableState<*>,
                    boundSecond as HomeFlowNode,
                    roomId,
                    eventId,
                )
            }
            else -> {
                val url = p1 as String
                val text = p2 as String
                val scope = boundFirst as CoroutineScope
                val state = boundSecond as RichTextEditorState
                // Returns without waiting; the link is inserted when the launched coroutine runs
                // in that scope.
                scope.launch { state.insertLink(url, text) }
            }
        }
        // Both branches report Unit to the caller.
        return Unit
    }
}
