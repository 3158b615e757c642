/*
 * Loads small shapefiles from the test resources with ShapeLoader and checks what the database
 * holds. Point records are found by region with their attribute values and kept in file order.
 * Polylines stay open, with one moveTo for each part. Polygons are closed, and the domain holds
 * each attribute value. A record of another type makes the load throw an IOException. Last, it
 * checks the screen transform FileLoader builds to fit data bounds.
 */
package org.elrevik.jbfilter;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import org.elrevik.jbcore.FileLoader;
import org.elrevik.jbcore.GeoShape;
import org.junit.Test;

public class ShapeLoaderTest {

    /**
     * Resolves the name against the working directory, so tests must run from the project root.
     * DataLoaderTest uses this path too.
     */
    public static String path(String name) {
        return new File("src/test/resources/shapes/" + name + ".shp").getAbsolutePath();
    }

    /** The path's segments as type, x, y, ... */
    private static String segments(GeoShape gs) {
        StringBuilder sb = new StringBuilder();
        double[] c = new double[6];
        for (PathIterator pi = gs.getPathIterator(null); !pi.isDone(); pi.next()) {
            int type = pi.currentSegment(c);
            // Coordinates are cut to ints, so paths compare as short strings such as M0,0 L10,0.
            sb.append(type == PathIterator.SEG_MOVETO ? "M" : type == PathIterator.SEG_LINETO ? "L" : "Z");
            if (type != PathIterator.SEG_CLOSE) sb.append((int) c[0]).append(',').append((int) c[1]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void aRegionQueryAroundAPointFindsItWithItsAttributes() throws Exception {
        ShapeLoader sl = new ShapeLoader(path("points"));
        // The 2 by 2 query box centred on (2, 3) must find exactly one record, the well.
        Iterator it = sl.getDatabase().queryIntersects(new Rectangle2D.Double(1, 2, 2, 2)).iterator();
        GeoShape well = (GeoShape) it.next();
        assertFalse(it.hasNext());
        assertEquals("Well", well.get("NAME"));
        assertEquals(12, ((Number) well.get("DEPTH")).intValue());
        // Plain iteration gives the records in file order: well, mill, tower.
        it = sl.getDatabase().iterator();
        assertSame(well, it.next());
        assertEquals("Mill", ((GeoShape) it.next()).get("NAME"));
        assertEquals("Tower", ((GeoShape) it.next()).get("NAME"));
        assertFalse(it.hasNext());
        // The bounds of the three points run from x -4 to 8.5 and from y -1.5 to 6.
        assertEquals(new Rectangle2D.Double(-4, -1.5, 12.5, 7.5), sl.getDatabase().getBounds());
    }

    @Test
    public void polylinesStayOpenAndEachPartStartsAPath() throws Exception {
        Iterator it = new ShapeLoader(path("roads")).getDatabase().iterator();
        GeoShape main = (GeoShape) it.next();
        assertEquals("M0,0 L10,0 L10,10", segments(main));
        assertEquals("Main", main.get("NAME"));
        // The second record has two parts, each opened by its own M, and it has no Z because
        // polylines stay open.
        assertEquals("M20,20 L30,25 M40,40 L45,50 L50,40", segments((GeoShape) it.next()));
    }

    @Test
    public void polygonsAreClosedAndTheDomainHoldsEveryValue() throws Exception {
        ShapeLoader sl = new ShapeLoader(path("fields"));
        // Index 1 picks the south field only if iteration follows file order.
        GeoShape south = (GeoShape) sl.getDatabase().toArray()[1];
        assertTrue(segments(south).endsWith("Z"));
        // (11,-9) lies inside the south field's closed outline and (15,-5) lies outside it.
        assertTrue(south.contains(11, -9));
        assertFalse(south.contains(15, -5));
        assertEquals(new Rectangle2D.Double(0, -10, 16, 14), sl.getDatabase().getBounds());
        Hashtable domain = sl.getDomain();
        assertEquals(new HashSet(Arrays.asList("North", "South")), domain.get("NAME"));
        assertEquals(new HashSet(Arrays.asList("Wheat", "Oats")), domain.get("CROP"));
        // The domain also holds the ID attribute, with one distinct value for each of the two
        // polygons.
        assertEquals(2, ((HashSet) domain.get(GeoShape.ID)).size());
    }

    @Test(expected = IOException.class)
    public void aRecordOfAnotherTypeStopsTheLoad() throws Exception {
        // The cluster file holds a record whose type differs from the file's, so the constructor
        // throws rather than return a loader.
        new ShapeLoader(path("cluster"));
    }

    @Test
    public void theDefaultTransformFitsTheBoundsFlippedOnScreen() {
        // Fits a 10 by 10 data box into a 200 by 100 screen, and both corners must land on screen.
        AffineTransform at = FileLoader.setDefaultTransform(new Rectangle(0, 0, 200, 100),
                new Rectangle2D.Double(0, 0, 10, 10));
        Point2D low = at.transform(new Point2D.Double(0, 0), null);
        Point2D high = at.transform(new Point2D.Double(10, 10), null);
        // Screen y grows downward, so the higher data point must get the smaller screen y.
        assertTrue(low.getY() > high.getY());
        assertTrue(new Rectangle(0, 0, 200, 100).contains(low) && new Rectangle(0, 0, 200, 100).contains(high));
        // The two scales have equal size and opposite sign, which means a uniform scale with a
        // vertical flip, so shapes keep their proportions.
        assertEquals(at.getScaleX(), -at.getScaleY(), 1e-9);
    }
}
