package org.elrevik.jbcore;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
 *
 * This the abstract superclass for all Loaders.
 */
public abstract class FileLoader {
    /**
     * A lookup table for all attribute/values in this shapefile
     */
    protected Hashtable domain = new Hashtable();
    /**
     * The list of lines/polygons etc contained in this shapefile 
     */
    protected SimpleDB geoshapes = new SimpleDB();

    /**
     * Returns the list of geoshapes as a SpatialSet
     */
    public SpatialSet getDatabase() {
        return geoshapes;
    }
    
    /**
     * Returns the domain of all attributes for this record
     * @see FileLoader#buildDomain
     */    
    public Hashtable getDomain() {
	// An empty domain counts as not built, so a loader whose shapes have no attributes rebuilds it
	// on every call.
	if (domain == null || domain.size() == 0) {
	    buildDomain();
	}
	return domain;   
    }

    /**
     * Creates a lookup table of attribute/value mappings.
     */
    protected void buildDomain() {
	domain = new Hashtable();
	Iterator it = geoshapes.iterator();
	while (it.hasNext()) {
	    GeoShape gs = (GeoShape)it.next();
	    Enumeration en = gs.keys();
	    while (en.hasMoreElements()) {
		Object o = en.nextElement();
		if (!domain.containsKey(o)) {
		    // Each attribute key maps to the set of its distinct values across all shapes,
		    // including the GeoShape.ID key with every shape's ID.
		    domain.put(o, new HashSet());
		}
		HashSet hs = (HashSet) domain.get(o);
		hs.add(gs.get(o));
	    }
	}	
    }

  /**
   * Used to get the relationship between screen coordinates
   * and data coordinates
   */
    public static AffineTransform setDefaultTransform (Rectangle screen_bounds,
					     Rectangle2D data_bounds) {
	int screen_max_x = screen_bounds.width;
	int screen_max_y = screen_bounds.height;
	double maxx = data_bounds.getMaxX();
	double maxy = data_bounds.getMaxY();
	double minx = data_bounds.getMinX();
	double miny = data_bounds.getMinY();
		 
	// need to create a padding so that objects on edge
	// of the data bounds aren't forced to the edge of the screen
	
	double width = maxx-minx, height = maxy-miny;
	maxx = maxx + width*0.5;
	minx = minx - width*0.5;
	maxy = maxy + height*0.5;
	miny = miny - height*0.5;
		 
	double scale_x = (maxx - minx) / screen_max_x;
	double scale_y = (maxy - miny) / screen_max_y;
	// The larger scale is used for both axes, so the padded data fits the screen without
	// distortion.
	double scale = (scale_x > scale_y) ? scale_x : scale_y;

	AffineTransform at = new AffineTransform();
	at.scale(1 / scale, 1 / scale);
	// On this transform the translate is applied to points before the scale: x maps to (x - minx)
	// / scale. A padded width of 20 on a 200-pixel screen gives scale 0.1, so 10 pixels per data
	// unit.
	at.translate(-minx, -miny);
	// flip the y-axis so data y values increase upwards on screen
	AffineTransform t = new AffineTransform(1, 0, 0, -1, 0, screen_max_y);
	// Concatenating makes the scale and shift apply first and the flip last.
	t.concatenate(at);
	
	return t;
    }

}
