package org.elrevik.jbgui;

import java.util.EventListener;

/**
 * Components that wish to receive DataUpdateEvents must implement
 * this interface.  Primarily used by the DisplayManager class.
 * Then they must register themselves with the add/removeDataUpdateListener
 * methods of a DataLoader.
 */
public interface DataUpdateListener extends EventListener {

    /**
     * Receives and processes a data update event.
     */
    public void updateData(DataUpdateEvent evt);

}
