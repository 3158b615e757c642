package org.elrevik.jbcore;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Random;

/** The geoshape class is an extension of Hashtable which associates
 * the Shape interface with a set of key/value pairs
 * This allows geographic objects to be associated with non-graphical
 * data, such as attributes of objects from GIS databases
 *
 *
 */
public class GeoShape extends Hashtable implements Shape, Serializable,
						   Comparable {
    /** Used to generate uniquie ID for each line in a shapefile
     * @see org.elrevik.jbcore.FileLoader
     */
    protected static int ID_NO = new Random().nextInt(100000000);
    
    /** The String used to flag this objects ID in an Hashtable
     * of attributes. There is no setID method - this is done
     * automatically in the constructor
     */
    public static String ID = "org.elrevik.ID";
    /** The geometry is the actual Shape associated with this Hashtable
     * */
    protected Shape geometry;
    
    /**
     * Creates a Geoshape with the implicit ID number. Also
     * registeres this geometry as a value associdated with the 
     * key/value pair [org.elrevik.ID, ID_NO]
     *
     * @see org.elrevik.jbcore.GeoShape#getID
     * @see org.elrevik.jbcore.GeoShape#ID_NO
     */
    public GeoShape(Shape s){
	geometry = s;	
	// IDs come from a shared counter that starts at a random value, and they are stored as strings
	// that getID parses back. SimpleDB orders shapes and rejects duplicates by this ID.
	put(ID, String.valueOf(ID_NO++));
    }
    
    public boolean contains(Point2D point2D) {
	return geometry.contains(point2D);
    }
    public boolean contains(Rectangle2D rectangle2D) {
	return geometry.contains(rectangle2D);
    }
    public boolean contains(double x, double y) {
	return geometry.contains(x, y);
    }

    public boolean contains(double x1, double y1, double x2, double y2) {
	return geometry.contains(x1, y1, x2, y2);
    }
    
    public Rectangle getBounds() {
	return geometry.getBounds();
    }
    
    public Rectangle2D getBounds2D() {
	return geometry.getBounds2D();
    }
	
    public PathIterator getPathIterator(AffineTransform affineTransform) {
	return geometry.getPathIterator(affineTransform);
    }
    
    public PathIterator getPathIterator(AffineTransform affineTransform, double flat) {
	return geometry.getPathIterator(affineTransform, flat);
    }
	
    public boolean intersects(Rectangle2D rectangle2D) {
	return geometry.intersects(rectangle2D);
    }
	
    public boolean intersects(double x1, double y1, double x2, double y2) {
	return geometry.intersects(x1, y1, x2, y2);
    }

    /**
     * Returns true if geometry and super.equals match. Since
     * ID_NO is unique, this means that the unique instance of
     * a single GeoShape will only be equal to itself.
     */    
    public boolean equals(Object obj) {
	try {
	    // Both the geometry and every key/value pair, including the ID, must match.
	    if (!geometry.equals(((GeoShape)obj).geometry) || !super.equals(obj)) {
		return false;
	    }
	} catch (ClassCastException cce) {
	    return false;
	}
	return true;
    }

    /**
     * Compare two GeoShapes. Compare operation
     * is on the basis of the ID value only.
     *
     * @param obj the ojbect to compare, should be a GeoShape
     *@see GeoShape#getID
     */
    public int compareTo(Object obj) {
	GeoShape gs = (GeoShape)obj;
	int id1 = getID();
	int id2 = gs.getID();
	// Ordering uses the ID alone, so two shapes with the same ID compare as equal whatever their
	// geometry or attributes.
	return id1 - id2;
    }
    /**
     * Returns the unique ID number that is assigned 
     * to each feature on loading
     *
     * @see org.elrevik.jbcore.GeoShape#ID
     */
    public int getID(){
	// Throws if the ID entry has been removed or replaced by a non-numeric value.
	return Integer.parseInt(get(ID).toString());
    }

    /**
     * Verbose representation of a GeoShape, displays
     * the hashtable contents as [key, value], and then the
     * string rep. of the geometry
     */
    public String toString() {
	return super.toString() + ", " + geometry.toString();
    }
    /** Sets the geometry association with this GeoShape
     * @param s the new geometry
     * @see GeoShape#getGeometry
     */
    public void setGeometry(Shape s) {
	geometry = s;
    }
    /** Returns the geometry for this GeoShape instance
     * @see GeoShape#setGeometry
     */
    public Shape getGeometry() {
	return geometry;
    }

    /**
     * Find the point marking the centriod of the object.
     * 
     * @param go the Shape to get the centriod from. 
     * @return Point2D object representing the Shapes centriod
     *
     */
    public static Point2D getCentroid(Shape go) {
	PathIterator pi = go.getPathIterator(new AffineTransform());
	double[] coords = new double[6];
	double[] last_coords = new double[2];
	double[] first_coords = new double[2];
	double sum_x=0, sum_y=0, sum = 0;
	while (pi.isDone() == false) {
	    int type = pi.currentSegment(coords);
	    if (type == PathIterator.SEG_MOVETO) {
		last_coords[0] = first_coords[0] = coords[0];
		last_coords[1] = first_coords[1] = coords[1];
	    }
	    // a close is the edge back to the MOVETO point
	    if (type == PathIterator.SEG_CLOSE) {
		coords[0] = first_coords[0];
		coords[1] = first_coords[1];
	    }
	    if (type != PathIterator.SEG_MOVETO) {
		// Shoelace sums over each edge from the previous point to the current one. For the unit
		// square (0,0),(1,0),(1,1),(0,1): sum = 2, sum_x = 3, sum_y = 3, giving area 1 and
		// centroid (0.5, 0.5).
		sum_x += (last_coords[0] + coords[0])
		    * (last_coords[0] * coords[1]
		       - last_coords[1] * coords[0]);
		sum_y += (last_coords[1] + coords[1])
		    * (last_coords[0] * coords[1]
		       - last_coords[1] * coords[0]);
		sum += (last_coords[0] * coords[1]
			- last_coords[1] * coords[0]);
		last_coords[0] = coords[0];
		last_coords[1] = coords[1];
	    }
	    pi.next();
	}
	// A path enclosing no area gives area 0 and an infinite or NaN centroid, which fails the
	// bounds test below.
	double area = sum/2;
	double cenx = 1.0/(area * 6) * sum_x;
	double ceny = 1.0/(area * 6) * sum_y;
	Point2D centroid = new Point2D.Double(cenx, ceny);
	// if not inside the bounding box of the polygon, set to
	// bounding box centriod.
	if (!go.getBounds2D().contains(centroid)) {
	    // Rectangles keep the computed point, and other shapes fall back to their bounding box
	    // centre. The recursive call passes a Rectangle2D, so it never recurses further.
	    if (!(go instanceof Rectangle2D)) {
		centroid = GeoShape.getCentroid(go.getBounds2D());
	    }
	}
	return centroid;

    }
    /**
     * Find the point marking the centriod of the object
     * 
     *@see getCentroid(Shape)
     */
    public Point2D getCentroid() {
	return getCentroid(this);
    }
}
