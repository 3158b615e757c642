package org.elrevik.jbgui;

import java.util.EventListener;

/**
 * When GeoPanel's painting fires this, it runs on the Swing event thread.
 */
public interface RepaintListener extends EventListener {
     public void repaintCalled (RepaintEvent evt);
}
