/*
 * Carries one mouse selection or deselection to SelectionListener implementations: two corner
 * points, the transform in force when they were taken, and a type code. getSelectRegion maps both
 * corners back through the inverse of that transform and returns the box spanning them.
 */
package org.elrevik.jbgui;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.EventObject;

/**
 * Represents a mouse selection event.
 * 
 * @see SelectionListener
 */
public class SelectionEvent extends EventObject {
    private AffineTransform at;

    private Point2D p1;

    private Point2D p2;

    private int select_type;

    public static final int SELECT_EVENT = 0;

    public static final int DESELECT_EVENT = 1;

    public SelectionEvent(Object source, AffineTransform at, Point2D p1,
            Point2D p2, int select_type) {
        super(source);
        this.at = at;
        this.p1 = p1;
        this.p2 = p2;
        this.select_type = select_type;
    }

    public AffineTransform getAffineTransform() {
        return at;
    }

    public int getSelectType() {
        return this.select_type;
    }

    /**
     * Gets the rectangular region selected.
     */
    public Rectangle2D getSelectRegion() {
        try {
            // If at has no inverse, for example a zero scale, the exception is swallowed and the
            // method returns null, so callers must check for null.
            Point2D p3 = at.inverseTransform(p1, null);
            Point2D p4 = at.inverseTransform(p2, null);

            // Corners are reordered so any drag direction works: (10,5) and (2,9) give min (2,5)
            // and max (10,9), an 8 by 4 rectangle.
            Point2D p5 = new Point2D.Double(p3.getX() < p4.getX() ? p3.getX()
                    : p4.getX(), p3.getY() < p4.getY() ? p3.getY() : p4.getY());

            Point2D p6 = new Point2D.Double(p3.getX() < p4.getX() ? p4.getX()
                    : p3.getX(), p3.getY() < p4.getY() ? p4.getY() : p3.getY());

            Rectangle2D r = new Rectangle2D.Double(p5.getX(), p5.getY(), Math
                    .abs(p6.getX() - p5.getX()), Math.abs(p6.getY() - p5.getY()));
            return r;
        } catch (NoninvertibleTransformException nite) {
        }
        return null;
    }
}
