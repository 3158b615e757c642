package org.elrevik.jbgui;

import java.util.EventListener;

/**
 * 
 * Allows SelectionEvents to be "listened for".
 * 
 */
public interface SelectionListener extends EventListener {
	/**
	 * Notifies the listener that a select (or de-select) event has occurred.
	 */
	public void selectionOccurred(SelectionEvent ev);
}
