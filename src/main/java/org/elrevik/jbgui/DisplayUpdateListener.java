package org.elrevik.jbgui;

import java.util.EventListener;

/**
 * Registered with DisplayManager and told after data or selection changes.
 */
public interface DisplayUpdateListener extends EventListener {

    /* Called to set the display based on passed information */
    public void updateDisplay(DisplayUpdateEvent due);

}
