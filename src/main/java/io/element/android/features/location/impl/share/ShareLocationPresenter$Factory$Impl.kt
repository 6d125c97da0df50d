package io.element.android.features.location.impl.share

import dev.zacsweers.metro.Provider
import io.element.android.features.location.impl.common.permissions.DefaultPermissionsPresenter
import io.element.android.features.location.impl.common.userlocation.DefaultUserLocationStateFactory
import io.element.android.features.location.impl.live.DefaultActiveLiveLocationShareManager
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import com.google.android.material.shape.ShapeAppearanceModelMerged.Builder as SlotHolder

/**
 * The presenter factory that the graph hands to the node, over its twelve-slot holder: the
 * location permissions factory first, the room second, the live location share manager ninth,
 * the user location state factory eleventh.
 */
class `ShareLocationPresenter$Factory$Impl`(
    @JvmField val delegateFactory: SlotHolder,
) : ShareLocationPresenter.Factory {
    override fun create(): ShareLocationPresenter = ShareLocationPresenter(
        permissionsPresenter = (delegateFactory.topLeftCorner.provided() as DefaultPermissionsPresenter.Factory).create(),
        room = delegateFactory.topRightCorner.provided() as JoinedRustRoom,
        liveLocationShareManager = delegateFactory.topEdge.provided() as DefaultActiveLiveLocationShareManager,
        userLocationStateFactory = delegateFactory.bottomEdge.provided() as DefaultUserLocationStateFactory,
    )

    private fun Any?.provided(): Any? = (this as Provider<*>).invoke()
}
