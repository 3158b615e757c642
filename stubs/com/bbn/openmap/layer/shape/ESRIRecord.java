/*
 * Stand-in for OpenMap's ESRIRecord (OpenMap is not served): one record of a .shp file. Records
 * of types other than points, polylines and polygons are read as this class alone.
 */
package com.bbn.openmap.layer.shape;

public class ESRIRecord {

    protected int shapeType;

    public ESRIRecord(int shapeType) {
        this.shapeType = shapeType;
    }

    /** The shapefile type code: 1 point, 3 polyline, 5 polygon, and so on. */
    public int getShapeType() {
        return shapeType;
    }
}
