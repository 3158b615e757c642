package org.elrevik.jbgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.elrevik.jbcore.SpatialSet;
import org.elrevik.jbfilter.FlexibleFilter;
import org.elrevik.jbfilter.ShapeLoader;

/**
 * Acts to load data from files into the system and passes
 * the loaded data on to registered DataUpdateListeners.
 */
public class DataLoader
    implements Serializable, ActionListener {

    /**
     * Listeners are notified in the order they were added. Adding one twice notifies it twice, and
     * a single remove drops only its first entry.
     */
    protected Vector dataListeners = new Vector();
    protected Vector displayListeners = new Vector();

    public DataLoader() {}        
        
    /**
     * Loads new data from a file when an action is performed.
     */    
    public void actionPerformed(ActionEvent ae) {    
        loadShapeFile();
    }        

    public void addDataUpdateListener(DataUpdateListener dul) {
        dataListeners.add(dul);
    }

    public void removeDataUpdateListener(DataUpdateListener dul) {
        dataListeners.remove(dul);
    }

    public void notifyDataUpdate(String name, SpatialSet ss) {
        /* constructs and transmits a data update event */
        DataUpdateEvent due = new DataUpdateEvent(this, name, ss);
        Enumeration e = dataListeners.elements();
        while(e.hasMoreElements())
            ((DataUpdateListener)e.nextElement()).updateData(due);
    }        
                            
    /**
     * Attempts to load a shape file from a prompted source.
     * The actual shape data is loaded via the shapeloader class.
     */      
    public void loadShapeFile() {
        // The chooser offers shp files through this filter.
        FlexibleFilter ff = new FlexibleFilter("shp", "ESRI ShapeFile format data");
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(ff);
        int returnVal = chooser.showOpenDialog(null);
        // If the chooser is cancelled or closed, nothing is loaded and no listener hears anything.
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            // The bare file name, without its directory, is the default data set name. ShapeLoader
            // reads the full path.
            String file = chooser.getSelectedFile().getName();
            // Any exception while loading or naming is printed, and no listener is notified.
            try {
                ShapeLoader sl = new ShapeLoader(chooser.getSelectedFile().getPath());
                String n = JOptionPane.showInputDialog(null, "Please enter an name/indentifier for "+file);
                // Cancelling the dialog gives null. Null or empty input keeps the file name as the
                // data set name.
                if(n != null && !n.equals(""))
                    file = n;
                notifyDataUpdate(file, sl.getDatabase());
            } catch(Exception ex) { ex.printStackTrace(); }
        }
    }

    public void addDisplayManagementListener(DisplayManagementListener dml) {
        displayListeners.add(dml);
    }

    public void removeDisplayManagementListener(DisplayManagementListener dml) {
        displayListeners.remove(dml);
    }

    public void notifyDisplayChanged(DisplayManagementEvent evt) {
        // The size is read on every pass, so the loop follows the current list length.
        for(int i = 0; i < displayListeners.size(); i++) {
            DisplayManagementListener dml = (DisplayManagementListener)displayListeners.elementAt(i);
            dml.displayManagement(evt);
        }
    }

}
