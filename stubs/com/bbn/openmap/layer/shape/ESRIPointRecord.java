/*
 * Stand-in for OpenMap's ESRIPointRecord (OpenMap is not served): a point record, whose bounding
 * box has the point as both corners.
 */
package com.bbn.openmap.layer.shape;

public class ESRIPointRecord extends ESRIRecord {

    protected ESRIPoint point;

    public ESRIPointRecord(int shapeType, double x, double y) {
        super(shapeType);
        point = new ESRIPoint(x, y);
    }

    public ESRIBoundingBox getBoundingBox() {
        return new ESRIBoundingBox(point, point);
    }
}
