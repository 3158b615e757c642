/*
 * Tests OracleDataLoader against a database that the OracleStandIn class rule starts once for the
 * whole class. Each load registers a listener that keeps the last DataUpdateEvent, and the helper
 * indexes that event's shapes by their ID attribute. The tests check the data set name, that each
 * row becomes a shape tagged with its id field and source table, and the geometry of several rows.
 * They check that table rows for a selection are found by id without leaving sessions open, and
 * that a wrong password or table gives an empty set.
 */
package org.elrevik.oracle;

import static org.junit.Assert.*;

import java.awt.geom.Rectangle2D;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JTable;

import org.elrevik.jbcore.GeoShape;
import org.elrevik.jbcore.SimpleDB;
import org.elrevik.jbcore.SpatialSet;
import org.elrevik.jbgui.DataUpdateEvent;
import org.junit.ClassRule;
import org.junit.Test;

public class OracleDataLoaderTest {

    @ClassRule
    public static OracleStandIn oracle = new OracleStandIn();

    private DataUpdateEvent loaded;

    /** The shapes of a load, by their ID column. */
    private Hashtable load(OracleDataLoader odl) {
        odl.addDataUpdateListener(evt -> loaded = evt);
        odl.loadOracleData();
        Hashtable byId = new Hashtable();
        for (Iterator it = loaded.getDataSet().iterator(); it.hasNext();) {
            GeoShape gs = (GeoShape) it.next();
            byId.put(gs.get("ID"), gs);
        }
        return byId;
    }

    @Test
    public void eachRowBecomesAShapeCarryingItsIdAndTable() {
        Hashtable byId = load(OracleStandIn.loader());
        assertEquals("GEOM:FEATURES:Town", loaded.getDataSetName());
        // The FEATURES table holds seven rows.
        assertEquals(7, byId.size());
        for (Object gs : byId.values()) {
            assertEquals("ID", ((GeoShape) gs).get(OracleDataLoader.IDFIELDNAME));
            assertEquals("FEATURES", ((GeoShape) gs).get(OracleDataLoader.SOURCETABLENAME));
        }
        // Row 7's geometry is a rectangle of side 1.0E-6 at (230, 120).
        assertEquals(new Rectangle2D.Double(230, 120, 1.0E-006, 1.0E-006), ((GeoShape) byId.get(7)).getGeometry());
        assertEquals(new Rectangle2D.Double(0, 100, 400, 50), ((GeoShape) byId.get(1)).getBounds2D());
        GeoShape park = (GeoShape) byId.get(5);
        // (30,230) lies inside the park's outline and (90,290) lies outside it.
        assertTrue(park.contains(30, 230));
        assertFalse(park.contains(90, 290));
        assertEquals(new Rectangle2D.Double(340, 20, 50, 60), ((GeoShape) byId.get(6)).getBounds2D());
    }

    /** The database sessions open now, counted through the loader's own connection settings. */
    private static long sessions(OracleDataLoader odl) throws Exception {
        // Opens its own connection with the loader's settings and closes it together with the
        // result set. The count includes this connection, so two counts taken the same way can be
        // compared.
        try (Connection c = DriverManager.getConnection(odl.getCstring(), odl.getUsername(), odl.getPassword());
                ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
            rs.next();
            return rs.getLong(1);
        }
    }

    @Test
    public void theTableRowsOfASelectionAreFoundById() throws Exception {
        OracleDataLoader odl = OracleStandIn.loader();
        odl.setIdfield("id"); // typed in lower case; the database says ID
        Hashtable byId = load(odl);
        SpatialSet selection = new SimpleDB();
        selection.add((GeoShape) byId.get(2));
        selection.add((GeoShape) byId.get(5));
        JTable table = new JTable();
        long open = sessions(odl);
        odl.loadOracleDataTable(selection, table);
        odl.loadOracleDataTable(selection, table);
        // Two table loads leave the session count unchanged, so each load closes the connections
        // it opens.
        assertEquals(open, sessions(odl));
        // One table row for each selected shape, in the order id 2 then id 5, with NAME as the
        // second column.
        assertEquals(2, table.getRowCount());
        assertEquals("NAME", table.getColumnName(1));
        assertEquals("Mill Lane", table.getValueAt(0, 1));
        assertEquals("Pond Park", table.getValueAt(1, 1));
    }

    @Test
    public void aWrongPasswordOrTableGivesAnEmptySetAndGoesOn() {
        OracleDataLoader odl = OracleStandIn.loader();
        odl.setPassword("wrong");
        // A failed login gives an event with an empty set instead of an exception.
        assertTrue(load(odl).isEmpty());
        odl = OracleStandIn.loader();
        odl.setTablename("NOWHERE");
        assertTrue(load(odl).isEmpty());
        // The event is still named after the table that was asked for.
        assertEquals("GEOM:NOWHERE:Town", loaded.getDataSetName());
    }
}
