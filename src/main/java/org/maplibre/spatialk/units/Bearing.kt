package org.maplibre.spatialk.units

import kotlinx.serialization.Serializable

/**
 * A bearing represents a direction, not a magnitude as compared to a [Rotation]. North is the zero
 * point and a bearing goes clockwise from north.
 *
 * For example, 270 degrees is Due West.
 */
@Serializable
@JvmInline
public value class Bearing(public val rotationFromNorth: Rotation) {

    public companion object {
        /**
         * Sixteen compass points, 22.5° apart.
         */
        public val North: Bearing = Bearing(0.degrees)
        public val East: Bearing = Bearing(90.degrees)
        public val South: Bearing = Bearing(180.degrees)
        public val West: Bearing = Bearing(270.degrees)

        public val NorthEast: Bearing = Bearing(45.degrees)
        public val SouthEast: Bearing = Bearing(135.degrees)
        public val SouthWest: Bearing = Bearing(225.degrees)
        public val NorthWest: Bearing = Bearing(315.degrees)

        public val NorthNorthEast: Bearing = Bearing(22.5.degrees)
        public val EastNorthEast: Bearing = Bearing(67.5.degrees)
        public val EastSouthEast: Bearing = Bearing(112.5.degrees)
        public val SouthSouthEast: Bearing = Bearing(157.5.degrees)
        public val SouthSouthWest: Bearing = Bearing(202.5.degrees)
        public val WestSouthWest: Bearing = Bearing(247.5.degrees)
        public val WestNorthWest: Bearing = Bearing(292.5.degrees)
        public val NorthNorthWest: Bearing = Bearing(337.5.degrees)
    }

    /** Rotation needed to turn clockwise from this bearing to [other], within one full turn. */
    public fun clockwiseRotationTo(other: Bearing): Rotation {
        // Kotlin's % keeps the dividend's sign, so negatives are shifted up by a full turn.
        // Example: from 350° to 10°, the distance is -340°, -340 % 360 is -340, plus 360 gives
        // 20°. The result is always in [0°, 360°).
        val distance = other.rotationFromNorth - rotationFromNorth
        val scale = 360.degrees
        val modulo = distance % scale
        return if (modulo == 0.degrees || modulo.sign == scale.sign) {
            modulo
        } else {
            modulo + scale
        }
    }

    override fun toString(): String {
        val unit = DMS.Degrees
        val fromNorth = North.clockwiseRotationTo(this)

        // Quadrant notation measured from the nearer of North or South. Examples: 100° gives "S
        // 80° E", 200° gives "S 20° W", and 300° gives "N 60° W".
        return if (fromNorth >= 0.degrees && fromNorth < 90.degrees) {
            "N ${North.clockwiseRotationTo(this).toString(unit)} E"
        } else if (fromNorth >= 90.degrees && fromNorth < 180.degrees) {
            "S ${clockwiseRotationTo(South).toString(unit)} E"
        } else if (fromNorth >= 180.degrees && fromNorth < 270.degrees) {
            "S ${South.clockwiseRotationTo(this).toString(unit)} W"
        } else {
            "N ${clockwiseRotationTo(North).toString(unit)} W"
        }
    }
}
