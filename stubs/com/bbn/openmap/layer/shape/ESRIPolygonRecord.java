/*
 * Stand-in for OpenMap's ESRIPolygonRecord (OpenMap is not served): a polyline or polygon record,
 * one ESRIPoly for each of its parts.
 */
package com.bbn.openmap.layer.shape;

public class ESRIPolygonRecord extends ESRIRecord {

    public ESRIPoly[] polygons;

    public ESRIPolygonRecord(int shapeType, ESRIPoly[] polygons) {
        super(shapeType);
        this.polygons = polygons;
    }
}
