package org.elrevik.jbcore;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * An implementation of TreeSet made to be a spatially
 * referenced set of GeoShape object. This is just a simplistic
 * implementation.
 * Attribute indexes are maintainted when GeoShapes are added
 * with add(GeoShape), indexes can be regenerated with indexAttributes
 */
public class SimpleDB extends TreeSet implements SpatialSet, Serializable {

    /**
     * Computed lazily on the first getBounds and not updated by later adds.
     */
    protected Rectangle2D bounds;
    /**
     * Maps each attribute/value pair to the set of Integer IDs of the shapes holding it. The ID
     * attribute itself is never indexed.
     */
    protected Hashtable index = new Hashtable();

    public Hashtable getDomain() {
	return getDomain(true);
    }
    /**
     * Passing false reads the index as it stands, which may be stale after attribute edits.
     */
    public Hashtable getDomain(boolean regenerate_index) {
	Hashtable result = new Hashtable();
	if (regenerate_index) {
	    indexAttributes();
	}
	Enumeration e = index.keys();
	while (e.hasMoreElements()) {
	    AttributeIndex ai = (AttributeIndex)e.nextElement();
	    HashSet hs = null;
	    if (result.containsKey(ai.getAttribute())) {
		hs = (HashSet)result.get(ai.getAttribute());
	    } else {
		hs = new HashSet();
		result.put(ai.getAttribute(), hs);
	    }
	    hs.add(ai.getValue());
	}
	return result;
    }
    
    public Rectangle2D getBounds() {
	if (bounds == null) {
	    setBounds();
	}
	return bounds;
    }
    
    public void setBounds(Rectangle2D bounds) {
	this.bounds = bounds;
    }
    
    protected void setBounds() {
	Iterator it = iterator();
		double max_x = -Double.MAX_VALUE;
		double min_x = Double.MAX_VALUE;
		double max_y = -Double.MAX_VALUE;
		double min_y = Double.MAX_VALUE;
	while (it.hasNext()) {
	    GeoShape gs = (GeoShape)it.next();
	    Rectangle2D r = gs.getBounds2D();
	    if (r.getMaxX() > max_x) {
		max_x = r.getMaxX();
	    }
	    if (r.getMinX() < min_x) {
		min_x = r.getMinX();
	    }
	    if (r.getMaxY() > max_y) {
		max_y = r.getMaxY();
	    }
	    if (r.getMinY() < min_y) {
		min_y = r.getMinY();
	    }
	}
	// On an empty set the width and height overflow to negative infinity.
	bounds = new Rectangle2D.Double(min_x,
			min_y, max_x-min_x, max_y-min_y);
    }
    /**
     * Convenience method to add GeoShapes to the set.
     * If the object obj is not a GeoShape, then the object
     * is not added. The attribute index is not updated.
     *
     *@param obj the object to add to the set
     *@return true is the object was added successfully and was of the 
     *        correct class, false otherwise
     */
    public boolean add(Object obj) {
	    try {
		// Calls with a static type of Object land here, not in add(GeoShape), so the shape is
		// stored without being indexed.
		return super.add((GeoShape)obj);
	    } catch (ClassCastException cce) {
		return false;
	    }
    }

    /**
     * Adds many GeoShapes at once, if anyone is not a GeoShape
     * then the result is false, but the other adds are still
     * sucessful. 
     * 
     * @param collection the collection to add to this set
     * @return false if anyone of the objects failed to be added
     * correctly, otherwise true.
     **/
    public boolean addAll(Collection collection) {
	Iterator it = collection.iterator();
	boolean result=true;
	while (it.hasNext()){
	    // Each element goes through add(Object), so none of them is indexed.
	    if (!add(it.next())) {
		result=false;
	    }
	}
	return result;
    }

    /**
     * Adds a GeoShape to the set and indexes its attributes.
     * @param s the GeoShape to add to the set
     **/
    public boolean add(GeoShape s) {
        // Indexing runs even when the set already holds this ID and add returns false, so this
        // shape's pairs are still recorded under that ID.
        indexAttribute(s);
        return super.add(s);
    }

    /**
     * Removes a GeoShape from the set and from the attribute index, so index queries no longer
     * find it.
     */
    public boolean remove(Object obj) {
        if (obj instanceof GeoShape) removeIndex((GeoShape)obj);
        return super.remove(obj);
    }

    /**
     * A spatial query for individual objects that intersect 
     * with a rectangular region of the map. This is ONLY spatial
     * intersection - no based on attributes
     *
     * @param query the Rectangle2D match to compare with GeoShapes
     * in the set
     *
     * @return SimpleDB object containing the subset of 
     * GeoShapes in the original SimpleDB instance that 
     * intersect with the query Rectangle2D
     * @see java.awt.Shape#intersects
     */
    public SpatialSet queryIntersects(Rectangle2D query) {
        SimpleDB l = new SimpleDB();
	Iterator it = iterator();
	while (it.hasNext()) {
	    GeoShape gs = (GeoShape)it.next();
	    if (gs.intersects(query)) {
		// gs has static type GeoShape, so shapes added to the result set are indexed.
		l.add(gs);
	    }
	}
	return l;
    }
        
