/*
 * Drives DataLoader.loadShapeFile through its two modal dialogs, a file chooser and then a name
 * prompt. The load runs on another thread while the test thread answers the dialogs, and a
 * listener records each DataUpdateEvent sent. The tests check the chooser's shapefile filter, that
 * the data arrives under the typed name and can be fed to a DisplayManager, and that a cancelled
 * prompt keeps the file name.
 */
package org.elrevik.jbgui;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.elrevik.GuiHelp;
import org.elrevik.jbfilter.ShapeLoaderTest;
import org.junit.Test;

public class DataLoaderTest {

    private Vector events = new Vector();

    /** Runs loadShapeFile, picks the roads shapefile in its chooser and answers the name prompt. */
    private void load(Object name) throws Exception {
        DataLoader dl = new DataLoader();
        dl.addDataUpdateListener(evt -> events.add(evt));
        Thread t = GuiHelp.async(dl::loadShapeFile);
        JFileChooser chooser = GuiHelp.waitFor(JFileChooser.class);
        // The filter accepts the .shp file and refuses the .dbf file beside it.
        assertTrue(chooser.getFileFilter().accept(new File("x/roads.shp")));
        assertFalse(chooser.getFileFilter().accept(new File("x/roads.dbf")));
        assertEquals("ESRI ShapeFile format data", chooser.getFileFilter().getDescription());
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(new File(ShapeLoaderTest.path("roads")));
            chooser.approveSelection();
        });
        JOptionPane prompt = GuiHelp.waitFor(JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> {
            if (name != null) prompt.setInputValue(name);
            // With a name, the value is typed in before OK. With null, the prompt is cancelled.
            prompt.setValue(name != null ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION);
        });
        // Waits at most ten seconds for the load to finish.
        t.join(10000);
    }

    @Test
    public void aChosenShapefileReachesTheListenersUnderTheGivenName() throws Exception {
        load("Roads");
        DataUpdateEvent evt = (DataUpdateEvent) events.elementAt(0);
        assertEquals("Roads", evt.getDataSetName());
        // The roads shapefile holds two records.
        assertEquals(2, evt.getDataSet().size());
        DisplayManager dm = new DisplayManager();
        dm.updateData(evt);
        assertSame(evt.getDataSet(), dm.getDataSet("Roads"));
    }

    @Test
    public void aCancelledPromptKeepsTheFileName() throws Exception {
        load(null);
        assertEquals("roads.shp", ((DataUpdateEvent) events.elementAt(0)).getDataSetName());
    }
}
