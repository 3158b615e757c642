/*
 * Tests the AppearancePanel editor. An Appearance set into the panel must come back with the same
 * point symbol, stroke and colours, and a line width the panel does not list must be accepted.
 * Cancelling the colour chooser must leave the colour alone, and main must show the panel in a
 * window at least its preferred size. The chooser test clicks on another thread because the colour
 * dialog is modal and blocks until it is answered.
 */
package org.elrevik.jbgui;

import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.elrevik.GuiHelp;
import org.junit.Test;

public class AppearancePanelTest {

    @Test
    public void setAppearanceThenGetAppearanceGivesItBack() {
        AppearancePanel panel = new AppearancePanel();
        Appearance ap = new Appearance();
        ap.setPointSymbol(new Rectangle(-2, -2, 4, 4));
        // Uses a dashed stroke with a non-default cap and join, so the round trip must keep every
        // BasicStroke property, not only the width.
        ap.setStroke(new BasicStroke(3f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0, new float[] { 6f, 3f }, 0));
        ap.setForeground(Color.blue);
        ap.setBackground(Color.yellow);
        panel.setAppearance(ap);
        Appearance got = panel.getAppearance();
        assertEquals(ap.getPointSymbol(), got.getPointSymbol());
        assertEquals(ap.getStroke(), got.getStroke());
        assertEquals(Color.blue, got.getForeground());
        assertEquals(Color.yellow, got.getBackground());
    }

    @Test
    public void aWidthThatIsNotListedIsAddedAndSelected() {
        AppearancePanel panel = new AppearancePanel();
        Appearance ap = new Appearance();
        ap.setStroke(new BasicStroke(7f));
        panel.setAppearance(ap);
        BasicStroke s = (BasicStroke) panel.getAppearance().getStroke();
        assertEquals(7f, s.getLineWidth(), 0f);
        assertNull(s.getDashArray());
        // A default Appearance has no point symbol, and the panel hands that back as null.
        assertNull(panel.getAppearance().getPointSymbol());
        JComboBox point = GuiHelp.find(panel, JComboBox.class);
        // The point symbol box is the first JComboBox found in the panel. It holds six entries,
        // and the panel's none entry is selected.
        assertEquals(6, point.getItemCount());
        assertSame(AppearancePanel.none, point.getSelectedItem());
    }

    @Test
    public void cancellingTheColourChooserKeepsTheColour() throws Exception {
        AppearancePanel panel = new AppearancePanel();
        // The button labelled with three spaces opens the colour chooser. The click runs off the
        // test thread so that waitFor can find the modal dialog.
        Thread t = GuiHelp.async(() -> GuiHelp.click(panel, "   "));
        JColorChooser chooser = GuiHelp.waitFor(JColorChooser.class);
        GuiHelp.click(SwingUtilities.getWindowAncestor(chooser), "Cancel");
        t.join();
        // The foreground was black before the chooser opened, and cancel keeps it black.
        assertEquals(Color.black, panel.getAppearance().getForeground());
    }

    @Test
    public void mainShowsThePanelAtItsOwnSize() throws Exception {
        AppearancePanel.main(new String[0]);
        AppearancePanel panel = GuiHelp.waitFor(AppearancePanel.class);
        assertTrue(panel.getWidth() >= panel.getPreferredSize().width);
        assertTrue(panel.getHeight() >= panel.getPreferredSize().height);
        // Disposing the window stops later waitFor calls from finding this panel.
        SwingUtilities.getWindowAncestor(panel).dispose();
    }
}
