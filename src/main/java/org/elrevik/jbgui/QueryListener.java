/*
 * Receives QueryEvents; the event's classification methods tell which query kind it holds.
 */
package org.elrevik.jbgui;

import java.util.EventListener;

public interface QueryListener extends EventListener {
     public void query (QueryEvent evt);
}
