/*
 * Builds and shows a window that opens shapefiles and displays them, wiring a data loader, display
 * manager, map panel and menu bar only through listener registration. The Open item's action goes
 * to the loader, and the loader's data updates go to the manager. The manager's display updates go
 * to the panel, and the panel's repaint and selection events go back to the manager, so the two
 * form a loop. The menu bar sends its panel events to the panel.
 */
package org.elrevik.example;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

import org.elrevik.jbgui.DataLoader;
import org.elrevik.jbgui.DisplayManager;
import org.elrevik.jbgui.GeoPanel;
import org.elrevik.jbgui.GeoPanelMenuBar;

/**
 * The library's example: the beans wired as a bean builder would, to open shapefiles
 * (File > Open shapefile) and pan, zoom and select on them (Mode menu).
 */
public class ShapeFileViewer {

    public static void main(String[] args) {
        // Swing components are built and shown on the event dispatch thread, not on the main
        // thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                show();
            }
        });
    }

    static void show() {
        DisplayManager dm = new DisplayManager();
        DataLoader dl = new DataLoader();
        GeoPanel gp = new GeoPanel();
        GeoPanelMenuBar gpmb = new GeoPanelMenuBar();
        JMenu file = new JMenu("File");
        JMenuItem open = new JMenuItem("Open shapefile");

        dl.addDataUpdateListener(dm);
        dm.addDisplayUpdateListener(gp);
        // Repaint requests return to the manager, which holds the data the panel draws.
        gp.addRepaintListener(dm);
        gp.addSelectionListener(dm);
        gpmb.addGeoPanelListener(gp);
        // Choosing the menu item runs the loader's action, which starts the load.
        open.addActionListener(dl);
        file.add(open);
        gpmb.add(file);

        JFrame frame = new JFrame("Shapefile viewer");
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.setJMenuBar(gpmb);
        gp.setBackground(Color.white);
        frame.getContentPane().add(gp, BorderLayout.CENTER);
        frame.setSize(640, 480);
        frame.setVisible(true);
    }
}
