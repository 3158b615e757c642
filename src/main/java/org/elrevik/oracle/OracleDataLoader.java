/*
 * Pulls spatial rows from an Oracle table over JDBC and republishes them as a SimpleDB of GeoShape
 * objects. Connection settings go in through the setters first; loadOracleData, also run by
 * actionPerformed, then reads each row's geometry column, keeps only the ID column as attribute
 * data and notifies DataUpdateListeners. loadOracleDataTable works the other way: given shapes
 * built by loadOracleData, it uses their recorded table and ID names to fetch full rows and show
 * them in a JTable.
 */
package org.elrevik.oracle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;

import oracle.jdbc.OracleResultSetMetaData;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

import org.elrevik.jbcore.FileLoader;
import org.elrevik.jbcore.GeoShape;
import org.elrevik.jbcore.SimpleDB;
import org.elrevik.jbcore.SpatialSet;
import org.elrevik.jbgui.DataUpdateEvent;
import org.elrevik.jbgui.DataUpdateListener;
import org.elrevik.jbgui.DisplayManagementEvent;
import org.elrevik.jbgui.DisplayManagementListener;

/**
 * 
 * Loads geographic objects from an Oracle database, stored as SDO_GEOMETRY objects. 
 * 
 */
public class OracleDataLoader extends FileLoader implements ActionListener {

	private String cstring;

	private String username;

	private String password;

	private String tablename;

	private String geometryfield;

	private String querystring;

	private String layerid;

	private String idfield;

	/**
	 * Attribute keys put into each shape whose ID column matched idfield: IDFIELDNAME holds the
	 * column's database name and SOURCETABLENAME the table, and loadOracleDataTable reads both
	 * back.
	 */
	public static final String IDFIELDNAME = "IDFIELDNAME";

	public static final String SOURCETABLENAME = "SOURCETABLENAME";

	protected Vector dataListeners = new Vector();

	protected Vector displayListeners = new Vector();

	/**
	 * Lets the loader be wired straight to a button or menu; the load runs on whichever thread
	 * delivers the event.
	 */
	public void actionPerformed(ActionEvent ae) {
		loadOracleData();
	}

	public void addDataUpdateListener(DataUpdateListener dul) {
		dataListeners.add(dul);
	}

	public void removeDataUpdateListener(DataUpdateListener dul) {
		dataListeners.remove(dul);
	}

	/**
	 * Listeners are called in registration order on the calling thread; one added twice is called
	 * twice.
	 */
	public void notifyDataUpdate(String name, SpatialSet ss) {
		DataUpdateEvent due = new DataUpdateEvent(this, name, ss);
		Enumeration e = dataListeners.elements();
		while (e.hasMoreElements()) {
			((DataUpdateListener) e.nextElement()).updateData(due);
		}
	}

