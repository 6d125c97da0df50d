/*
 * Builds one of two objects on demand from three injected providers, and which constructor was
 * used decides the object. Context-first construction sets kind 0 and yields an SVG;
 * appCoroutineScope-first construction sets kind 1 and yields a Cache. invoke pulls fresh values
 * from the providers on each call and casts them to the types that branch needs.
 */
package io.element.android.features.callnative.impl

import android.content.Context
import io.element.android.features.callnative.impl.DefaultNativeCallEntryPoint as SVG
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.DoubleCheck
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.internal.InstanceFactory
import io.element.android.libraries.mediaplayer.api.MediaPlayer
import io.element.android.libraries.voiceplayer.impl.DefaultVoiceMessageMediaRepo.Factory.Impl
import io.element.android.libraries.voicerecorder.impl.DefaultVoiceRecorder
import kotlin.coroutines.jvm.internal.ModuleNameRetrieverMerged.Cache
import kotlinx.coroutines.CoroutineScope

/**
 * Factory shared by two bindings; [kind] selects which one [invoke] builds.
 */
class `DefaultNativeCallEntryPoint$MetroFactory` : Factory<Any> {
    /**
     * Set once per constructor. 0 selects the SVG branch of invoke, and any other value selects
     * the Cache branch.
     */
    private val kind: Int
    val appCoroutineScope: Provider<*>
    val controllers: DoubleCheck<*>
    val context: InstanceFactory<*>

    constructor(
        appCoroutineScope: DoubleCheck<*>,
        controllers: DoubleCheck<*>,
        context: InstanceFactory<*>,
    ) {
        kind = 1
        this.appCoroutineScope = appCoroutineScope
        this.controllers = controllers
        this.context = context
    }

    constructor(
        context: InstanceFactory<*>,
        controllers: DoubleCheck<*>,
        appCoroutineScope: DoubleCheck<*>,
    ) {
        kind = 0
        this.context = context
        this.controllers = controllers
        this.appCoroutineScope = appCoroutineScope
    }

    /**
     * controllers is read through DoubleCheck.value, so one instance is shared across calls, while
     * the other two providers are invoked again each time. The same provider fills different
     * argument positions in the two branches.
     */
    override fun invoke(): Any = when (kind) {
        0 -> SVG(
            context.invoke() as Context,
            controllers.value as DefaultElementCallControllers,
            appCoroutineScope.invoke() as CoroutineScope,
            27,
        )
        else -> Cache(
            appCoroutineScope.invoke() as MediaPlayer,
            controllers.value as DefaultVoiceRecorder,
            context.invoke() as Impl,
        )
    }
}
