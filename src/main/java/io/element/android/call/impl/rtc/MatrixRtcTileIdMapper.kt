package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcTileId
import io.element.android.call.api.rtc.MatrixRtcTileKind
import org.gallarel.rtc.FfiTileId
import org.gallarel.rtc.FfiTileKind

/** A tile id as the call engine names it (the detail window's tiles, `CombineInternalLambda` 4). */
fun MatrixRtcTileId.map(): FfiTileId = FfiTileId(
    memberId = memberId,
    kind = when (kind) {
        MatrixRtcTileKind.PERSON -> FfiTileKind.PERSON
        MatrixRtcTileKind.SCREEN_SHARE -> FfiTileKind.SCREEN_SHARE
    },
)
