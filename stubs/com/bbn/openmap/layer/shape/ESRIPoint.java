/*
 * Stand-in for OpenMap's ESRIPoint (OpenMap is not served): one x, y position of a shapefile.
 */
package com.bbn.openmap.layer.shape;

public class ESRIPoint {

    public double x;
    public double y;

    public ESRIPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
