/*
 * Carries a query as some mix of a data set name, a key and value to match, and a region. The
 * constructor used decides which fields are set. The classification methods sort the event by
 * exactly which fields are null, and toString renders the matching kind as SQL-like text.
 */
package org.elrevik.jbgui;

import java.awt.geom.Rectangle2D;
import java.util.EventObject;

public class QueryEvent extends EventObject {

     private String name;
     private Object key;
     private Object value;
     private Rectangle2D region;

     public QueryEvent (Object source, String name) {
          super(source);
          this.name = name;
     }
     
     /**
      * Both key and value must be non-null for this to count as a matches query; if either is
      * null, the event fits no query kind.
      */
     public QueryEvent (Object source, Object key, Object value) {
          super(source);
          this.key = key;
          this.value = value;
     }
     
     public QueryEvent (Object source, Object key, Object value, String name) {
          super(source);
          this.name = name;
          this.key = key;
          this.value = value;
     }
     
     public QueryEvent (Object source, Rectangle2D region) {
          super(source);
          this.region = region;
     }
          
     public QueryEvent (Object source, Rectangle2D region, String name) {
          super(source);
          this.name = name;
          this.region = region;
     }

     public String getDataSetName () { return name; }

     public Object getQueryKey () { return key; }

     public Object getQueryValue () { return value; }     
     
     public Rectangle2D getIntersectRegion () { return region; }

     /**
      * Each test needs its own fields non-null and all others null, so at most one of the five is
      * true; a key without a value makes all five false.
      */
     public boolean isDataSetQuery () {
          if ((key == null) && (value == null) && (name != null) && (region == null)) return true;
          return false;
     }
     
     public boolean isMatchesQuery () {
          if ((key != null) && (value != null) && (name == null) && (region == null)) return true;
          return false;
     }     
     
     public boolean isDataSetMatchesQuery () {
          if ((key != null) && (value != null) && (name != null) && (region == null)) return true;
          return false;
     }     
     
     public boolean isIntersectsQuery () {
          if ((key == null) && (value == null) && (name == null) && (region != null)) return true;
          return false;
     }
     
     public boolean isDataSetIntersectsQuery () {
          if ((key == null) && (value == null) && (name != null) && (region != null)) return true;
          return false;
     }

     public String toString () {
          if (isDataSetQuery()) return "SELECT OBJECTS FROM "+name;
          if (isMatchesQuery()) return "SELECT OBJECTS WHERE "+key+" EQUALS "+value;
          if (isDataSetMatchesQuery()) return "SELECT OBJECTS FROM "+name+" WHERE "+key+" EQUALS "+value;
          if (isIntersectsQuery()) return "SELECT OBJECTS WHERE "+region.toString()+" CONTAINS";
          if (isDataSetIntersectsQuery()) return "SELECT OBJECTS FROM "+name+" WHERE "+region.toString()+" CONTAINS";
          // Events that fit no kind, such as a key without a value, fall back to EventObject's
          // text.
          return super.toString();
     }
}
