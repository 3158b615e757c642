/*
 * Checks GeoShape's centroid on small paths whose answers can be worked by hand: a square in
 * negative coordinates, a triangle closed with closePath, and a line that has no area.
 */
package org.elrevik.jbcore;

import static org.junit.Assert.*;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

public class GeoShapeTest {

    private static void assertPoint(double x, double y, Point2D p) {
        assertEquals(x, p.getX(), 1e-9);
        assertEquals(y, p.getY(), 1e-9);
    }

    @Test
    public void centroidOfAShapeInNegativeCoordinatesStaysNegative() {
        GeneralPath square = new GeneralPath();
        square.moveTo(-12, -12);
        square.lineTo(-10, -12);
        square.lineTo(-10, -10);
        square.lineTo(-12, -10);
        square.lineTo(-12, -12);
        // The 2 by 2 square from -12 to -10 has its centre at (-11, -11), whether it is given as a
        // path or as a rectangle.
        assertPoint(-11, -11, new GeoShape(square).getCentroid());
        assertPoint(-11, -11, GeoShape.getCentroid(new Rectangle2D.Double(-12, -12, 2, 2)));
    }

    @Test
    public void centroidCountsTheEdgeThatClosePathAdds() {
        GeneralPath triangle = new GeneralPath();
        triangle.moveTo(10, 0);
        triangle.lineTo(16, 0);
        triangle.lineTo(10, 6);
        // The third edge, from (10, 6) back to (10, 0), exists only because of closePath. The
        // triangle (10,0), (16,0), (10,6) has its centroid at (36/3, 6/3) = (12, 2).
        triangle.closePath();
        assertPoint(12, 2, GeoShape.getCentroid(triangle));
    }

    @Test
    public void centroidOfAShapeWithNoAreaIsTheBoxCentre() {
        GeneralPath line = new GeneralPath();
        line.moveTo(0, 0);
        line.lineTo(4, 2);
        // The line's bounding box runs from (0,0) to (4,2), so its centre is (2, 1).
        assertPoint(2, 1, GeoShape.getCentroid(line));
    }
}
