package org.elrevik.jbgui;

import java.util.EventObject;

import org.elrevik.jbcore.SpatialSet;

/**
 * Transmits information about some new data being available.
 * Primarily used to pass new entities from a DataLoader class
 * to a DisplayManager class.
 */
public class DataUpdateEvent extends EventObject {
    
    private SpatialSet ss;
    private String name;
    private Appearance ap_default;
    /**
     * Only the four-argument constructor can set this to false. DisplayManager refits the view to
     * the data bounds only while it is true.
     */
    private boolean updateview = true;

    public DataUpdateEvent(Object source, String name, SpatialSet ss, boolean updateview) {
        super(source);
        this.ss = ss;
        this.name = name;
        this.updateview = updateview;
        // Each event built without an explicit appearance gets its own new default Appearance.
        ap_default = new Appearance();
    }

    public DataUpdateEvent(Object source, String name, SpatialSet ss) {
        this(source, name, ss, true);
    }    

    public DataUpdateEvent(Object source, String name, SpatialSet ss, Appearance ap_default) {
        this(source, name, ss, ap_default, true);
    }

    public DataUpdateEvent(Object source, String name, SpatialSet ss, Appearance ap_default, boolean updateview) {
        super(source);
        this.ss = ss;
        this.name = name;
        this.updateview = updateview;
        // The given appearance is kept exactly as passed, including null.
        this.ap_default = ap_default;
    }

    /**
     * Returns the loaded spatial set of data.
     */    
    public SpatialSet getDataSet() {
        return ss;
    }

    /**
     * Returns the name of the loaded spatial data set.
     * Used by DisplayManager to specify where this data belongs.
     */    
    public String getDataSetName() {
        return name;
    }

    public Appearance getDefaultAppearance() {
        return ap_default;
    }

    public boolean updateView() {
        return updateview;
    }
                
}
