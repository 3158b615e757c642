/*
 * Offers a Mode menu whose five items each send the matching GeoPanel mode name to every
 * registered GeoPanelListener. The bar listens to its own items: actionPerformed finds the clicked
 * item, and notifyModeChanged wraps the name as the command of an ActionEvent, which
 * GeoPanel.changeMode passes on to setMode.
 */
package org.elrevik.jbgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class GeoPanelMenuBar extends JMenuBar implements Serializable, ActionListener {

     /**
      * Kept in insertion order; a listener added twice is notified once for each entry.
      */
     private Vector panellisteners = new Vector();
     protected JMenu mode = new JMenu( "Mode" );
     protected JMenuItem zoom = new JMenuItem ("Zoom");
     protected JMenuItem select = new JMenuItem ("Select");
     protected JMenuItem pan = new JMenuItem ("Pan");
     protected JMenuItem empty = new JMenuItem ("Empty");
     protected JMenuItem distance = new JMenuItem ("Distance");
     
     
     public GeoPanelMenuBar() {
          super();
          add(mode);
          mode.add(zoom);
          mode.add(pan);
          mode.add(select);
          mode.add(distance);
          mode.add(empty);
          
          zoom.addActionListener(this);
          pan.addActionListener(this);
          select.addActionListener(this);
          distance.addActionListener(this);
          empty.addActionListener(this);
     }
     
     public void addGeoPanelListener(GeoPanelListener listener) {
          panellisteners.add(listener);
     }
     public void removeGeoPanelListener(GeoPanelListener listener) {
          panellisteners.remove(listener);
     }
     public void notifyModeChanged(String mode) {
          // The id is 0 and the command carries the mode name that listeners read.
          ActionEvent ae = new ActionEvent(this, 0, mode);
          for(int i=0; i<panellisteners.size(); i++) ((GeoPanelListener)panellisteners.elementAt(i)).changeMode(ae);
     }     
     public void actionPerformed(ActionEvent e) {
          try {
          // An event from anything other than a JMenuItem is ignored through the caught
          // ClassCastException.
          JMenuItem jmi = (JMenuItem)e.getSource();
          if (zoom.equals(jmi)) notifyModeChanged(GeoPanel.ZOOM_MODE_STRING);
          if (pan.equals(jmi)) notifyModeChanged(GeoPanel.PAN_MODE_STRING);
          if (select.equals(jmi)) notifyModeChanged(GeoPanel.SELECT_MODE_STRING);
          if (distance.equals(jmi)) notifyModeChanged(GeoPanel.DISTANCE_MODE_STRING);
          if (empty.equals(jmi)) notifyModeChanged(GeoPanel.EMPTY_MODE_STRING);
          } catch (ClassCastException cce) {}
     }
}
