/*
 * Carries a request to change what a DisplayManager shows: each constructor stores the values it
 * is given and sets a has_ flag for each one. DisplayManager receives the event through
 * displayManagement and hands itself to effectDisplayManagement, which reads the flags and calls
 * the matching display method.
 */
package org.elrevik.jbgui;

import java.util.EventObject;

import org.elrevik.jbcore.SpatialSet;

public class DisplayManagementEvent extends EventObject {

    protected String name = null;
    protected Appearance ap = null;

    protected Object att_name = null;
    protected Object att_value = null;

    protected SpatialSet data = null;
    
    /**
     * The flags record which constructor arguments were supplied, not whether they are null, so a
     * null appearance passed to a constructor still counts as given.
     */
    protected boolean has_name = false;
    protected boolean has_ap = false;
    protected boolean has_att = false;
    protected boolean has_data = false;

    public DisplayManagementEvent(Object source) {
        super(source);
    }

    /* default appearance */
    public DisplayManagementEvent(Object source, String name) {
        super(source);
        this.name = name;
        has_name = true;
    }        

    /* named data set with the given appearance */
    public DisplayManagementEvent(Object source, String name, Appearance ap) {
        super(source);
        this.name = name;
        this.ap = ap;
        has_name = true;
        has_ap = true;
    }

    /* the given data with the given appearance */
    public DisplayManagementEvent(Object source, SpatialSet data, Appearance ap) {
        super(source);
        this.data = data;
        this.ap = ap;
        has_data = true;
        has_ap = true;
    }

    public DisplayManagementEvent(Object source, Object att_name, Object att_value, Appearance ap) {
        super(source);
        this.att_name = att_name;
        this.att_value = att_value;
        this.ap = ap;
        has_att = true;
        has_ap = true;
    }    

    public DisplayManagementEvent(Object source, String name, Object att_name, Object att_value, Appearance ap) {
        super(source);
        this.name = name;
        this.att_name = att_name;
        this.att_value = att_value;
        this.ap = ap;
        has_name = true;
        has_att = true;
        has_ap = true;
    }    

    /**
     * The flags are checked in a fixed order: attribute first (limited to the named set if a name
     * exists), then explicit data, then name with the stored default appearance, then name with
     * the given appearance. For example, the (data, ap) constructor gives setDisplay(data, ap). A
     * source-only event clears the display.
     */
    public void effectDisplayManagement(DisplayManager dm) {
        if(has_name && has_att)
            dm.setDisplayByAttribute(name, att_name, att_value, ap);
        else if(!has_name && has_att)
            dm.setDisplayByAttribute(att_name, att_value, ap);
        else if(has_data)
            dm.setDisplay(data, ap);
        else if(!has_ap && has_name)
            dm.setDisplayByDataSetName(name);
        else if(has_name)
            dm.setDisplayByDataSetName(name, ap);
        else
            dm.clearDisplay();
    }

}
