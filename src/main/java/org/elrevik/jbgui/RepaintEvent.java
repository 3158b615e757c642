/*
 * Carries what a RepaintListener needs to draw: the Graphics2D, the map-to-pixel transform and the
 * panel bounds, as GeoPanel passes them. The getters return the stored references, so listeners
 * draw with the panel's own objects.
 */
package org.elrevik.jbgui;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.EventObject;

public class RepaintEvent extends EventObject {

     private Graphics2D g2;
     private AffineTransform at;
     private Rectangle    bounds;

     public RepaintEvent (Object source, Graphics2D g2, AffineTransform at, Rectangle bounds) {
          super(source);
          this.g2 = g2;
          this.at =  at;
          this.bounds =  bounds;
     }
     
     public Graphics2D      getGraphics () { return g2; }
     
     public AffineTransform getAffineTransform () { return at; }
     
     public Rectangle       getBounds () { return bounds; }
     
}
