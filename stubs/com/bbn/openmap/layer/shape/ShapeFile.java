/*
 * Stand-in for OpenMap's ShapeFile (OpenMap is not served): reads an ESRI .shp file, its header's
 * bounding box and then its records one at a time, following the published shapefile format.
 */
package com.bbn.openmap.layer.shape;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ShapeFile {

    /** The whole file; its position is at the next record's header. */
    protected ByteBuffer buffer;

    public ShapeFile(String name) throws IOException {
        buffer = ByteBuffer.wrap(Files.readAllBytes(Paths.get(name)));
        if (buffer.limit() < 100 || buffer.getInt(0) != 9994) {
            throw new IOException("Not a shapefile: " + name);
        }
        buffer.position(100);
    }

    public ESRIBoundingBox getBoundingBox() {
        ByteBuffer b = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        return new ESRIBoundingBox(new ESRIPoint(b.getDouble(36), b.getDouble(44)),
                new ESRIPoint(b.getDouble(52), b.getDouble(60)));
    }

    /**
     * Returns the next record, or null after the last one.
     */
    public ESRIRecord getNextRecord() throws IOException {
        if (buffer.remaining() < 12) {
            return null;
        }
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.getInt(); // record number
        int length = buffer.getInt() * 2;
        if (length > buffer.remaining()) {
            throw new IOException("Truncated shapefile record");
        }
        ByteBuffer content = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
        content.limit(length);
        buffer.position(buffer.position() + length);
        int type = content.getInt();
        switch (type) {
            case 1:
                return new ESRIPointRecord(type, content.getDouble(), content.getDouble());
            case 3:
            case 5:
                content.position(content.position() + 32); // the record's bounding box
                int numParts = content.getInt();
                int numPoints = content.getInt();
                int[] starts = new int[numParts + 1];
                for (int i = 0; i < numParts; i++) {
                    starts[i] = content.getInt();
                }
                starts[numParts] = numPoints;
                ESRIPoly[] parts = new ESRIPoly[numParts];
                for (int i = 0; i < numParts; i++) {
                    double[] xy = new double[2 * (starts[i + 1] - starts[i])];
                    for (int j = 0; j < xy.length; j++) {
                        xy[j] = content.getDouble();
                    }
                    parts[i] = new ESRIPoly.ESRIFloatPoly(xy);
                }
                return new ESRIPolygonRecord(type, parts);
            default:
                return new ESRIRecord(type);
        }
    }
}
