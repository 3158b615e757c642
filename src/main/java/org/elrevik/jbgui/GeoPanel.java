/*
 * Displays map data without drawing it itself: each paint passes the Graphics, the view transform
 * current_at and the panel bounds to every registered RepaintListener. Mouse press, drag and
 * release are read according to the mode set by setMode or changeMode. Pan and zoom rewrite
 * current_at and repaint, select forwards the dragged pixel rectangle to SelectionListeners,
 * distance shows a dialog, and empty mode restores the fitted view on a right-button release.
 * updateDisplay refits current_at to new data bounds and keeps a copy in original_at. During a
 * drag the rubber band is drawn in XOR mode, and its previous end point is kept in draw_x and
 * draw_y so it can be erased.
 */
package org.elrevik.jbgui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.elrevik.jbcore.FileLoader;

/** A Bean that displays geographic data by notifying its RepaintListeners whenever it is
 *  repainted, and that supports pan, zoom, select and distance measuring modes driven by the mouse.
 */
public class GeoPanel extends JPanel implements DisplayUpdateListener, GeoPanelListener,
                                                  MouseListener, MouseMotionListener, Serializable {

     /**
      * Mode codes held in mode; setMode maps the matching *_MODE_STRING names to them and getMode
      * maps them back.
      */
     public final static int PAN_MODE = 0;          //public static member variables
     public final static int ZOOM_MODE = 1;
     public final static int SELECT_MODE = 2;
     public final static int EMPTY_MODE = 3;
     public final static int DISTANCE_MODE = 4;

     /**
      * These strings are also the action commands GeoPanelMenuBar sends, and setMode matches them
      * as exact, case-sensitive text.
      */
     public final static String PAN_MODE_STRING = "Pan";
     public final static String ZOOM_MODE_STRING = "Zoom";
     public final static String SELECT_MODE_STRING = "Select";
     public final static String EMPTY_MODE_STRING = "Empty";
     public final static String DISTANCE_MODE_STRING = "Distance";

     /**
      * Starts in EMPTY_MODE, where dragging draws nothing and only a right-button release changes
      * the view.
      */
     protected int              mode = EMPTY_MODE;
     /**
      * Maps map units to pixels; pan and zoom modify this object in place, while
      * setCurrentAffineTransform and updateDisplay replace it with another object.
      */
     protected AffineTransform  current_at = new AffineTransform();
     /**
      * The view updateDisplay last fitted to the data; a right-button release in empty mode
      * returns current_at to it.
      */
     protected AffineTransform  original_at = new AffineTransform();
     /**
      * Pixel position of the last mouse press, the anchor for every drag and release computation.
      */
     protected int              last_x, last_y;
     /**
      * End of the rubber band last drawn in XOR mode, redrawn on the next drag to erase it; each
      * press resets it to the press point.
      */
     protected int              draw_x = 1, draw_y = 1;
     protected Color            selection_color = Color.cyan;
     /**
      * Plain Vectors keep listeners in insertion order; the same listener may be added twice and
      * is then called twice, and remove takes out one entry.
      */
     protected Vector           repaintListeners = new Vector();
     protected Vector           selectionListeners = new Vector();

     protected DisplayThread    dt = new DisplayThread();

     /** Simple Threading class to handle our repaint requests. */
     public class DisplayThread extends Thread {
          /**
           * Volatile because isFinished may be called on another thread while run writes it on
           * this thread.
           */
          volatile boolean fin = true;

          /**
           * Paints outside Swing's repaint path through internalPaintComponent; fin is false only
           * while that painting runs, and a Thread object can be started only once.
           */
          public void run () {
               fin = false;
               internalPaintComponent();
               fin = true;
          }

          /**
           * True both before run starts and after it ends, so it does not distinguish a thread
           * that never ran from one that finished.
           */
          public boolean isFinished () { return fin; }
     }

     /**
      * The panel listens to its own mouse events, so mode handling needs no outside wiring.
      */
     public GeoPanel () {
          super();
          addMouseListener( this );
          addMouseMotionListener(this);
     }

     /** Add a RepaintListener to an internal list within this component, such that this object
      * will be notified upon notifyRepaint events that occur from this component. */
     public void addRepaintListener (RepaintListener rl) {
          repaintListeners.add(rl);
     }

     /** Remove a RepaintListener from the internal list within this component, such that this object
      * will no longer be notified upon notifyRepaint events that occur from this component. */
     public void removeRepaintListener (RepaintListener rl) {
          repaintListeners.remove(rl);
     }

     /**
      * Listeners are called in the order they were added, on the calling thread; from
      * paintComponent that is the event thread.
      */
     public void notifyRepaint (Graphics2D g2, AffineTransform at, Rectangle bounds) {
          // All listeners share the same Graphics2D, so a colour or transform one listener sets on
          // it is still in effect for the next.
          RepaintEvent re = new RepaintEvent(this,g2,at,bounds);
          Enumeration e = repaintListeners.elements();
          while (e.hasMoreElements()) ((RepaintListener)e.nextElement()).repaintCalled(re);
     }


     /** Add a SelectionListener to an internal list within this component, such that this object
      * will be notified upon notifySelectionOccurred events that occur from this component. */
     public void addSelectionListener (SelectionListener sl) {
          selectionListeners.add(sl);
     }

     /** Remove a SelectionListener from the internal list within this component, such that this object
      * will no longer be notified upon notifySelectionOccurred events that occur from this component. */
     public void removeSelectionListener (SelectionListener sl) {
          selectionListeners.remove(sl);
     }

     /**
      * Builds one SelectionEvent and hands it to each SelectionListener in insertion order, on the
      * calling thread.
      */
     public void notifySelectionOccurred (AffineTransform at, Point2D p1, Point2D p2, int select_type) {
          SelectionEvent se = new SelectionEvent(this,at,p1,p2,select_type);
          Enumeration e = selectionListeners.elements();
          while (e.hasMoreElements()) ((SelectionListener)e.nextElement()).selectionOccurred(se);
     }

     /**
      * Stores the reference itself, so later pan and zoom edits, which work in place, also change
      * the caller's object.
      */
     public void setCurrentAffineTransform (AffineTransform at) {
          current_at = at;
     }


     /**
      * Returns the live transform, not a copy; a change the caller makes to it shows on the next
      * paint.
      */
     public AffineTransform getCurrentAffineTransform () {
          return current_at;
     }

     /**
      * Called by GeoPanelMenuBar with the mode name as the action command; for an unknown name
      * setMode throws before assigning mode, the exception is dropped here, and the previous mode
      * stays.
      */
     public void changeMode (ActionEvent e) {
	try {
          setMode(e.getActionCommand());
	} catch (Exception ex) {}
     }

     /**
      * Matches s exactly against the five names; null or any other string throws
      * PropertyVetoException, whose event carries the current mode name as the old value and s as
      * the new one.
      */
     public void setMode (String s) throws PropertyVetoException {
          if(PAN_MODE_STRING.equals(s)) mode = PAN_MODE;
          else if(ZOOM_MODE_STRING.equals(s)) mode = ZOOM_MODE;
          else if(SELECT_MODE_STRING.equals(s)) mode = SELECT_MODE;
          else if(EMPTY_MODE_STRING.equals(s)) mode = EMPTY_MODE;
          else if(DISTANCE_MODE_STRING.equals(s)) mode = DISTANCE_MODE;
          else throw new PropertyVetoException("Unknown mode: "+s,
          new PropertyChangeEvent(this,"Mode",getMode(),s));
          // Cursor and tooltip show the active mode; any exception from these calls is ignored,
          // and mode has already been assigned by then.
          try {
          switch (mode) {
               case PAN_MODE:    setCursor(new Cursor(Cursor.MOVE_CURSOR));
                                 setToolTipText(PAN_MODE_STRING+" mode");
                                 break;
               case ZOOM_MODE:   setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
                                 setToolTipText(ZOOM_MODE_STRING+" mode");
                                 break;
               case SELECT_MODE: setCursor(new Cursor(Cursor.HAND_CURSOR));
                                 setToolTipText(SELECT_MODE_STRING+" mode");
                                 break;
               case EMPTY_MODE:  setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                                 setToolTipText(EMPTY_MODE_STRING+" mode");
                                 break;
               case DISTANCE_MODE: setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
                                 setToolTipText(DISTANCE_MODE_STRING+" mode");
                                 break;
          }
          } catch (Exception e) {}
     }

     /**
      * An int outside the five codes is reported as Empty.
      */
     public String getMode () {
          switch(mode) {
               case PAN_MODE: return PAN_MODE_STRING;
               case ZOOM_MODE: return ZOOM_MODE_STRING;
               case SELECT_MODE: return SELECT_MODE_STRING;
               case EMPTY_MODE: return EMPTY_MODE_STRING;
               case DISTANCE_MODE: return DISTANCE_MODE_STRING;
          }
          return EMPTY_MODE_STRING;
     }

     /**
      * The background and then the map, drawn by the listeners, are painted into g.
      */
     public void paintComponent (Graphics g) {
          super.paintComponent(g);
          // getBounds is in the parent's coordinates, so its x and y give the panel's position
          // within its container, not zero.
          notifyRepaint((Graphics2D) g, current_at, getBounds());
     }

     /**
      * Paints straight onto the panel's Graphics outside Swing's paint cycle and without clearing
      * the background; DisplayThread calls it.
      */
     protected void internalPaintComponent () {
          Graphics g = getGraphics();
          notifyRepaint((Graphics2D)g,current_at,getBounds());
          // The Graphics came from getGraphics, so this method owns it and disposes it.
          g.dispose();
     }

    /**
     * Sets the drag anchor and moves the rubber-band end back to the same point, so the first
     * erase in mouseDragged starts from the press position.
     */
    public void mousePressed (MouseEvent me) {
         last_x = me.getX();
         last_y = me.getY();
         draw_x = me.getX();
         draw_y = me.getY();
    }

    public void mouseEntered(MouseEvent mouseEvent) {}
    public void mouseMoved(MouseEvent mouseEvent) {}

    /**
     * Drawing a shape a second time in XOR mode restores the pixels under it, so each event
     * redraws the previous line or box to erase it and then draws the new one. Pan and distance
     * show a line from the press point, zoom and select show a box, and empty mode draws nothing.
     */
    public void mouseDragged (MouseEvent me) {
         Graphics g = getGraphics();
         g.setColor(Color.white);
         g.setXORMode(Color.black);
         switch (mode) {
              case PAN_MODE: if (draw_x > 0) g.drawLine(last_x,last_y,draw_x,draw_y);
                             g.drawLine(last_x,last_y,me.getX(),me.getY());
                             draw_x = me.getX();
                             draw_y = me.getY();
                             break;

              case ZOOM_MODE: if (draw_x > 0) drawBox(g, me);
                              break;
              case SELECT_MODE: if (draw_x > 0) drawBox(g, me);
                                break;
              case DISTANCE_MODE: if (draw_x > 0) g.drawLine(last_x,last_y,draw_x,draw_y);
                                  g.drawLine(last_x,last_y,me.getX(),me.getY());
                                  draw_x = me.getX();
                                  draw_y = me.getY();
                                  break;
         }
         // getGraphics returns a new context on each call, so this handler disposes it.
         g.dispose();
    }

     /**
      * Erases the box from the anchor to the previous end, then draws the box to the current
      * pointer. Taking the smaller coordinate as the corner and the absolute difference as the
      * size lets the drag go in any direction: press at (50,40) and pointer at (20,70) give a box
      * at (20,40), 30 wide and 30 high.
      */
     private void drawBox (Graphics g, MouseEvent me) {
          g.drawRect(last_x < draw_x ? last_x : draw_x,   //If we've progressed up and to the left
          last_y < draw_y ? last_y : draw_y,              //Otherwise, this forces the top of
          Math.abs(draw_x - last_x),                      //the rectangle to the slightly up and to
          Math.abs(draw_y - last_y));                     //the left, for correction.
          g.drawRect(last_x < me.getX() ? last_x : me.getX(),
          last_y < me.getY() ? last_y : me.getY(),
          Math.abs(me.getX() - last_x),
          Math.abs(me.getY() - last_y));
          // This box is the one erased on the next drag.
          draw_x = me.getX();
          draw_y = me.getY();
     }

    /**
     * Applies the drag from the press point to the release point according to mode. repaint
     * redraws the whole panel, which also removes the XOR feedback left by mouseDragged.
     */
    public void mouseReleased (MouseEvent me) {
     Point2D p2d;

         switch (mode) {
              case PAN_MODE: {
                                   // Both screen points are mapped back to map units in one call,
                                   // and current_at is translated by their difference, so the
                                   // point under the press ends up under the release. With scale 2
                                   // and no rotation, a press at (100,50) and release at (140,50)
                                   // shift the map by 20 units, which is 40 pixels on screen. If
                                   // current_at cannot be inverted, nothing changes.
                                   double in[] = { last_x, last_y, me.getX(), me.getY() };
                                   double out[] = { 0.0, 0.0, 0.0, 0.0 };
                                   try {
                                        current_at.inverseTransform( in, 0, out, 0, 2 );
                                        current_at.translate( out[2] - out[0], out[3] - out[1] );
                                        repaint();
                                   } catch (NoninvertibleTransformException nte) {};
                             }
                             break;

              case ZOOM_MODE: {
                                   // The factor is the larger of the box's width and height as
                                   // fractions of the panel, so the whole box fits after zooming.
                                   // For a 200 by 100 box on an 800 by 600 panel the fractions are
                                   // 0.25 and about 0.167, so scale is 0.25.
                                   double x_scale = Math.abs((double)(last_x - me.getX())) / (double)getWidth();
                                   double y_scale = Math.abs((double)(last_y - me.getY())) / (double)getHeight();
                                   double scale = x_scale > y_scale ? x_scale : y_scale;
                                   AffineTransform a = new AffineTransform();

                                   // A click without dragging gives zero; the view is left as it
                                   // is and no division by zero happens.
                                   if (scale == 0.0) break;
                                   // Left button zooms in: the new transform multiplies the
                                   // current scale by 1/scale and moves the box's top-left map
                                   // point to pixel (0,0), so scale 0.25 makes the magnification
                                   // four times larger. The new transform holds only scale and
                                   // translation, so any rotation or shear in current_at is
                                   // dropped.
                                   if ((me.getModifiers() & me.BUTTON1_MASK) == me.BUTTON1_MASK) {
                                        //-- Zoom -->>
                                        try {
                                             p2d = current_at.inverseTransform(
                                                  new Point2D.Double(last_x < me.getX() ? (double)last_x : (double)me.getX(),
                                                                     last_y < me.getY() ? (double)last_y : (double)me.getY()), null);
                                             a.setToScale(current_at.getScaleX()/scale, current_at.getScaleY()/scale);
                                             a.translate(-p2d.getX(),-p2d.getY());
                                             current_at.setTransform(a);
                                             repaint();
                                        } catch (NoninvertibleTransformException nte) {};
                                   }
                                   // Right button zooms out so the current view shrinks into the
                                   // dragged box. The scale is multiplied by scale, and the map
                                   // point now under pixel (-left/scale, -top/scale) becomes pixel
                                   // (0,0). With scale 0.25 and the box's top-left at (100,80), a
                                   // current pixel (u,v) moves to (0.25u+100, 0.25v+80).
                                   if ((me.getModifiers() & me.BUTTON3_MASK) == me.BUTTON3_MASK) {
                                        //-- Zoom <<--
                                        try {
                                             p2d = current_at.inverseTransform(
                                                  new Point2D.Double(last_x < me.getX() ? -(double)last_x/scale : -(double)me.getX()/scale,
                                                                     last_y < me.getY() ? -(double)last_y/scale : -(double)me.getY()/scale), null);
                                             a.scale(current_at.getScaleX()*scale, current_at.getScaleY()*scale);
                                             a.translate(-p2d.getX(),-p2d.getY());
                                             current_at.setTransform(a);
                                             repaint();
                                        } catch (NoninvertibleTransformException nte) {};
                                   }
                             }
                             break;


              case SELECT_MODE:  {
                                   Point2D p1 = new Point2D.Double(last_x,last_y);
                                   Point2D p2 = new Point2D.Double(me.getX(),me.getY());
                                   // select_type is SELECT_EVENT for the left button and
                                   // DESELECT_EVENT for the right; with both masks set, listeners
                                   // are notified twice. The points are in pixels, with current_at
                                   // passed for conversion.
                                   if ((me.getModifiers() & me.BUTTON1_MASK) == me.BUTTON1_MASK) {
                                        notifySelectionOccurred(current_at,p1,p2,SelectionEvent.SELECT_EVENT);
                                   }
                                   if ((me.getModifiers() & me.BUTTON3_MASK) == me.BUTTON3_MASK) {
                                        notifySelectionOccurred(current_at,p1,p2,SelectionEvent.DESELECT_EVENT);
                                   }
                                   repaint();
                             }
                             break;

              // setTransform copies values into current_at, so original_at stays a separate object
              // that later pans and zooms do not alter.
              case EMPTY_MODE: if ((me.getModifiers() & me.BUTTON3_MASK) == me.BUTTON3_MASK) {
                                   current_at.setTransform(original_at);
                                   repaint();
                             }
                             break;

              case DISTANCE_MODE: {
                             // Stays "***" when current_at cannot be inverted, so the dialog still
                             // shows the pixel distance.
                             String world = "***";
                             Point2D p01 = new Point2D.Double(me.getX(),me.getY());
                             Point2D p02 = new Point2D.Double(last_x,last_y);
                             try {
                                  Point2D p03 = current_at.inverseTransform(p01,null);
                                  Point2D p04 = current_at.inverseTransform(p02,null);
                                  // Euclidean distance between the two map points, truncated
                                  // toward zero by the int cast; map points (0,0) and (3,4) give
                                  // 5.
                                  world = new Integer((int)Math.pow(Math.pow(p03.getX()-p04.getX(),2.0)+Math.pow(p03.getY()-p04.getY(),2.0),0.5)).toString()+" map units";
                             } catch (NoninvertibleTransformException nite) {};
                             // Same formula applied to the raw mouse positions in pixels.
                             String screen = new Integer((int)Math.pow(Math.pow(me.getX()-last_x,2.0)+Math.pow(me.getY()-last_y,2.0),0.5)).toString()+" pixels";
                             // The message dialog is modal, so this handler waits until the user
                             // closes it; repaint then clears the XOR line.
                             JOptionPane.showMessageDialog(this,
                             "World distance: "+world+"\n" +
                             "Screen distance: "+screen,
                             "Distance",JOptionPane.INFORMATION_MESSAGE);
                             repaint();
                             break;
                        }
         }
    }


     public void mouseClicked(MouseEvent mouseEvent) { }
     public void mouseExited(MouseEvent mouseEvent) { }

     /**
      * Non-null bounds refit current_at to the panel from the new data extent and copy that fit
      * into original_at; null bounds keep the current view and only repaint. current_at becomes a
      * new object here, so a reference taken earlier from getCurrentAffineTransform no longer
      * follows the view.
      */
     public void updateDisplay(DisplayUpdateEvent evt) {
          if (evt.getBounds() != null) {
               current_at = FileLoader.setDefaultTransform(getBounds(),evt.getBounds());
               original_at.setTransform(current_at);
          }
          repaint();
     }

}
