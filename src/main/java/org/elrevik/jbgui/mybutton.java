package org.elrevik.jbgui;

import java.io.Serializable;

import javax.swing.JButton;

/**
 * This behaves as a plain JButton and adds no members.
 */
public class mybutton extends JButton implements  Serializable {
    
    /** Creates a new instance of mybutton */
    public mybutton() {
    }
    
}
