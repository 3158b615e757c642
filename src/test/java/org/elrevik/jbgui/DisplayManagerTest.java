/*
 * Tests DisplayManager with two named data sets, roads and fields, which are loaded through
 * DataUpdateEvents before each test. It checks how each form of display management event maps an
 * Appearance to a set in the display table. It checks that queries by set name, attribute and
 * rectangle are answered back to their source as DataUpdateEvents named after the query. A type 0
 * selection must build the SELECTED set, and a type 1 selection must clear it. Layers must be
 * drawn so the appearance with the lower priority number ends on top.
 */
package org.elrevik.jbgui;

import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import org.elrevik.jbcore.GeoShape;
import org.elrevik.jbcore.SimpleDB;
import org.elrevik.jbcore.SpatialSet;
import org.junit.Before;
import org.junit.Test;

public class DisplayManagerTest {

    private DisplayManager dm = new DisplayManager();
    private SimpleDB roads = new SimpleDB(), fields = new SimpleDB();
    private GeoShape mainRoad, lane, meadow;
    private Appearance ap = new Appearance();

    private static GeoShape add(SimpleDB db, Rectangle2D r, String kind) {
        GeoShape gs = new GeoShape(r);
        gs.put("KIND", kind);
        db.add(gs);
        return gs;
    }

    @Before
    public void load() {
        mainRoad = add(roads, new Rectangle2D.Double(0, 0, 10, 1), "paved");
        lane = add(roads, new Rectangle2D.Double(50, 50, 1, 10), "gravel");
        meadow = add(fields, new Rectangle2D.Double(0, 20, 10, 10), "gravel");
        dm.updateData(new DataUpdateEvent(this, "roads", roads));
        dm.updateData(new DataUpdateEvent(this, "fields", fields, false));
    }

    private static HashSet set(Object... o) {
        return new HashSet(Arrays.asList(o));
    }

    @Test
    public void eachDisplayManagementEventPutsItsSetOnDisplay() {
        // An event with neither a set nor an appearance leaves the display empty.
        dm.displayManagement(new DisplayManagementEvent(this));
        assertTrue(dm.display.isEmpty());
        // A set named without an appearance goes on display under an appearance the manager picks,
        // so only the values are compared.
        dm.displayManagement(new DisplayManagementEvent(this, "fields"));
        assertEquals(set(fields), new HashSet(dm.display.values()));
        // With an appearance given, that appearance becomes the key for the named set.
        dm.displayManagement(new DisplayManagementEvent(this, "roads", ap));
        assertSame(roads, dm.display.get(ap));
        SimpleDB own = new SimpleDB();
        // A set passed in directly replaces roads under the same appearance.
        dm.displayManagement(new DisplayManagementEvent(this, own, ap));
        assertSame(own, dm.display.get(ap));
        // Attribute and value alone search all sets: lane in roads and meadow in fields are both
        // gravel.
        dm.displayManagement(new DisplayManagementEvent(this, "KIND", "gravel", ap));
        assertEquals(set(lane, meadow), dm.display.get(ap));
        // Adding a set name limits the search to roads, which leaves only lane.
        dm.displayManagement(new DisplayManagementEvent(this, "roads", "KIND", "gravel", ap));
        assertEquals(set(lane), dm.display.get(ap));
        // Two entries remain: fields under the manager's own appearance, and under ap the last set
        // given, because each event for ap replaced the one before.
        assertEquals(2, dm.display.size());
    }

