package org.elrevik.jbgui;

import java.util.EventListener;

/**
 * DisplayManager applies each event by passing itself back to the event.
 */
public interface DisplayManagementListener extends EventListener {

    /* Called to set the display based on passed information */
    public void displayManagement(DisplayManagementEvent dme);

}
