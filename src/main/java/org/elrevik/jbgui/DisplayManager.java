package org.elrevik.jbgui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.elrevik.jbcore.SimpleDB;
import org.elrevik.jbcore.SpatialSet;

/**
 * The DisplayManager class is responsible for managing both the
 * loaded data sets, their appearance, and also which particles
 * are actually displayed at any one time.  It thus binds
 * together the data loader and the graphical display of data,
 * acting intermediary between the two.
 */
public class DisplayManager
    implements RepaintListener, DisplayManagementListener, QueryListener,
               SelectionListener, DataUpdateListener, Serializable {

    /**
     * Maps each Appearance to the SpatialSet drawn with it. An appearance already present as a key
     * has its set replaced.
     */
    protected Hashtable display = new Hashtable();
    /**
     * Both tables are keyed by data set name. Reusing a name overwrites its data and default
     * appearance.
     */
    protected Hashtable default_display = new Hashtable();
    protected Hashtable data_sets = new Hashtable();
    public static final String SELECTED = "SELECTED";

    protected Vector displayUpdateListeners = new Vector();

    public void addDisplayUpdateListener(DisplayUpdateListener dul) {
        displayUpdateListeners.add(dul);
    }

    public void removeDisplayUpdateListener(DisplayUpdateListener dul) {
        displayUpdateListeners.remove(dul);
    }

    public void notifyDisplayUpdate(Rectangle2D bounds) {
        /* constructs and transmits a display update event */
        DisplayUpdateEvent due = new DisplayUpdateEvent(this, bounds);
        Enumeration e = displayUpdateListeners.elements();
        while(e.hasMoreElements())
            ((DisplayUpdateListener)e.nextElement()).updateDisplay(due);
    }

    public void clearDisplay() {
        display.clear();
    }

    public void display(Graphics2D g2) {
        display(g2, null);
    }

    public void display(Graphics2D g2, AffineTransform at) {
        display(g2, at, null);
    }

    public void display(Graphics2D g2, AffineTransform at, Rectangle2D bounds) {

        // Appearances are drawn in reverse of their sorted order, and later drawing covers
        // earlier. Sorting requires the keys to be mutually comparable.
        Vector e = new Vector(display.keySet());
        Collections.sort(e);
        Collections.reverse(e);

        for(int i = 0; i < e.size(); i++) {
            Appearance p = (Appearance)e.elementAt(i);
            // A transform that cannot be inverted, such as scale 0, skips this appearance without
            // drawing.
            try {
                SpatialSet l = (SpatialSet)display.get(p);
                // The visible region is mapped back into data coordinates. With scale 2, a 100 by
                // 100 screen region becomes 50 by 50. Without a region the whole set is drawn.
                SpatialSet v = bounds == null ? l : l.queryIntersects(at.createInverse().createTransformedShape(bounds).getBounds2D());
                p.drawShapes(g2, at, v);
            }
            catch(NoninvertibleTransformException nite) { }
        }

    }

    public void repaintCalled(RepaintEvent evt) {
        display(evt.getGraphics(), evt.getAffineTransform(), evt.getBounds());
    }

    public void setDataSet(String name, SpatialSet ss, Appearance ap_default) {
        data_sets.put(name, ss);
        default_display.put(name, ap_default);
    }

    /**
     * The default appearance and any display entry for this set stay in place.
     */
    public void removeDataSet(String name) {
        data_sets.remove(name);
    }

    public SpatialSet getDataSet(String name) {
        return (SpatialSet)data_sets.get(name);
    }

    public void selectionOccurred(SelectionEvent evt) {
        Rectangle2D r = evt.getSelectRegion();
        int st = evt.getSelectType();
        // SELECT_EVENT rebuilds SELECTED from everything under the region and draws it cyan,
        // width 2, at the highest priority. Any other type clears the display and drops SELECTED.
        if(st == SelectionEvent.SELECT_EVENT) {
            /* construct collection of selected data */
            SpatialSet ss = queryIntersects(r);
            /* add new (selected) data to data_sets */
            Appearance ap = new Appearance();
            ap.setForeground(Color.CYAN);
            ap.setStroke(new BasicStroke(2.0f));
            ap.setPriority(Appearance.HIGHEST_PRIORITY);
            setDataSet(DisplayManager.SELECTED, ss, ap);
            setDisplayByDataSetName(DisplayManager.SELECTED);
            notifyDisplayUpdate(null);
        }
        else {
            clearDisplay();
            removeDataSet(DisplayManager.SELECTED);
            notifyDisplayUpdate(null);
        }               
    }

    /* Returns all data in all data sets that intersects
       the specified region of interest. */
    public SpatialSet queryIntersects(Rectangle2D query) {
        // Results from every set are merged into a new SimpleDB, which is empty when nothing is
        // loaded.
        SimpleDB sdb = new SimpleDB();
        Enumeration e = data_sets.keys();
        while(e.hasMoreElements()) {
            SpatialSet ss = (SpatialSet)data_sets.get(e.nextElement());
            sdb.addAll(ss.queryIntersects(query));
        }
        return sdb;
    }
    
    public SpatialSet queryMatches(Object key, Object value) {
        SimpleDB sdb = new SimpleDB();
        Enumeration e = data_sets.keys();
        while(e.hasMoreElements()) {
            SpatialSet ss = (SpatialSet)data_sets.get(e.nextElement());
            sdb.addAll(ss.queryMatches(key, value));
        }
        return sdb;
    }

    public SpatialSet queryIntersects(Rectangle2D query, String name) {
        SimpleDB sdb = new SimpleDB();
        SpatialSet ss = (SpatialSet)data_sets.get(name);
        // An unknown name yields an empty set rather than null.
        if(ss != null)
            sdb.addAll(ss.queryIntersects(query));
        return sdb;
    }
        
    public SpatialSet queryMatches(Object key, Object value, String name) {
        SimpleDB sdb = new SimpleDB();
        SpatialSet ss = (SpatialSet)data_sets.get(name);
        if(ss != null)
            sdb.addAll(ss.queryMatches(key, value));        
        return sdb;
    }

    public void updateData(DataUpdateEvent evt) {
        // Hashtable refuses null keys and values, so a null name, set or appearance throws here.
        setDataSet(evt.getDataSetName(), evt.getDataSet(), evt.getDefaultAppearance());
        if(evt.updateView()) {
            // Listeners receive the new set's bounds before the set goes on display.
            notifyDisplayUpdate(getDataSet(evt.getDataSetName()).getBounds());
            setDisplayByDataSetName(evt.getDataSetName());
        }
        else
            notifyDisplayUpdate(null);        
    }

    /**
     * Sets the display mode for a particular DataSet.
     */
    public void setDisplayByDataSetName(String name, Appearance p) {
        SpatialSet ss = getDataSet(name);
        setDisplay(ss, p);
    }

    public void setDisplayByDataSetName(String name) {
        SpatialSet ss = getDataSet(name);
        setDisplay(ss, (Appearance)default_display.get(name));
    }

    /**
     * Assigns drawing elements to the display list under
     * the given appearance.
     */
    protected void setDisplay(SpatialSet ss, Appearance p) {
        // Hashtable refuses nulls, so an unknown data set name or a missing appearance throws
        // NullPointerException.
        display.put(p, ss);
    }

    /**
     * Displays all data whose attribute matches the given value,
     * using the given appearance.
     */
    public void setDisplayByAttribute(Object att_name, Object att_value, Appearance p) {
        SpatialSet l = queryMatches(att_name, att_value);
        setDisplay(l, p);
    }

    public void setDisplayByAttribute(String name, Object att_name, Object att_value, Appearance p) {
        SpatialSet l = queryMatches(att_name, att_value, name);
        setDisplay(l, p);
    }

    public void query(QueryEvent qe) {
        System.out.println("Starting query");
        SpatialSet ss = null;
        // Each matching kind overwrites the previous result, so the last one set wins. If no kind
        // is set, ss stays null.
        if(qe.isDataSetQuery())
            ss = getDataSet(qe.getDataSetName());
        if(qe.isMatchesQuery())
            ss = queryMatches(qe.getQueryKey(), qe.getQueryValue());
        if(qe.isDataSetMatchesQuery())
            ss = queryMatches(qe.getQueryKey(), qe.getQueryValue(), qe.getDataSetName());
        if(qe.isIntersectsQuery())
            ss = queryIntersects(qe.getIntersectRegion());
        if(qe.isDataSetIntersectsQuery())
            ss = queryIntersects(qe.getIntersectRegion(), qe.getDataSetName());
        System.out.println("Query complete");
        try {
            // The result is sent back to the query's source, named by qe.toString(). A source that
            // is not a DataUpdateListener only gets a printed stack trace.
            DataUpdateListener dul = (DataUpdateListener)qe.getSource();
            DataUpdateEvent due = new DataUpdateEvent(this, qe.toString(), ss);
            dul.updateData(due);
        }
        catch(ClassCastException cce) {
            cce.printStackTrace(System.out);
        }
    }

    public void displayManagement(DisplayManagementEvent dme) {
        dme.effectDisplayManagement(this);
    }

    public String[] getDataSetNames() {
        // Names are in natural String order and include SELECTED while a selection exists.
        Vector v = new Vector(data_sets.keySet());
        Collections.sort(v);
        String[] s = new String[v.size()];
        v.copyInto(s);
        return s;
    }
                        
}
