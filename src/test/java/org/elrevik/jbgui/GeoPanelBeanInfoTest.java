/*
 * Checks through the standard Introspector that GeoPanel's bean info is found and read. It checks
 * the display name and short description, and an icon of the right width for each of the four icon
 * kinds. It checks the repaint event set with its listener type, add method and listener method,
 * and that the changeMode and updateDisplay methods are listed.
 */
package org.elrevik.jbgui;

import static org.junit.Assert.*;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;

import org.junit.Test;

public class GeoPanelBeanInfoTest {

    @Test
    public void introspectorReadsTheBeanInfo() throws Exception {
        BeanInfo bi = Introspector.getBeanInfo(GeoPanel.class);
        assertEquals("GeoPanel", bi.getBeanDescriptor().getDisplayName());
        assertEquals("GeoInformation display panel", bi.getBeanDescriptor().getShortDescription());
        int[] kinds = { BeanInfo.ICON_COLOR_16x16, BeanInfo.ICON_MONO_16x16, BeanInfo.ICON_COLOR_32x32, BeanInfo.ICON_MONO_32x32 };
        int[] sizes = { 16, 16, 32, 32 };
        for (int i = 0; i < kinds.length; i++) {
            // Colour and mono icons are 16 pixels wide for the small kinds and 32 for the large
            // ones.
            assertEquals(sizes[i], new ImageIcon(bi.getIcon(kinds[i])).getIconWidth());
        }
        EventSetDescriptor repaint = null;
        for (EventSetDescriptor e : bi.getEventSetDescriptors()) {
            // Event sets are matched by display name. If none matches, repaint stays null and the
            // next line throws.
            if ("Repaint event".equals(e.getName())) repaint = e;
        }
        assertEquals(RepaintListener.class, repaint.getListenerType());
        assertEquals("addRepaintListener", repaint.getAddListenerMethod().getName());
        assertEquals("repaintCalled", repaint.getListenerMethods()[0].getName());
        Set<String> methods = new HashSet<>();
        for (MethodDescriptor m : bi.getMethodDescriptors()) methods.add(m.getName());
        assertTrue(methods.contains("changeMode"));
        assertTrue(methods.contains("updateDisplay"));
    }
}
