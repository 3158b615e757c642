/*
 * Loads a shapefile's records into the inherited geoshapes, making one object per record through a
 * public constructor of the given class that takes a java.awt.Shape. ShapeFile reads the .shp path
 * for geometry and the file-wide bounding box. EsriPlugIn gets the matching .dbf and .shx paths,
 * made by swapping the extension, and supplies the attribute table. Records are read in order, and
 * each one's geometry becomes a small rectangle or a GeneralPath. The table row with the same
 * index is then copied onto that shape as named attributes.
 */
package org.elrevik.jbfilter;

import com.bbn.openmap.dataAccess.shape.DbfTableModel;
import com.bbn.openmap.layer.shape.ESRIBoundingBox;
import com.bbn.openmap.layer.shape.ESRIPoint;
import com.bbn.openmap.layer.shape.ESRIPointRecord;
import com.bbn.openmap.layer.shape.ESRIPoly;
import com.bbn.openmap.layer.shape.ESRIPolygonRecord;
import com.bbn.openmap.layer.shape.ESRIRecord;
import com.bbn.openmap.layer.shape.ShapeFile;
import com.bbn.openmap.plugin.esri.EsriPlugIn;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;

import org.elrevik.jbcore.FileLoader;
import org.elrevik.jbcore.GeoShape;

public class ShapeLoader extends FileLoader {

   /**
    * Uses GeoShape itself as the shape class, loaded by name, so each record becomes a plain
    * GeoShape.
    */
   public ShapeLoader(String shape_file)
      throws IOException, MalformedURLException, ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
      {
         this(shape_file, Class.forName("org.elrevik.jbcore.GeoShape"));
      }


   public ShapeLoader(String shape_file, Class shapeClass)
      throws IOException, MalformedURLException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
      {
      Class[] constructorArgumentTypes = { Shape.class };
      // Looked up before the file is opened: shapeClass needs a public constructor taking a single
      // java.awt.Shape, or NoSuchMethodException ends loading here.
      Constructor classConstructor = shapeClass.getConstructor(constructorArgumentTypes);
         ShapeFile sf = new ShapeFile(shape_file);
         if (shape_file.indexOf("\\") != -1) shape_file = "/" + shape_file.replace('\\','/');
         URL dbf = new URL("file://" + shape_file.substring(0, shape_file.lastIndexOf(".")) + ".dbf");
         URL shx = new URL("file://" + shape_file.substring(0, shape_file.lastIndexOf(".")) + ".shx");
         URL shp = new URL("file://" + shape_file);
         EsriPlugIn epi = new EsriPlugIn("Name", dbf, shp, shx);
         // When the model is null no shape is added at all, since the add below needs both gs and
         // dtm.
         DbfTableModel dtm = epi.getModel();
         int row_count = 0;
         ESRIBoundingBox bb = sf.getBoundingBox();
         // Converts corner form to origin and size: min (10, 20) and max (30, 50) give a rectangle
         // at (10, 20) that is 20 wide and 30 high.
         Rectangle2D bounds = new Rectangle2D.Double(bb.min.x, bb.min.y, bb.max.x - bb.min.x, bb.max.y - bb.min.y);
         geoshapes.setBounds(bounds);
         for (ESRIRecord r = sf.getNextRecord(); r != null; r = sf.getNextRecord()) {
            boolean line = false;
            GeoShape gs = null;
            build: {
            try {
               switch (r.getShapeType()) {
                  case 1:
                     // A point becomes a 1.0E-006 square at its bounding-box corner. This gives it
                     // a non-zero width and height, which Rectangle2D needs before intersects can
                     // return true.
                     ESRIPoint ep = ((ESRIPointRecord)r).getBoundingBox().min;
                     Object[] pointArgs = { new Rectangle2D.Double(ep.x, ep.y, 1.0E-006, 1.0E-006) };
                     gs = (GeoShape) classConstructor.newInstance(pointArgs);
                     // point records have no polygon parts to trace
                     break build;
                  case 5:
                     break;
                  case 3:
                     line = true;
                     break;
                  default:
                     // Only ClassCastException is caught below, so this IOException ends the whole
                     // load, as do exceptions thrown by newInstance.
                     throw new IOException("Unknown shape type:" + r.getShapeType());
               }
               // Types 3 and 5 both read polygon parts. Each part starts a new subpath with moveTo
               // at its first point and joins the rest with lineTo; a part that is not an
               // ESRIFloatPoly throws ClassCastException, leaving gs null.
               ESRIPoly[] epr = ((ESRIPolygonRecord)r).polygons;
               GeneralPath gp = new GeneralPath();
               for (int i = 0; i < epr.length; i++) {
                  for (int j = 0; j < epr[i].nPoints; j++) {
                     switch (j) {
                        case 0:
                           gp.moveTo(((ESRIPoly.ESRIFloatPoly)epr[i]).getX(j), ((ESRIPoly.ESRIFloatPoly)epr[i]).getY(j));
                           break;
                        default:
                           gp.lineTo(((ESRIPoly.ESRIFloatPoly)epr[i]).getX(j), ((ESRIPoly.ESRIFloatPoly)epr[i]).getY(j));
                           break;
                     }
                 }
              }
              // Type 5 gets closePath, which closes only the subpath traced last; type 3 stays
              // open.
              if (!line) {
                 gp.closePath();
              }
              Object[] lineArgs = { gp };
              gs = (GeoShape) classConstructor.newInstance(lineArgs);
            }
            catch (ClassCastException e) {
               e.printStackTrace(System.out);
            }
            }
            // row_count advances for every record, even one whose shape was dropped, so each
            // shape keeps its own .dbf row. Columns are copied by their .dbf names.
            if (gs != null && dtm != null) {
               for (int i = 0; i < dtm.getColumnCount();  i++) {
                  gs.put(dtm.getColumnName(i), dtm.getValueAt(row_count, i));
              }
              geoshapes.add(gs);
            }
            row_count++;
         }
      }
}
