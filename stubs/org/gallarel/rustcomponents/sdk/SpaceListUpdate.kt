// Stand-in for the chat SDK's spaces: one change of the list of spaces.
package org.gallarel.rustcomponents.sdk

abstract class SpaceListUpdate

data class `SpaceListUpdate$Append`(
    val values: List<SpaceRoom>,
) : SpaceListUpdate()

object `SpaceListUpdate$Clear` : SpaceListUpdate()

data class `SpaceListUpdate$PushFront`(
    val value: SpaceRoom,
) : SpaceListUpdate()

data class `SpaceListUpdate$PushBack`(
    val value: SpaceRoom,
) : SpaceListUpdate()

object `SpaceListUpdate$PopFront` : SpaceListUpdate()

object `SpaceListUpdate$PopBack` : SpaceListUpdate()

data class `SpaceListUpdate$Insert`(
    @get:JvmName("getIndex_pVg5ArA") val index: UInt,
    val value: SpaceRoom,
) : SpaceListUpdate()

data class `SpaceListUpdate$Set`(
    @get:JvmName("getIndex_pVg5ArA") val index: UInt,
    val value: SpaceRoom,
) : SpaceListUpdate()

data class `SpaceListUpdate$Remove`(
    @get:JvmName("getIndex_pVg5ArA") val index: UInt,
) : SpaceListUpdate()

data class `SpaceListUpdate$Truncate`(
    @get:JvmName("getLength_pVg5ArA") val length: UInt,
) : SpaceListUpdate()

data class `SpaceListUpdate$Reset`(
    val values: List<SpaceRoom>,
) : SpaceListUpdate()
