/*
 * Stand-in for OpenMap's ESRIBoundingBox (OpenMap is not served): the smallest and largest
 * corner of a shapefile or of one of its records.
 */
package com.bbn.openmap.layer.shape;

public class ESRIBoundingBox {

    public ESRIPoint min;
    public ESRIPoint max;

    public ESRIBoundingBox(ESRIPoint min, ESRIPoint max) {
        this.min = min;
        this.max = max;
    }
}
