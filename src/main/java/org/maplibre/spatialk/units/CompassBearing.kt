/*
 * Defines a bearing as a wrapped Rotation measured clockwise from north, with named constants for
 * the 16 compass points at 22.5-degree steps. clockwiseRotationTo folds the difference between two
 * bearings into a single turn. toString uses it both to pick a quadrant and to measure the angle
 * from north or south toward east or west.
 */
package org.maplibre.spatialk.units

import kotlinx.serialization.Serializable
import org.maplibre.spatialk.units.extensions.degrees

/**
 * A bearing represents a direction, not a magnitude as compared to a [Rotation]. North is the zero
 * point and a bearing goes clockwise from north.
 *
 * For example, 270 degrees is Due West.
 */
@Serializable
@JvmInline
public value class CompassBearing(public val rotationFromNorth: Rotation) {

    public companion object {
        public val North: CompassBearing = CompassBearing(0.degrees)
        public val East: CompassBearing = CompassBearing(90.degrees)
        public val South: CompassBearing = CompassBearing(180.degrees)
        public val West: CompassBearing = CompassBearing(270.degrees)

        public val NorthEast: CompassBearing = CompassBearing(45.degrees)
        public val SouthEast: CompassBearing = CompassBearing(135.degrees)
        public val SouthWest: CompassBearing = CompassBearing(225.degrees)
        public val NorthWest: CompassBearing = CompassBearing(315.degrees)

        public val NorthNorthEast: CompassBearing = CompassBearing(22.5.degrees)
        public val EastNorthEast: CompassBearing = CompassBearing(67.5.degrees)
        public val EastSouthEast: CompassBearing = CompassBearing(112.5.degrees)
        public val SouthSouthEast: CompassBearing = CompassBearing(157.5.degrees)
        public val SouthSouthWest: CompassBearing = CompassBearing(202.5.degrees)
        public val WestSouthWest: CompassBearing = CompassBearing(247.5.degrees)
        public val WestNorthWest: CompassBearing = CompassBearing(292.5.degrees)
        public val NorthNorthWest: CompassBearing = CompassBearing(337.5.degrees)
    }

    /** Rotation needed to turn clockwise from this bearing to [other], within one full turn. */
    public fun clockwiseRotationTo(other: CompassBearing): Rotation {
        // The stored rotations are not normalized, so this difference can be negative or larger
        // than a full turn.
        val distance = other.rotationFromNorth - rotationFromNorth
        val scale = 360.degrees
        val modulo = distance % scale
        // Because the scale is positive, any nonzero remainder that is not positive has 360 added.
        // Going from 350° to 10°, the distance is -340°; if the remainder keeps that sign, the
        // result is -340 + 360 = 20°.
        return if (modulo == 0.degrees || modulo.isPositive == scale.isPositive) {
            modulo
        } else {
            modulo + scale
        }
    }

    override fun toString(): String {
        val unit = DMS.Degrees
        val fromNorth = North.clockwiseRotationTo(this)

        // The quadrant is chosen from the clockwise angle from north. The printed angle is
        // measured from N or S toward E or W. For example, 100° gives "S 80 E", 200° gives "S 20
        // W" and 300° gives "N 60 W". The boundaries resolve as 0° to N 0 E, 90° to S 90 E, 180°
        // to S 0 W and 270° to N 90 W.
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
