/*
 * Drives the viewer's Swing window end to end against the sample data that OracleStandIn serves,
 * clicking menu items by their labels and dragging over the map panel. Each test starts a fresh
 * viewer through main and finds its frame; the connect and load helpers then fill the connection
 * window and load the Town layer. Map content is checked by painting the panel into an image and
 * counting pixels of a colour. Drags are given in world coordinates and turned into pixels through
 * the panel's current transform, so they hit the same features whatever the window size. Actions
 * that open a modal dialog run through GuiHelp.async, whose thread the test joins once the dialog
 * is answered.
 */
package org.elrevik.oracle;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.elrevik.GuiHelp;
import org.elrevik.jbcore.GeoShape;
import org.elrevik.jbcore.SpatialSet;
import org.elrevik.jbgui.DisplayManager;
import org.elrevik.jbgui.LayerChooser;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

public class OracleDataViewerTest {

    /**
     * Matches the GEOM, FEATURES and Town that connect types, joined with colons; the loaded set
     * is looked up under this name.
     */
    private static final String LAYER = "GEOM:FEATURES:Town";
    private OracleDataViewer v;
    private JMenuBar menu;

    @ClassRule
    public static OracleStandIn oracle = new OracleStandIn();

    @Before
    public void openViewer() throws Exception {
        // Frames from earlier tests may still exist, so they are noted first and skipped when
        // looking for the new viewer.
        HashSet before = new HashSet(Arrays.asList(Frame.getFrames()));
        OracleDataViewer.main(new String[0]);
        // Polls up to 200 times at 50 ms, about 10 seconds; if no new showing viewer appears, v
        // stays null and the next line fails with a NullPointerException.
        for (int i = 0; v == null && i < 200; i++) {
            Thread.sleep(50);
            for (Frame f : Frame.getFrames())
                if (f instanceof OracleDataViewer && f.isShowing() && !before.contains(f)) v = (OracleDataViewer) f;
        }
        menu = v.getJMenuBar();
    }

    @After
    public void closeViewer() {
        // The connection window is disposed as well as the viewer frame.
        v.dc.dispose();
        v.dispose();
    }

    /** Types the stand-in's settings into the connection window. */
    private void connect(String password) {
        GuiHelp.click(menu, "Set connection");
        v.dc.host.setText("localhost");
        v.dc.password.setText(password);
        v.dc.table.setText("FEATURES");
        // JTextField.setText fires no key events, and the query field only follows the table name
        // after a key release, so one is sent by hand.
        release(v.dc.table);
        v.dc.geometry.setText("GEOM");
        v.dc.id.setText("ID");
        v.dc.layerid.setText("Town");
    }

