/*
 * Carries a changed region from DisplayManager to its listeners; bounds is null when no specific
 * region applies.
 */
package org.elrevik.jbgui;

import java.awt.geom.Rectangle2D;
import java.util.EventObject;

public class DisplayUpdateEvent extends EventObject {

    private Rectangle2D bounds;

    public DisplayUpdateEvent(Object source, Rectangle2D bounds) {
        super(source);
	this.bounds = bounds;
    }

    public Rectangle2D getBounds() {
	return bounds;
    }

}