    @Test
    public void eachQueryIsAnsweredToItsSource() {
        final Vector answers = new Vector();
        DataUpdateListener source = evt -> answers.add(evt);
        // The rectangle spans x -1..11 and y -1..24. It covers mainRoad at y 0..1 and reaches
        // meadow from y 20, but not lane at 50.
        Rectangle2D r = new Rectangle2D.Double(-1, -1, 12, 25);
        QueryEvent[] queries = { new QueryEvent(source, "fields"), new QueryEvent(source, "KIND", "gravel"),
                new QueryEvent(source, "KIND", "gravel", "fields"), new QueryEvent(source, r),
                new QueryEvent(source, r, "roads") };
        // One expected answer for each query, in order: meadow alone in fields; both gravel
        // shapes; gravel within fields; the two shapes the rectangle meets; and only mainRoad when
        // the search is limited to roads.
        Object[] expected = { set(meadow), set(lane, meadow), set(meadow), set(mainRoad, meadow), set(mainRoad) };
        for (int i = 0; i < queries.length; i++) {
            dm.query(queries[i]);
            DataUpdateEvent answer = (DataUpdateEvent) answers.lastElement();
            // Each answer is named with the query's toString.
            assertEquals(queries[i].toString(), answer.getDataSetName());
            assertEquals(expected[i], answer.getDataSet());
        }
        // Exactly one answer arrives for each query.
        assertEquals(queries.length, answers.size());
    }

    @Test
    public void aSelectionMakesSelectedAndTheOtherTypeClearsIt() {
        AffineTransform at = AffineTransform.getScaleInstance(2, 2);
        // A type 0 selection over the box between the two points, under a scale of 2. The expected
        // set holds mainRoad and meadow and leaves out lane at x 50.
        dm.selectionOccurred(new SelectionEvent(this, at, new Point2D.Double(30, 70), new Point2D.Double(-2, -2), 0));
        SpatialSet selected = dm.getDataSet(DisplayManager.SELECTED);
        assertEquals(set(mainRoad, meadow), selected);
        // The default display keeps a cyan appearance for SELECTED, and the new selection is shown
        // under it.
        Appearance cyan = (Appearance) dm.default_display.get(DisplayManager.SELECTED);
        assertEquals(Color.cyan, cyan.getForeground());
        assertSame(selected, dm.display.get(cyan));
        // A type 1 selection removes the SELECTED set and takes it off the display, which empties
        // the display here.
        dm.selectionOccurred(new SelectionEvent(this, at, new Point2D.Double(0, 0), new Point2D.Double(1, 1), 1));
        assertNull(dm.getDataSet(DisplayManager.SELECTED));
        assertTrue(dm.display.isEmpty());
    }

    @Test
    public void layersAreDrawnInPriorityOrder() {
        SimpleDB line = new SimpleDB();
        line.add(new GeoShape(new Line2D.Double(0, 5, 20, 5)));
        // Runs twice with the two priorities swapped, so the result depends on priority and not on
        // the order the sets were added.
        int[][] priorities = { { 1, 500 }, { 500, 1 } };
        for (int[] p : priorities) {
            Appearance red = new Appearance(), blue = new Appearance();
            red.setForeground(Color.red);
            red.setPriority(p[0]);
            blue.setForeground(Color.blue);
            blue.setPriority(p[1]);
            red.setStroke(new BasicStroke(3));
            blue.setStroke(new BasicStroke(3));
            // Clears what the previous round put on display.
            dm.clearDisplay();
            dm.setDataSet("red", line, red);
            dm.setDataSet("blue", line, blue);
            dm.setDisplayByDataSetName("red");
            dm.setDisplayByDataSetName("blue");
            BufferedImage im = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
            dm.display(im.createGraphics(), new AffineTransform(), new Rectangle(0, 0, 20, 10));
            // The pixel in the middle of the line shows the colour of the appearance with the
            // lower priority number, so that appearance is drawn last.
            assertEquals((p[0] < p[1] ? Color.red : Color.blue).getRGB(), im.getRGB(10, 5));
            im = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
            // The one-argument display must give the same stacking order as the call with a
            // transform and clip rectangle.
            dm.display(im.createGraphics());
            assertEquals((p[0] < p[1] ? Color.red : Color.blue).getRGB(), im.getRGB(10, 5));
        }
    }
}
