/*
 * Holds drawing settings and draws shapes onto a Graphics2D with them. The settings are a fill
 * colour or paint, an outline colour and stroke, an optional point symbol and a priority. Each
 * draw runs up to three passes: fill, outline, then the point symbol stamped at every path vertex.
 * drawShapes works on a whole SpatialSet and drawShape on one shape, each optionally through an
 * AffineTransform. Priorities are clamped to 1..500, and compareTo orders smaller numbers first.
 */
package org.elrevik.jbgui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.Iterator;

import org.elrevik.jbcore.SpatialSet;

public class Appearance implements java.io.Serializable, Comparable {

   protected Paint paint;
   protected Stroke stroke;
   protected Shape point;
   protected Color fg;
   protected Color bg;

   public static final int HIGHEST_PRIORITY = 1;
   public static final int HIGH_PRIORITY = 50;
   public static final int MEDIUM_PRIORITY = 100;
   public static final int DEFAULT_PRIORITY = 100;
   public static final int LOW_PRIORITY = 200;
   public static final int LOWEST_PRIORITY = 500;

   public double DRAWING_THRESHOLD = 25.0;
   protected int priority = DEFAULT_PRIORITY;
   /**
    * These two flags pick which of the fill and outline passes run; the no-argument constructor
    * turns fill off.
    */
   boolean fill = true;
   boolean edge = true;

   public Appearance() {
      fg = Color.black;
      fill = false;
      stroke = new BasicStroke(1.0f);
      }

   /**
    * Leaves fill and edge on and no point symbol; a null colour, stroke or paint just skips the
    * matching setter when drawing.
    */
   public Appearance(Color fg, Color bg, Stroke stroke, Paint paint) {
      this.fg = fg;
      this.bg = bg;
      this.stroke = stroke;
      this.paint = paint;
      }

   public void setPaint(Paint paint_in) {
      paint = paint_in;
      }

   public void setStroke(Stroke stroke_in) {
      stroke = stroke_in;
      }

   public void setPointSymbol(Shape point_in) {
      point = point_in;
      }

   public void setForeground(Color fg_in) {
      fg = fg_in;
      }

   public void setBackground(Color bg_in) {
      bg = bg_in;
      }

   public Paint getPaint() {
      return paint;
      }

   public Stroke getStroke() {
      return stroke;
      }

   public Shape getPointSymbol() {
      return point;
      }

   public Color getForeground() {
      return fg;
      }

   public Color getBackground() {
      return bg;
      }

   public void drawShapes(java.awt.Graphics2D g2, SpatialSet s) {
      drawShapes(g2, null, s);
      }

   public void drawShapes(java.awt.Graphics2D g2, java.awt.geom.AffineTransform at, SpatialSet s) {
      boolean trans = false;
      if (at != null) trans = true;
      // All shapes are transformed once into this array so the fill, outline and point passes
      // reuse them; the iterator must yield at least s.size() elements.
      Shape[] shapes = new Shape[s.size()];
      Iterator it = s.iterator();
      for (int i = 0; i < shapes.length; i++) {
         if (trans) {
             shapes[i] = at.createTransformedShape((Shape)it.next());
            }
         else {
            shapes[i] = (Shape)it.next();
            }
         }
      if (fill) {
         if (bg != null) g2.setColor(bg);
         // setColor also replaces the paint, so a non-null paint set after it wins over bg.
         if (paint != null) g2.setPaint(paint);
         for (int i = 0; i < shapes.length; i++)
             g2.fill(shapes[i]);
         }
      if (edge) {
         if (fg != null) g2.setColor(fg);
         // The stroke, colour and hint stay set on g2 after the call.
         if (stroke != null) g2.setStroke(stroke);
         // Unnormalized strokes, so a stroke wider than a pixel still draws a shape smaller than
         // one, such as a point's 1.0E-006 square.
         g2.setRenderingHint(java.awt.RenderingHints.KEY_STROKE_CONTROL, java.awt.RenderingHints.VALUE_STROKE_PURE);
         for (int i = 0; i < shapes.length; i++) {
             g2.draw(shapes[i]);
            }
         }
      if (point != null) {
         if (fg != null) g2.setColor(fg);
         for (int i = 0; i < shapes.length; i++) {
             AffineTransform at2 = new AffineTransform();
             // The shapes are already transformed, so an identity transform reads their vertices
             // as they are.
             PathIterator pi = shapes[i].getPathIterator(new AffineTransform());
             double[] coords = new double[6];
             while (! pi.isDone()) {
                 int st = pi.currentSegment(coords);
                 if (st == PathIterator.SEG_CLOSE) {
                   }
                 else {
                    // Each non-closing segment stamps the symbol at coords[0], coords[1]: the end
                    // point for moveTo and lineTo, and the first control point for curves. A
                    // square symbol at (-2, -2) of size 4 at vertex (10, 5) lands at (8, 3) with
                    // size 4.
                    at2.setToTranslation(coords[0], coords[1]);
                    Shape ps = at2.createTransformedShape(point);
                    if (fill) {
                       g2.setPaint(bg);
                       g2.fill(ps);
                      }
                    // the outline goes over the fill, in fg again after the fill's bg
                    if (fg != null) g2.setColor(fg);
                    g2.draw(ps);
                   }
                 pi.next();
                }
            }
         }
      }

   public void drawShape(java.awt.Graphics2D g2, java.awt.geom.AffineTransform at, Shape sh) {
      boolean trans = false;
      if (at != null) trans = true;
      if (fill) {
         if (bg != null) g2.setColor(bg);
         if (paint != null) g2.setPaint(paint);
         if (trans) g2.fill(at.createTransformedShape(sh));
         else g2.fill(sh);
      }
      if (edge) {
         if (fg != null) g2.setColor(fg);
         if (stroke != null) g2.setStroke(stroke);
          if (trans) g2.draw(at.createTransformedShape(sh));
          else g2.draw(sh);
      }
      // Unlike drawShapes, vertices here come through at via the path iterator, and the symbol is
      // only outlined, never filled.
      if (point != null) {
         if (fg != null) g2.setColor(fg);
         PathIterator pi = null;
         AffineTransform at2 = new AffineTransform();
         if (trans) pi = sh.getPathIterator(at);
         else pi = sh.getPathIterator(at2);
         double[] coords = new double[6];
         while (! pi.isDone()) {
             int st = pi.currentSegment(coords);
             if (st == PathIterator.SEG_CLOSE) {
               }
             else {
                at2.setToTranslation(coords[0], coords[1]);
                Shape ps = at2.createTransformedShape(point);
                g2.draw(ps);
               }
             pi.next();
          }
      }
   }

   public void setFill(boolean b) {
      fill = b;
   }

   public void setEdge(boolean b) {
      edge = b;
   }

   public void setPriority(int priority) {
      // priority in the range 1 - 500, SMALLER NUMBER MEANS HIGH PRIORITY
      if (priority < Appearance.HIGHEST_PRIORITY) priority = Appearance.HIGHEST_PRIORITY;
      if (priority > Appearance.LOWEST_PRIORITY) priority = Appearance.LOWEST_PRIORITY;
      this.priority = priority;
   }

   public int getPriority() {
      return priority;
   }

   public int compareTo(Object obj) {
      try {
         Appearance ap = (Appearance)obj;
	 // With priorities kept in 1..500 the difference stays within -499..499; 50 against 100 gives
	 // -50, so higher priority sorts first. Arguments that are not an Appearance compare as equal.
	 return getPriority() - ap.getPriority();
      } catch (ClassCastException cce) {
	 return 0;
      }
   }

}
