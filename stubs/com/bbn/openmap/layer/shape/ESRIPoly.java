/*
 * Stand-in for OpenMap's ESRIPoly (OpenMap is not served): one part of a polyline or polygon
 * record.
 */
package com.bbn.openmap.layer.shape;

public abstract class ESRIPoly {

    public int nPoints;

    /** A part whose vertices are held as x, y pairs. */
    public static class ESRIFloatPoly extends ESRIPoly {

        protected double[] xy;

        public ESRIFloatPoly(double[] xy) {
            this.xy = xy;
            nPoints = xy.length / 2;
        }

        public double getX(int i) {
            return xy[2 * i];
        }

        public double getY(int i) {
            return xy[2 * i + 1];
        }
    }
}
