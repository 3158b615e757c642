/*
 * Receives mode changes as ActionEvents whose command is the mode name.
 */
package org.elrevik.jbgui;

import java.awt.event.ActionEvent;
import java.util.EventListener;

public interface GeoPanelListener extends EventListener {
     public void changeMode (ActionEvent e);
}
