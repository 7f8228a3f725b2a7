/*
 * Turns a fling into one of four swipe directions and hands it to the subclass's onSwipe, whose
 * return value becomes the fling's result. The start-to-end angle in degrees is mapped to a
 * direction by fixed 90-degree sectors.
 */
package com.cydalin.android.helper;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class OnSwipeListener extends GestureDetector.SimpleOnGestureListener {

    public abstract boolean onSwipe( Direction direction );
    @Override
    public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {

        try {

            // Any exception, from reading the events or from onSwipe itself, makes the fling
            // report false.
            return onSwipe( getDirection( e1.getX(), e1.getY(), e2.getX(), e2.getY() ) );

        } catch ( Exception e ) {
            return false;
        }
    }

    public Direction getDirection( float x1, float y1, float x2, float y2 ) {
        double angle = getAngle( x1, y1, x2, y2 );
        return Direction.get( angle );
    }


    /**
     * Angle of the swipe in degrees, in the range [0, 360).
     */
    public double getAngle( float x1, float y1, float x2, float y2 ) {

        // Screen y grows downward, so y1 - y2 makes upward moves positive; adding π and then 180
        // degrees before the modulo leaves the usual math angle in [0, 360). Example: straight up
        // gives π/2, then 270 + 180 = 450, and 450 % 360 = 90.
        double rad = Math.atan2( y1 - y2, x2 - x1 ) + Math.PI;
        return ( rad * 180 / Math.PI + 180 ) % 360;
    }


    public enum Direction {
        up,
        down,
        left,
        right;

        private static boolean inRange( double angle, float init, float end ) {
            return ( angle >= init ) && ( angle < end );
        }

        /**
         * Sectors: [45,135) up, [135,225) left, [225,315) down, [0,45) or [315,360) right; exactly
         * 45 is up and exactly 135 is left.
         */
        public static Direction get( double angle ) {

            if ( inRange( angle, 45, 135 ) ) {
                return Direction.up;
            }
            else if ( inRange( angle, 0, 45 ) || inRange( angle, 315, 360 ) ) {
                return Direction.right;
            }
            else if ( inRange( angle, 225, 315 ) ) {
                return Direction.down;
            }
            else {
                return Direction.left;
            }
        }

    }
}
