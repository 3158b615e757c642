/*
 * Stand-in for Oracle Spatial's JGeometry, which is not served. It reads the SDO_GEOMETRY
 * attributes of a STRUCT (SDO_GTYPE, SDO_SRID, SDO_POINT, SDO_ELEM_INFO, SDO_ORDINATES) and turns
 * lines, polygon rings and rectangles into java.awt shapes.
 */
package oracle.spatial.geometry;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import oracle.sql.STRUCT;

public class JGeometry {

    protected int gtype;
    /** x, y and z of SDO_POINT, or null */
    protected double[] point;
    /** triplets of ordinate offset (from 1), element type and interpretation */
    protected double[] elemInfo;
    protected double[] ordinates;

    public static JGeometry load(STRUCT st) {
        Object[] a = st.getAttributes();
        JGeometry g = new JGeometry();
        g.gtype = ((Number) a[0]).intValue();
        if (a[2] != null) {
            g.point = toDoubles(((STRUCT) a[2]).getAttributes());
        }
        if (a[3] != null) {
            g.elemInfo = toDoubles((Object[]) a[3]);
        }
        if (a[4] != null) {
            g.ordinates = toDoubles((Object[]) a[4]);
        }
        return g;
    }

    private static double[] toDoubles(Object[] values) {
        double[] d = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            d[i] = values[i] == null ? Double.NaN : ((Number) values[i]).doubleValue();
        }
        return d;
    }

    /** The number of ordinates for each vertex, the thousands digit of SDO_GTYPE. */
    protected int getDimension() {
        return gtype / 1000 > 1 ? gtype / 1000 : 2;
    }

    public int getNumPoints() {
        if (ordinates != null) {
            return ordinates.length / getDimension();
        }
        return point != null ? 1 : 0;
    }

    public double[] getFirstPoint() {
        if (ordinates != null && ordinates.length > 0) {
            double[] first = new double[getDimension()];
            System.arraycopy(ordinates, 0, first, 0, first.length);
            return first;
        }
        return point;
    }

    public Shape createShape() {
        GeneralPath gp = new GeneralPath();
        int dim = getDimension();
        for (int i = 0; elemInfo != null && i + 2 < elemInfo.length; i += 3) {
            int start = (int) elemInfo[i] - 1;
            int end = i + 5 < elemInfo.length ? (int) elemInfo[i + 3] - 1 : ordinates.length;
            int etype = (int) elemInfo[i + 1];
            int interpretation = (int) elemInfo[i + 2];
            if (etype != 2 && etype != 1003 && etype != 2003) {
                continue;
            }
            if (etype != 2 && interpretation == 3) {
                double x1 = ordinates[start], y1 = ordinates[start + 1];
                double x2 = ordinates[start + dim], y2 = ordinates[start + dim + 1];
                gp.append(new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2),
                        Math.abs(x2 - x1), Math.abs(y2 - y1)), false);
                continue;
            }
            // Arcs and circles (interpretation 2 or 4) are joined here with straight segments
            // through their points, where Oracle's JGeometry draws curves.
            for (int j = start; j + 1 < end; j += dim) {
                if (j == start) {
                    gp.moveTo(ordinates[j], ordinates[j + 1]);
                } else {
                    gp.lineTo(ordinates[j], ordinates[j + 1]);
                }
            }
            if (etype != 2) {
                gp.closePath();
            }
        }
        return gp;
    }
}
