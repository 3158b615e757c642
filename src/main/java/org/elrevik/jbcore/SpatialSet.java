package org.elrevik.jbcore;

import java.awt.geom.Rectangle2D;
import java.util.Set;

/**
 * Defines the interface for database-style spatial
 * operations. 
 */

public interface SpatialSet extends Set {

    /**
     * Add a single GeoShape to the set.
     *
     * @return true if adding the objects succeeded,
     * this spatial set must maintain its original
     * bounding rectangle - behaviour not defined
     * when a geomertry is added outside the
     * pre-defined bounding rectangle
     **/
    public boolean add(GeoShape gs);

    /**
     * A spatial query for individual objects that intersect
     * with a rectangular region.
     *
     * @see SpatialSet#queryMatches
     */
    public SpatialSet queryIntersects(Rectangle2D r);

    /**
     * A query for individual objects with attribute/value
     * pairs that match specified values
     *
     * @param attribute the attribute to match
     * @param value the value that this attribute must be equal to
     *
     * @see SpatialSet#queryIntersects
     */
    public SpatialSet queryMatches(Object attribute, Object value);

    /**
     * Gets the bounding rectangle for this set
     */     
    public Rectangle2D getBounds();

}