	public void loadOracleDataTable(SpatialSet ss, JTable t) {
		// A null or empty selection returns before any connection is made, leaving t unchanged.
		if (ss == null || ss.size() < 1)
			return;
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
		} catch (ClassNotFoundException e) {
			System.out.println("Oops! Can't find class "
					+ "oracle.jdbc.driver.OracleDriver");
			// A missing driver class ends the whole process rather than throwing.
			System.exit(1);
		}
		// build a hashtable of table names with corresponding WHERE clauses
		Iterator it = ss.iterator();
		Hashtable h = new Hashtable();
		Hashtable values = new Hashtable();
		while (it.hasNext()) {
			GeoShape gs = (GeoShape) it.next();
			// the ID value is stored under the name of the ID column
			Object s = gs.get(gs.get(IDFIELDNAME).toString());
			// Each shape must carry SOURCETABLENAME and IDFIELDNAME as loadOracleData sets them.
			// Example: shapes from ROADS with ID column RID and values 7 and 9 build SELECT * FROM
			// ROADS WHERE RID=? OR RID=? OR with parameters [7, 9]; the IDs are bound, while table
			// and column names are joined into the text.
			String tablename = gs.get(SOURCETABLENAME).toString();
			String where = "SELECT * FROM " + tablename + " WHERE ";
			Vector params = new Vector();
			if (h.containsKey(tablename)) {
				where = (String) h.get(tablename);
				params = (Vector) values.get(tablename);
			}
			where += gs.get(IDFIELDNAME).toString() + "=? OR ";
			params.add(s);
			h.put(tablename, where);
			values.put(tablename, params);
		}
		// Closing the connection also closes its statement and result set, on every path.
		try (Connection conn = DriverManager.getConnection(getCstring(),
					getUsername(), getPassword())) {
			Enumeration en = h.keys();
			if (!en.hasMoreElements())
				return;
			// Only one table is queried, the first key the Hashtable enumerates, whose order is
			// not defined, so a selection spanning several tables shows rows from just one of
			// them.
			String tn = (String) en.nextElement();
			String query = (String) h.get(tn);
			// strip the trailing " OR "
			query = query.substring(0, query.length() - 4);
			PreparedStatement stmt = conn.prepareStatement(query);
			Vector params = (Vector) values.get(tn);
			// JDBC parameters count from 1, so the i-th collected ID fills placeholder i + 1,
			// matching the order the ? marks were appended.
			for (int i = 0; i < params.size(); i++) {
				stmt.setObject(i + 1, params.elementAt(i));
			}
			ResultSet rset = stmt.executeQuery();
			Vector rowdata = new Vector();
			Vector columnnames = new Vector();
			OracleResultSetMetaData rmd = (OracleResultSetMetaData) rset
					.getMetaData();
			int columnCount = rmd.getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				columnnames.add(rmd.getColumnName(i));
			}
			while (rset.next()) {
				Vector v = new Vector();
				for (int i = 1; i <= columnCount; i++) {
					v.add(rset.getObject(rmd.getColumnName(i)));
				}
				rowdata.add(v);
			}
			// A temporary JTable builds model, column model and header from the row and column
			// Vectors; copying the three into t updates the caller's table in place.
			JTable tnew = new JTable(rowdata, columnnames);
			System.out.println("Setting table model");
			t.setModel(tnew.getModel());
			t.setColumnModel(tnew.getColumnModel());
			t.setTableHeader(tnew.getTableHeader());
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
	}

	public void loadOracleData() {
		// Make a new fresh collection of geographic objects
		geoshapes = new SimpleDB();
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
		} catch (ClassNotFoundException e) {
			System.out.println("Oops! Can't find class "
					+ "oracle.jdbc.driver.OracleDriver");
			System.exit(1);
		}
		// Now make the connection to the database
		try (Connection conn = DriverManager.getConnection(getCstring(),
					getUsername(), getPassword())) {
			// getQuerystring falls back to selecting every row of tablename when no custom query
			// was set.
			Statement stmt = conn.createStatement();
			String query = getQuerystring();
			ResultSet rset = stmt.executeQuery(query);
			while (rset.next()) {
				// Create a GeoShape from geometry object in Oracle table
				STRUCT st = (STRUCT) rset.getObject(geometryfield);
				JGeometry jgeom = JGeometry.load(st);
				GeoShape gs = null;
				// A one-point geometry becomes a 1.0E-006 square at that point so every row yields
				// a Shape with area; a point at (3,4) spans (3,4) to (3.000001,4.000001).
				if (jgeom.getNumPoints() > 1) {
					gs = new GeoShape(jgeom.createShape());
				} else {
					gs = new GeoShape(new Rectangle2D.Double(jgeom
							.getFirstPoint()[0], jgeom.getFirstPoint()[1],
							1.0E-006, 1.0E-006));
				}
				// Add the ID column to the alphanumeric data part of the
				// GeoShape
				OracleResultSetMetaData rmd = (OracleResultSetMetaData) rset
						.getMetaData();
				int columnCount = rmd.getColumnCount();
				for (int i = 1; i <= columnCount; i++) {
					// Only the column equal to idfield, in any case, is copied into the shape, under
					// the name the database gives it. The other columns are fetched later by
					// loadOracleDataTable.
					if (idfield.equalsIgnoreCase(rmd.getColumnName(i))) {
						// The value is stored under the database's spelling of the column, which
						// may differ in case from idfield; IDFIELDNAME records that spelling so
						// lookups by it find the value.
						gs.put(rmd.getColumnName(i), rset.getObject(rmd
								.getColumnName(i)));
						// Note which table and column ID names this geographic
						// object came from
						// This is used for making lists (by ID) of all the
						// objects of a selection
						gs.put(IDFIELDNAME, rmd.getColumnName(i));
						gs.put(SOURCETABLENAME, getTablename());
					}
				}
				// Add the geographic object to the collection
				geoshapes.add(gs);
			}
		} catch (SQLException sqle) {
			// A database error is printed and the load stops, but listeners are still notified
			// below with whatever shapes were read before it.
			sqle.printStackTrace();
		}
		// The update name joins geometry field, table and layer id with colons: GEOM, ROADS and
		// Road_Network give GEOM:ROADS:Road_Network.
		notifyDataUpdate(geometryfield + ":" + tablename + ":" + getLayerid(),
				getDatabase());
	}

	public void addDisplayManagementListener(DisplayManagementListener dml) {
		displayListeners.add(dml);
	}

	public void removeDisplayManagementListener(DisplayManagementListener dml) {
		displayListeners.remove(dml);
	}

	public void notifyDisplayChanged(DisplayManagementEvent evt) {
		for (int i = 0; i < displayListeners.size(); i++) {
			DisplayManagementListener dml = (DisplayManagementListener) displayListeners
					.elementAt(i);
			dml.displayManagement(evt);
		}
	}

	public String getCstring() {
		return cstring;
	}

	public void setCstring(String cstring) {
		this.cstring = cstring;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getGeometryfield() {
		return geometryfield;
	}

	public void setGeometryfield(String geometryfield) {
		this.geometryfield = geometryfield;
	}

	public String getQuerystring() {
		// A null or empty querystring yields SELECT * FROM plus the table name, so setting only
		// tablename is enough for loadOracleData.
		if (querystring != null && !"".equals(querystring))
			return querystring;
		return "SELECT * FROM " + getTablename();
	}

	public void setQuerystring(String querystring) {
		this.querystring = querystring;
	}

	public String getLayerid() {
		return layerid;
	}

	public void setLayerid(String layerid) {
		this.layerid = layerid;
	}

	public String getIdfield() {
		return idfield;
	}

	public void setIdfield(String idfield) {
		this.idfield = idfield;
	}
}
