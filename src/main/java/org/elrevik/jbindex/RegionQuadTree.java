/*
 * Stores GeoShape objects in a quadtree of rectangular nodes, extending SimpleDB so each node's
 * own items live in the inherited collection. add routes through addToIndex, which keeps shapes in
 * a node until it overfills, then splits the bounds into four equal quadrants and pushes items
 * down; a shape crossing quadrant borders is stored in every child it touches. iterator gathers
 * the whole subtree into a HashSet so a repeated reference appears once, and queryIntersects skips
 * children whose bounds miss the query.
 */
package org.elrevik.jbindex;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

import org.elrevik.jbcore.GeoShape;
import org.elrevik.jbcore.SimpleDB;
import org.elrevik.jbcore.SpatialSet;

public class RegionQuadTree extends SimpleDB implements Serializable {
    protected Rectangle2D    bounds;
    protected RegionQuadTree r0;
    protected RegionQuadTree r1;
    protected RegionQuadTree r2;
    protected RegionQuadTree r3;
    /**
     * Count a node may exceed before the next add splits it; compared with this.size(), which this
     * class does not override, so it counts the items held in this node itself.
     */
    public int               index_capacity = 50;

    public RegionQuadTree(Rectangle2D bounds_in) {
        this.bounds = bounds_in;
    }

    public RegionQuadTree(Rectangle2D bounds_in, SpatialSet l) {
        this.bounds = bounds_in;
        this.addAll(l);
    }

    public Iterator iterator() {
        return getAll(new HashSet()).iterator();
    }

    private HashSet getAll(HashSet h) {
        Iterator it = super.iterator();
        while (it.hasNext()) {
            h.add(it.next());
        }
        if (r0 != null) {
            r0.getAll(h);
        }
        if (r1 != null) {
            r1.getAll(h);
        }
        if (r2 != null) {
            r2.getAll(h);
        }
        if (r3 != null) {
            r3.getAll(h);
        }
        return h;
    }

    public boolean addAll(SpatialSet l) {
        Iterator it = l.iterator();
        while (it.hasNext()) {
            this.add(it.next());
        }
        return true;
    }

    public Rectangle2D getBounds() {
        return this.bounds;
    }

    public boolean add(Object obj) {
        return addToIndex(obj);
    }

    public boolean addToIndex(Object obj) {
        GeoShape o = null;
        boolean result = false;
        try {
            // A non-GeoShape makes the cast fail and returns false; null passes the cast but fails
            // the null test below, also returning false, as does a shape outside bounds.
            o = (GeoShape) obj;
        } catch (ClassCastException cce) {
            return result;
        }
        if (o != null && o.intersects(bounds)) {
            // With the default capacity of 50, the split runs on the add that finds 51 items
            // already here. Example: bounds (0,0,100,80) give wh=50 and hh=40, so r0 covers
            // (0,0)-(50,40), r1 (50,0)-(100,40), r2 (0,40)-(50,80) and r3 (50,40)-(100,80).
            if (this.size() > index_capacity) {
                // create subnodes
                double wh = bounds.getWidth() / 2;
                double hh = bounds.getHeight() / 2;
                r0 = new RegionQuadTree(new Rectangle2D.Double(bounds.getMinX(), bounds.getMinY(), wh, hh));
                r1 = new RegionQuadTree(new Rectangle2D.Double(bounds.getMinX() + wh, bounds.getMinY(), wh, hh));
                r2 = new RegionQuadTree(new Rectangle2D.Double(bounds.getMinX(), bounds.getMinY() + hh, wh, hh));
                r3 = new RegionQuadTree(new Rectangle2D.Double(bounds.getMinX() + wh, bounds.getMinY()
                        + hh, wh, hh));
                // move this node's contents into the child nodes
                Iterator it = this.iterator();
                while (it.hasNext()) {
                    GeoShape c = (GeoShape) it.next();
                    if (c.intersects(r0.bounds)) {
                        r0.addToIndex(c);
                        result = true;
                    }
                    if (c.intersects(r1.bounds)) {
                        r1.addToIndex(c);
                        result = true;
                    }
                    if (c.intersects(r2.bounds)) {
                        r2.addToIndex(c);
                        result = true;
                    }
                    if (c.intersects(r3.bounds)) {
                        r3.addToIndex(c);
                        result = true;
                    }
                }
                // Clearing after the copy leaves this node empty, so its former items are held
                // only by the children they intersect.
                this.clear();
            }
            if (r0 != null && o.intersects(r0.bounds)) {
                r0.addToIndex(o);
                result = true;
            }
            if (r1 != null && o.intersects(r1.bounds)) {
                r1.addToIndex(o);
                result = true;
            }
            if (r2 != null && o.intersects(r2.bounds)) {
                r2.addToIndex(o);
                result = true;
            }
            if (r3 != null && o.intersects(r3.bounds)) {
                r3.addToIndex(o);
                result = true;
            }
            // A shape that reached any child is not also kept here; only when no child exists, or
            // none intersects it, is it stored in this node.
            if (result) {
                return result;
            }
            super.add(o);
            result = true;
        }
        return result;
    }

    public SpatialSet queryIntersects(Rectangle2D query) {
        if (!query.intersects(bounds)) {
            return new SimpleDB();
        }
        // When the query covers this node's bounds and the node itself holds items, the node is
        // returned as is rather than copied.
        if (query.contains(bounds) && size() > 0) {
            return this;
        }
        SimpleDB result = new SimpleDB();
        if (r0 != null && query.intersects(r0.bounds)) {
            result.addAll(r0.queryIntersects(query));
        }
        if (r1 != null && query.intersects(r1.bounds)) {
            result.addAll(r1.queryIntersects(query));
        }
        if (r2 != null && query.intersects(r2.bounds)) {
            result.addAll(r2.queryIntersects(query));
        }
        if (r3 != null && query.intersects(r3.bounds)) {
            result.addAll(r3.queryIntersects(query));
        }
        // this.iterator() is the overriding method, so this loop tests every shape in this node
        // and all its descendants, not only the node's own items.
        Iterator it = this.iterator();
        while (it.hasNext()) {
            GeoShape s = (GeoShape) it.next();
            if (s.intersects(query)) {
                result.add(s);
            }
        }
        return result;
    }
}
