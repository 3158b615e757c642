/*
 * Draws one diagonal line with a filled Appearance onto a white image and checks the pixels. The
 * line is stroked in the default black. The red fill colour appears nowhere, because a line
 * encloses no area and the fill follows the shape, not its bounding box.
 */
package org.elrevik.jbgui;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import org.elrevik.GuiHelp;
import org.elrevik.jbcore.GeoShape;
import org.elrevik.jbcore.SimpleDB;
import org.junit.Test;

public class AppearanceTest {

    @Test
    public void drawShapesFillsTheShapeNotItsBoundingBox() {
        BufferedImage im = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = im.createGraphics();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, 100, 100);
        Appearance ap = new Appearance();
        ap.setFill(true);
        ap.setBackground(Color.red);
        SimpleDB set = new SimpleDB();
        set.add(new GeoShape(new Line2D.Double(10, 10, 90, 90)));
        ap.drawShapes(g2, set);
        // (80, 20) lies inside the line's bounding box but off the line, so it must stay white.
        assertEquals(Color.white.getRGB(), im.getRGB(80, 20));
        assertEquals(Color.black.getRGB(), im.getRGB(50, 50));
        assertEquals(0, GuiHelp.count(im, Color.red));
    }
}
