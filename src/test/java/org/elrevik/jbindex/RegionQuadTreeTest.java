/*
 * Tests RegionQuadTree against a plain SimpleDB scan. With a small capacity, the tree must split
 * into quadrants and still answer each rectangle query with the same shapes as the scan. A shape
 * that crosses all four quadrants must be stored in each one yet iterated only once. Shapes
 * outside the bounds, and objects that are not shapes, must be refused.
 */
package org.elrevik.jbindex;

import static org.junit.Assert.*;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.elrevik.jbcore.GeoShape;
import org.elrevik.jbcore.SimpleDB;
import org.junit.Test;

public class RegionQuadTreeTest {

    private static GeoShape box(double x, double y, double w, double h) {
        return new GeoShape(new Rectangle2D.Double(x, y, w, h));
    }

    private static List all(RegionQuadTree t) {
        List l = new ArrayList();
        for (Iterator it = t.iterator(); it.hasNext();) l.add(it.next());
        return l;
    }

    @Test
    public void splitsPastItsCapacityAndAnswersAsAScanDoes() {
        SimpleDB scan = new SimpleDB();
        // Ten 5 by 5 boxes along the diagonal, stepping 9 each time, from (1,1) to (82,82).
        for (int i = 0; i < 10; i++) scan.add(box(i * 9 + 1, i * 9 + 1, 5, 5));
        RegionQuadTree t = new RegionQuadTree(new Rectangle2D.Double(0, 0, 100, 100));
        // A capacity of 3 against ten shapes forces the tree to split.
        t.index_capacity = 3;
        t.addAll(scan);
        assertNotNull(t.r0);
        assertNotNull(t.r3);
        assertEquals(10, all(t).size());
        Rectangle2D[] queries = { new Rectangle2D.Double(20, 20, 30, 30), new Rectangle2D.Double(0, 0, 100, 100),
                new Rectangle2D.Double(60, 5, 30, 30) };
        for (Rectangle2D q : queries) {
            // The tree's answer becomes a set so it can be compared with the scan's.
            assertEquals(scan.queryIntersects(q), new HashSet(t.queryIntersects(q)));
        }
    }

    @Test
    public void aShapeInSeveralQuadrantsIsIteratedOnce() {
        RegionQuadTree t = new RegionQuadTree(new Rectangle2D.Double(0, 0, 100, 100));
        t.index_capacity = 1;
        // Capacity 1 and boxes in opposite corners make the tree split.
        t.add((Object) box(10, 10, 5, 5));
        t.add((Object) box(80, 80, 5, 5));
        GeoShape middle = box(40, 40, 20, 20);
        assertTrue(t.add((Object) middle));
        // The middle box spans 40..60 on both axes, across the centre line at 50, so each of the
        // four quadrants holds it.
        assertTrue(t.r0.contains(middle) && t.r1.contains(middle) && t.r2.contains(middle) && t.r3.contains(middle));
        List l = all(t);
        // Iteration gives three distinct shapes; the middle box is not repeated even though four
        // quadrants hold it.
        assertEquals(3, l.size());
        assertEquals(3, new HashSet(l).size());
    }

    @Test
    public void aShapeOutsideTheBoundsIsRefused() {
        RegionQuadTree t = new RegionQuadTree(new Rectangle2D.Double(0, 0, 100, 100));
        // (200,200) lies outside the 100 by 100 bounds, so add returns false and nothing is
        // stored.
        assertFalse(t.add((Object) box(200, 200, 5, 5)));
        assertFalse(t.add((Object) "not a shape"));
        assertTrue(all(t).isEmpty());
    }
}