    /**
     * A simplistic attribute query: it simply iterates 
     * through the set of potentially matching GeoShapes and
     * returns those that match the specifid key(attribute)/value
     * pair. This is a O(n) search - not at all efficient
     * if there are many GeoShapes in the set.
     *@param key the attribute to match
     *@param value the value that this attribute must be equal to
     *@return SimpleDB object containing the subset of 
     * GeoShapes in the original SimpleDB instance that 
     * matched the query.
     */    
    public SpatialSet queryMatches(Object key, Object value) {
        SimpleDB l = new SimpleDB();
	// Hashtable.get throws on a null key, so null queries return an empty set instead.
	if (key == null || value == null) 
	    return l;
	Iterator it = iterator();
	while (it.hasNext()) {
	    GeoShape gs = (GeoShape)it.next();
	    try {
		if (value.equals(gs.get(key))) {
		    l.add(gs);
		}
	    } catch (java.lang.NullPointerException npe) {}
	}
	return l;
    }

   /**
     * This search is across all keys and values for loaded
     * GeoShapes. It utilises the index instead of iterating
     * through every GeoShape.
     *
     *@param key the attribute to match
     *@param value the value that this attribute must be equal to
     *@return SimpleDB object containing the subset of 
     * GeoShapes in the original SimpleDB instance that 
     * matched the query.
     */    
    public SpatialSet queryMatchesByIndex(Object key, Object value) {
        SimpleDB sdb = new SimpleDB();
        AttributeIndex ai = new AttributeIndex(key,value);
System.out.println(ai);
        HashSet v = (HashSet)index.get(ai);
        // probe object used to look up GeoShapes by ID in the sorted set
        GeoShape gs = new GeoShape(null);
        if (v != null) {
            Iterator it = v.iterator();
            while (it.hasNext()) {
                gs.put(GeoShape.ID, it.next().toString());
                // tailSet(gs).first() is the smallest shape whose ID is at least the probe's. That
                // is the indexed shape, since remove takes shapes out of the index too. first()
                // returns Object, so the result set is not indexed.
                sdb.add(tailSet(gs).first());
            }
        }
        return sdb;
    }

    /**
     * Rebuilds the entire index. Indexing should be
     * maintained automagically (without the need for
     * this method) as objects are added to the set
     * with add(GeoShape), however, when editing
     * the shape files attributes the index is not automatically maintained.
     */
    public void indexAttributes() {
        // Needed after editing attributes of shapes already in the set, because entries are keyed
        // by the values held when each shape was indexed.
        index = new Hashtable();
        Iterator it = iterator();
        while (it.hasNext()) {
            GeoShape gs = (GeoShape)it.next();
            indexAttribute(gs);
        }
    }

    /**
     * Indexes a single objects keys and values
     */
    protected void indexAttribute(GeoShape gs) {
        if (index == null) {
            index = new Hashtable();
        }
        Enumeration e = gs.keys();
        while (e.hasMoreElements()) {
            Object att = e.nextElement();
            if (!GeoShape.ID.equals(att)) {
                Object value = gs.get(att);
                AttributeIndex ai = new AttributeIndex(att,value);
                HashSet v;
                if (index.containsKey(ai)) {
                    v = (HashSet)index.get(ai);
                } else {
                    v = new HashSet();
                    index.put(ai, v);
                }
                // IDs are kept as Integers. queryMatchesByIndex turns them back into the strings
                // GeoShape stores.
                v.add(new Integer(gs.getID()));                                
            }            
        }
    }

    protected void removeIndex(GeoShape gs) {
        if (index == null) {
            index = new Hashtable();
        }
        Enumeration e = gs.keys();
        while (e.hasMoreElements()) {
            Object att = e.nextElement();
            // The ID entry was never indexed, so its lookup finds null and is skipped.
            Object value = gs.get(att);
            AttributeIndex ai = new AttributeIndex(att,value);
            HashSet v = (HashSet)index.get(ai);
            if (v != null) {
                v.remove(new Integer(gs.getID()));
            }            
        }
    }

    /**
     * A simple class to associate an attribute/value
     * pair together as an entity.
     */
    public static class AttributeIndex {
        protected Object attribute, value;

        public AttributeIndex(Object att, Object val) {
            attribute = att;
            value = val;
        }
        public Object getAttribute() {
            return attribute;
        }
        public Object getValue(){
            return value;
        }
        public boolean equals(Object o) {
            try {
                AttributeIndex ai = (AttributeIndex)o;
                // Both fields must be non-null. Pairs built from a GeoShape always are, since
                // Hashtable holds no null keys or values.
                if (!attribute.equals(ai.getAttribute()) 
                    || !value.equals(ai.getValue())) {
                    return false;
                } else {
                    return true;
                }
            } catch (ClassCastException cce) {
                return false;
            }
        }
        public String toString() {
            return "[" + attribute + "," + value + "]";
        }
        public int hashCode() {
            return attribute.toString().hashCode()
                + attribute.toString().hashCode();
        }

    }
 
}