    /** Releases a key in the field, as typing in it does. */
    private static void release(java.awt.Component field) {
        // Component.dispatchEvent hands the event straight to the field's listeners on the calling
        // thread, so the query is updated when this returns.
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_S, 'S'));
    }

    private void load() {
        // "secret" is the password OracleStandIn gave the sample database.
        connect("secret");
        GuiHelp.click(menu, "Load data");
    }

    /** What the map shows when the panel paints itself. */
    private BufferedImage map() throws Exception {
        // The image takes the panel's current size; a zero width or height would make the
        // BufferedImage constructor throw IllegalArgumentException.
        BufferedImage im = new BufferedImage(v.gp.getWidth(), v.gp.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Painting runs on the event thread, and invokeAndWait returns only once the image is
        // drawn.
        SwingUtilities.invokeAndWait(() -> v.gp.paint(im.createGraphics()));
        return im;
    }

    private Point2D screen(double x, double y) {
        // Uses the transform in force now, so after a pan or zoom the same world point maps to a
        // different pixel.
        return v.gp.getCurrentAffineTransform().transform(new Point2D.Double(x, y), null);
    }

    /** Drags over the world box from (x1, y1) to (x2, y2). */
    private void drag(int button, double x1, double y1, double x2, double y2) {
        Point2D p1 = screen(x1, y1), p2 = screen(x2, y2);
        // The casts truncate to whole pixels, so a drag can land up to a pixel off; the pan test
        // allows 1.0 of tolerance for this.
        GuiHelp.drag(v.gp, button, (int) p1.getX(), (int) p1.getY(), (int) p2.getX(), (int) p2.getY());
    }

    private HashSet ids(SpatialSet ss) {
        HashSet ids = new HashSet();
        // Collected into a set so iteration order does not matter; the IDs compare equal to
        // Integer values such as 1, 2 and 3.
        for (Iterator it = ss.iterator(); it.hasNext();) ids.add(((GeoShape) it.next()).get("ID"));
        return ids;
    }

    @Test
    public void startShowsTheMapTheTableAndTheMenus() {
        assertEquals("Mode", menu.getMenu(0).getText());
        assertEquals("Data", menu.getMenu(1).getText());
        assertSame(v.gp, GuiHelp.find(v.getContentPane(), v.gp.getClass()));
        assertTrue(v.gp.isShowing() && v.gp.getHeight() > 300);
        assertTrue(GuiHelp.find(v.getContentPane(), JTable.class).isShowing());
    }

    @Test
    public void setConnectionLocksTheQueryWhichFollowsTheTableName() {
        GuiHelp.click(menu, "Set connection");
        assertTrue(v.dc.isShowing());
        assertTrue(v.dc.host.isEnabled() && v.dc.sid.isEnabled() && v.dc.password.isEnabled() && v.dc.id.isEnabled());
        // Set connection leaves the query locked, so it can only follow the table name.
        assertFalse(v.dc.query.isEnabled());
        v.dc.table.setText("ROADS");
        release(v.dc.table);
        assertEquals("SELECT * FROM ROADS", v.dc.query.getText());
    }

    @Test
    public void setQueryUnlocksOnlyTheQueryAndItIsWhatLoads() {
        // The table is filled before Set query opens, and the query already reads from it when it
        // does.
        v.dc.table.setText("FEATURES");
        GuiHelp.click(menu, "Set query");
        assertFalse(v.dc.host.isEnabled() || v.dc.table.isEnabled() || v.dc.geometry.isEnabled());
        assertTrue(v.dc.query.isEnabled());
        assertEquals("SELECT * FROM FEATURES", v.dc.query.getText());
        connect("secret");
        // setText works on a disabled field, so the narrower query is set even though connect's
        // Set connection locked it again; only IDs 1 to 3 loading shows this text is what Load
        // data runs.
        v.dc.query.setText("SELECT * FROM FEATURES WHERE ID < 4");
        GuiHelp.click(menu, "Load data");
        assertEquals(new HashSet(Arrays.asList(1, 2, 3)), ids(v.dm.getDataSet(LAYER)));
    }

    @Test
    public void loadDataDrawsTheTableFittedToTheMapWhenThePanelPaints() throws Exception {
        load();
        SpatialSet ss = v.dm.getDataSet(LAYER);
        assertEquals(7, ss.size());
        for (Iterator it = ss.iterator(); it.hasNext();) {
            GeoShape gs = (GeoShape) it.next();
            // Each feature's screen bounds lie inside the panel, so the load fitted the whole
            // table to the view.
            assertTrue(v.gp.getBounds().contains(v.gp.getCurrentAffineTransform().createTransformedShape(gs).getBounds2D()));
        }
        assertTrue(GuiHelp.count(map(), Color.black) > 100);
    }

    @Test
    public void aWrongPasswordLoadsNothingAndTheViewerGoesOn() {
        connect("wrong");
        GuiHelp.click(menu, "Load data");
        // A failed login leaves an empty set, not null.
        assertTrue(v.dm.getDataSet(LAYER).isEmpty());
        // A correct load after the failure still gives all 7 rows, so the viewer went on working.
        load();
        assertEquals(7, v.dm.getDataSet(LAYER).size());
    }

    @Test
    public void selectLayersShowsTheChosenSetsAndDeletesOthers() throws Exception {
        load();
        GuiHelp.click(menu, "Select");
        // With button 1 in Select mode this world box picks IDs 1, 2, 4 and 7, as the next test
        // shows.
        drag(MouseEvent.BUTTON1, 190, 90, 340, 240);
        // The LayerChooser blocks the thread that opens it, so the click runs elsewhere while this
        // thread drives the dialog.
        Thread t = GuiHelp.async(() -> GuiHelp.click(menu, "Select layers"));
        LayerChooser lc = GuiHelp.waitFor(LayerChooser.class);
        JList list = GuiHelp.find(lc, JList.class);
        // One entry for the loaded layer and one for the selection.
        assertEquals(2, list.getModel().getSize());
        SwingUtilities.invokeAndWait(() -> list.setSelectedValue(DisplayManager.SELECTED, false));
        GuiHelp.click(lc, "Commit");
        BufferedImage im = map();
        // Once only the selection is committed, no black remains and only the cyan selection is
        // drawn.
        assertEquals(0, GuiHelp.count(im, Color.black));
        assertTrue(GuiHelp.count(im, Color.cyan) > 100);
        SwingUtilities.invokeAndWait(() -> list.setSelectedValue(LAYER, false));
        GuiHelp.click(lc, "Delete");
        // Deleting the layer leaves just the selection set.
        assertEquals(Arrays.asList(DisplayManager.SELECTED), Arrays.asList(v.dm.getDataSetNames()));
        GuiHelp.click(lc, "Close");
        // Close ends the dialog, letting the async click return; the join waits at most 5 seconds.
        t.join(5000);
        assertFalse(t.isAlive());
    }

    @Test
    public void selectDrawsThePickedShapesCyanAndTheRightButtonClears() throws Exception {
        load();
        GuiHelp.click(menu, "Select");
        drag(MouseEvent.BUTTON1, 190, 90, 340, 240);
        assertEquals(new HashSet(Arrays.asList(1, 2, 4, 7)), ids(v.dm.getDataSet(DisplayManager.SELECTED)));
        BufferedImage im = map();
        assertTrue(GuiHelp.count(im, Color.cyan) > 100 && GuiHelp.count(im, Color.black) > 100);
        // World point (230, 120) lies inside a selected shape, so its pixel must be exactly cyan.
        Point2D well = screen(230, 120);
        assertEquals(Color.cyan.getRGB(), im.getRGB((int) well.getX(), (int) well.getY()));
        drag(MouseEvent.BUTTON3, 190, 90, 340, 240);
        // Clearing removes the selection set, so the lookup gives null rather than an empty set.
        assertNull(v.dm.getDataSet(DisplayManager.SELECTED));
    }

    @Test
    public void showTableDataListsTheRowsOfTheSelection() {
        load();
        GuiHelp.click(menu, "Select");
        // This box holds exactly two features, High Street and Church Yard.
        drag(MouseEvent.BUTTON1, 300, 0, 400, 130);
        GuiHelp.click(menu, "Show table data");
        JTable table = GuiHelp.find(v.getContentPane(), JTable.class);
        assertEquals(2, table.getRowCount());
        assertEquals("NAME", table.getColumnName(1));
        // Compared as a set because the row order is not fixed.
        HashSet names = new HashSet(Arrays.asList(table.getValueAt(0, 1), table.getValueAt(1, 1)));
        assertEquals(new HashSet(Arrays.asList("High Street", "Church Yard")), names);
    }

    @Test
    public void panZoomAndEmptyMoveAndResetTheView() {
        load();
        // Copied so the final check compares with the transform as it is now.
        AffineTransform fitted = new AffineTransform(v.gp.getCurrentAffineTransform());
        GuiHelp.click(menu, "Pan");
        // Taken before the pan: dragging world (200, 100) to (300, 200) must bring (200, 100) to
        // the pixel where (300, 200) was.
        Point2D target = screen(300, 200);
        drag(MouseEvent.BUTTON1, 200, 100, 300, 200);
        assertEquals(target.getX(), screen(200, 100).getX(), 1.0);
        assertEquals(target.getY(), screen(200, 100).getY(), 1.0);
        GuiHelp.click(menu, "Zoom");
        double scale = v.gp.getCurrentAffineTransform().getScaleX();
        drag(MouseEvent.BUTTON1, 100, 300, 200, 200);
        // The 100-by-100 world box must more than double the scale.
        assertTrue(v.gp.getCurrentAffineTransform().getScaleX() > 2 * scale);
        scale = v.gp.getCurrentAffineTransform().getScaleX();
        // The right button zooms out, so the scale must shrink.
        drag(MouseEvent.BUTTON3, 100, 300, 200, 200);
        assertTrue(v.gp.getCurrentAffineTransform().getScaleX() < scale);
        GuiHelp.click(menu, "Empty");
        // A zero-length right-button press in Empty mode must restore the fitted view exactly, as
        // AffineTransform.equals compares every matrix entry.
        GuiHelp.drag(v.gp, MouseEvent.BUTTON3, 10, 10, 10, 10);
        assertEquals(fitted, v.gp.getCurrentAffineTransform());
    }

    @Test
    public void distanceShowsTheWorldAndScreenDistance() throws Exception {
        load();
        GuiHelp.click(menu, "Distance");
        double scale = v.gp.getCurrentAffineTransform().getScaleX();
        // A 30 by 40 pixel drag is 50 pixels long; with a scale of 0.5 the message would give 100
        // map units, since 50 / scale is truncated to int.
        Thread t = GuiHelp.async(() -> GuiHelp.drag(v.gp, MouseEvent.BUTTON1, 10, 10, 40, 50));
        JOptionPane pane = GuiHelp.waitFor(JOptionPane.class);
        assertEquals("World distance: " + (int) (50 / scale) + " map units\nScreen distance: 50 pixels", pane.getMessage());
        // Setting the value closes the message dialog as pressing OK would, letting the async drag
        // return.
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
        t.join(5000);
    }
}
