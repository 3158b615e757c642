/*
 * Describes GeoPanel to bean builder tools. It gives a display name and description, icons chosen
 * by kind, and no editable properties. It declares one event set for RepaintListener, and
 * changeMode and updateDisplay as methods other beans may call. Each descriptor is built through
 * reflection when a tool asks for it.
 */
package org.elrevik.jbgui;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;

public class GeoPanelBeanInfo extends SimpleBeanInfo {

     public GeoPanelBeanInfo () { super(); }

     public BeanDescriptor getBeanDescriptor() {
          BeanDescriptor bd = new BeanDescriptor( GeoPanel.class );
          bd.setDisplayName( "GeoPanel" );
          bd.setShortDescription( "GeoInformation display panel" );
          return bd;
    }


     /**
      * loadImage resolves each name relative to this class, so the gif files must sit beside it in
      * the package; an unknown kind returns null, meaning no icon.
      */
     public Image getIcon(int iconKind) {
          if (iconKind == BeanInfo.ICON_COLOR_32x32) return loadImage("GeoPanel_COLOR_32.gif");
          if (iconKind == BeanInfo.ICON_MONO_32x32) return loadImage("GeoPanel_MONO_32.gif");
          if (iconKind == BeanInfo.ICON_COLOR_16x16) return loadImage("GeoPanel_COLOR_16.gif");
          if (iconKind == BeanInfo.ICON_MONO_16x16) return loadImage("GeoPanel_MONO_16.gif");
          return null;
     }

     /**
      * An empty array, unlike null, tells introspection that the bean has no properties, so mode
      * and the transform do not appear in property sheets.
      */
     public PropertyDescriptor[] getPropertyDescriptors () {
          PropertyDescriptor[] pd = new PropertyDescriptor[0];
          return pd;
     }

     /**
      * Only the repaint event set is declared, so selection listeners are not offered through this
      * info. On a reflection failure the trace is printed and null is returned, and introspection
      * then analyses the class itself.
      */
     public EventSetDescriptor[] getEventSetDescriptors () {
          EventSetDescriptor[] ed = null;
          try {
               Class c   = RepaintListener.class;
               Class c2  = GeoPanel.class;
               Method[]  m  = { c.getMethod( "repaintCalled", new Class[] { RepaintEvent.class } ) };
               Method al = c2.getMethod( "addRepaintListener", new Class[] { RepaintListener.class } );
               Method rl = c2.getMethod( "removeRepaintListener", new Class[] { RepaintListener.class } );

               ed = new EventSetDescriptor[1];
               ed[0] = new EventSetDescriptor( "Repaint event", RepaintListener.class, m, al, rl );
          } catch ( IntrospectionException ie ) {
               ie.printStackTrace( System.out );
          } catch ( NoSuchMethodException nsme ) {
               nsme.printStackTrace( System.out );
          }
          return ed;
     }

     /**
      * Each method gets one unnamed ParameterDescriptor for its single argument; if a lookup
      * fails, null is returned and introspection falls back to reflection.
      */
     public MethodDescriptor[] getMethodDescriptors () {
          try {
               Class c = GeoPanel.class;

               Method m1 = c.getMethod("changeMode", new Class[] { ActionEvent.class });
               Method m2 = c.getMethod("updateDisplay", new Class[] { DisplayUpdateEvent.class });

               MethodDescriptor md1[] = { new MethodDescriptor(m1, new ParameterDescriptor[] { new ParameterDescriptor() }),
                                          new MethodDescriptor(m2, new ParameterDescriptor[] { new ParameterDescriptor() }) };
               return md1;
          } catch (SecurityException e) {}
            catch (NoSuchMethodException e) {}
          return null;
     }

}
