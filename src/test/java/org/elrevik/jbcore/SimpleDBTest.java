/*
 * Tests SimpleDB against three line shapes tagged with a COLOUR attribute, which are added again
 * before each test. It covers attribute queries by scan and by index, rectangle intersection,
 * removal, the attribute domain, the overall bounds, and what add and addAll return for objects
 * that are not shapes.
 */
package org.elrevik.jbcore;

import static org.junit.Assert.*;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

public class SimpleDBTest {

    private SimpleDB db = new SimpleDB();
    private GeoShape a, b, c;

    private GeoShape shape(double x1, double y1, double x2, double y2, String colour) {
        GeoShape gs = new GeoShape(new Line2D.Double(x1, y1, x2, y2));
        gs.put("COLOUR", colour);
        db.add(gs);
        return gs;
    }

    @Before
    public void fill() {
        a = shape(0, 0, 10, 10, "red");
        b = shape(20, 20, 30, 25, "blue");
        c = shape(5, 40, 8, 45, "red");
    }

    @Test
    public void scanAndIndexQueriesAgree() {
        assertEquals(new HashSet(Arrays.asList(a, c)), db.queryMatches("COLOUR", "red"));
        assertEquals(db.queryMatches("COLOUR", "red"), db.queryMatchesByIndex("COLOUR", "red"));
        assertEquals(db.queryMatches("COLOUR", "blue"), db.queryMatchesByIndex("COLOUR", "blue"));
        // The rectangle spans x 5..25 and y 5..23. It meets line a between 5 and 10 and the blue
        // line from (20,20), but not c, which lies at y 40..45.
        assertEquals(new HashSet(Arrays.asList(a, b)), db.queryIntersects(new Rectangle2D.Double(5, 5, 20, 18)));
        assertTrue(db.queryMatchesByIndex("COLOUR", "green").isEmpty());
        db.remove(a);
        // Once a is removed, the index lookup gives only c, so removal also updates the index.
        assertEquals(new HashSet(Arrays.asList(c)), db.queryMatchesByIndex("COLOUR", "red"));
    }

    @Test
    public void domainAndBounds() {
        Hashtable domain = db.getDomain();
        assertEquals(new HashSet(Arrays.asList("red", "blue")), domain.get("COLOUR"));
        assertFalse(domain.containsKey(GeoShape.ID));
        // The bounds run from (0,0) to the largest x, 30, and the largest y, 45.
        assertEquals(new Rectangle2D.Double(0, 0, 30, 45), db.getBounds());
    }

    @Test
    public void nullQueriesAndForeignObjectsGiveNothing() {
        assertTrue(db.queryMatches(null, "red").isEmpty());
        assertTrue(db.queryMatches("COLOUR", null).isEmpty());
        assertFalse(db.add((Object) "not a shape"));
        assertFalse(db.addAll(Arrays.asList(new GeoShape(new Line2D.Double()), "not a shape")));
        // The three shapes from fill plus the one GeoShape in the list make 4, and the string was
        // not added.
        assertEquals(4, db.size());
    }
}
