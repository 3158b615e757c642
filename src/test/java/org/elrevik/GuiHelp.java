package org.elrevik;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** Finds the windows a job opens, answers them, and drives a panel with the mouse. */
public class GuiHelp {

    /** The first component of the given type in c, c itself included, or null. */
    public static <T> T find(Component c, Class<T> type) {
        for (Component x : all(c)) {
            if (type.isInstance(x)) return type.cast(x);
        }
        return null;
    }

    /** Waits for a showing window that holds a component of the given type, and returns that component. */
    public static <T> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                T t = w.isShowing() ? find(w, type) : null;
                if (t != null) return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window with a " + type.getSimpleName());
    }

    /** Clicks the button or menu item with the given text inside c, on the event thread, and waits for its job. */
    public static void click(Container c, String text) {
        for (Component b : all(c)) {
            if (b instanceof AbstractButton && text.equals(((AbstractButton) b).getText())) {
                try {
                    SwingUtilities.invokeAndWait(() -> ((AbstractButton) b).doClick());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static java.util.List<Component> all(Component c) {
        java.util.List<Component> l = new java.util.ArrayList<>();
        l.add(c);
        if (c instanceof Container) for (Component child : ((Container) c).getComponents()) l.addAll(all(child));
        if (c instanceof javax.swing.JMenu) for (Component child : ((javax.swing.JMenu) c).getMenuComponents()) l.addAll(all(child));
        return l;
    }

    /** Runs r on a new thread, for a job that blocks in a modal dialog. */
    public static Thread async(Runnable r) {
        Thread t = new Thread(r);
        t.start();
        return t;
    }

    /** Presses button at (x1, y1), drags to (x2, y2) and releases there. */
    public static void drag(Component c, int button, int x1, int y1, int x2, int y2) {
        int down = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        long t = System.currentTimeMillis();
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, 0, x1, y1, 1, false, button));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, t, down, (x1 + x2) / 2, (y1 + y2) / 2, 0, false, 0));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, t, down, x2, y2, 0, false, 0));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, 0, x2, y2, 1, false, button));
    }

    /** How many pixels of the image have the colour. */
    public static int count(BufferedImage im, Color colour) {
        int n = 0;
        for (int x = 0; x < im.getWidth(); x++)
            for (int y = 0; y < im.getHeight(); y++)
                if (im.getRGB(x, y) == colour.getRGB()) n++;
        return n;
    }
}
