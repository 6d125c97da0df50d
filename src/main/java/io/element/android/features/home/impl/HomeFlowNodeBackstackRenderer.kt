/*
 * Casts its four arguments to a transition scope, renderer, composer and flag number, then either
 * invokes the renderer or skips the Compose group.
 */
package io.element.android.features.home.impl

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.shouldExecute

import com.bumble.appyx.core.composable.ChildRenderer
import com.bumble.appyx.core.composable.ChildTransitionScopeImpl
import com.caverock.androidsvg.`SVG$Unit$EnumUnboxingLocalUtility` as EnumUnboxingLocalUtility

// Renders each backstack child as-is inside its transition scope.
public object HomeFlowNodeBackstackRenderer : Function4<Any?, Any?, Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
    val scope = p1 as ChildTransitionScopeImpl<*>
    val renderer = p2 as ChildRenderer
    val composer = p3 as GapComposer
    var dirty = EnumUnboxingLocalUtility.m(p4 as Number, scope, renderer)
    // When both bits of 0x30 are clear, the renderer's change state is set to 32 if it changed or
    // 16 if not. Bit 0x40 picks changedInstance over changed.
    if ((dirty and 0x30) == 0) {
      dirty = dirty or (if (if ((dirty and 0x40) == 0) composer.changed(renderer) else composer.changedInstance(renderer)) 32 else 16)
    }
    // For dirty 0x90, dirty and 0x91 gives 144, so the second argument is false.
    if (composer.shouldExecute(dirty and 1, (dirty and 0x91) != 144)) {
      ComposeUpdater.call(composer) { renderer() }
    } else {
      composer.skipToGroupEnd()
    }
    return Unit
  }
}
