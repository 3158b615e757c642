/*
 * Lets the user pick data sets from a DisplayManager's names and then either display them or
 * delete them. The dialog must be opened with show(DisplayManager), which stores the manager and
 * fills the list; otherwise dm stays null and Commit and Delete do nothing. Both actions call
 * clearDisplay, act on each selected name, then call notifyDisplayUpdate with null.
 */
package org.elrevik.jbgui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;

public class LayerChooser extends JDialog {

     protected DisplayManager dm;
     
     private JButton cancel;
     private JButton commit;
     private JButton delete;
     private JPanel jPanel1;
     private JList jList1;

     /** Creates the layer selection dialog */
     public LayerChooser (Frame parent, boolean modal) {
          super (parent, "Select layers", modal);
          initComponents ();
          // Applied after pack, so this fixed size replaces the packed one.
          setSize(300,150);
     }


     /** This method is called from within the constructor to
      * initialize the form.
      */
     private void initComponents() {
          jList1 = new JList();
          jPanel1 = new JPanel();
          commit = new JButton();
          cancel = new JButton();
          delete = new JButton();

          // Closing the window hides and disposes the dialog, just as the Close button does.
          addWindowListener (new WindowAdapter() {
               public void windowClosing (WindowEvent evt) {
                    closeDialog(evt);
               }
          }
                             );

          getContentPane().add (jList1, BorderLayout.CENTER);

          commit.setMnemonic ('o');
          commit.setText ("Commit");
          commit.addActionListener (new ActionListener() {
               public void actionPerformed (ActionEvent evt) {
                    commitActionPerformed (evt);
               }
          }
                                   );
          jPanel1.add (commit);

          delete.setMnemonic ('d');
          delete.setText ("Delete");
          delete.addActionListener (new ActionListener() {
               public void actionPerformed (ActionEvent evt) {
                    deleteActionPerformed (evt);
               }
          }
                                   );
          jPanel1.add (delete);

          cancel.setMnemonic ('C');
          cancel.setText ("Close");
          cancel.addActionListener (new ActionListener() {
               public void actionPerformed (ActionEvent evt) {
                    cancelActionPerformed (evt);
               }
          }
                                   );

          jPanel1.add (cancel);

          getContentPane().add (jPanel1, BorderLayout.SOUTH);

          pack ();
     }


     /**
      * Calls clearDisplay first, then setDisplayByDataSetName for each selected name in list
      * order; with nothing selected, only clearDisplay and the update call run. The dialog stays
      * open for further choices.
      */
     private void commitActionPerformed (ActionEvent evt) {
          if (dm != null) {
               dm.clearDisplay();
               Object[] names = jList1.getSelectedValues();
               for (int i=0; i<names.length; i++) {
                    // The list holds the String names set in show, so the cast holds.
                    dm.setDisplayByDataSetName((String)names[i]);
               }
               dm.notifyDisplayUpdate(null);
          }
     }

     private void cancelActionPerformed (ActionEvent evt) {
          hide();
          dispose();
     }

     /**
      * Same sequence as Commit, but each selected name is passed to removeDataSet.
      */
     private void deleteActionPerformed (ActionEvent evt) {
          if (dm != null) {
               dm.clearDisplay();
               Object[] names = jList1.getSelectedValues();
               for (int i=0; i<names.length; i++) {
                    dm.removeDataSet((String)names[i]);
               }
               dm.notifyDisplayUpdate(null);
          }
     }

     /** Closes the dialog */
     private void closeDialog (WindowEvent evt) {
          setVisible (false);
          dispose ();
     }

     /**
      * Stores the manager the buttons use and loads its current names before showing; if the
      * dialog is modal, show blocks until it closes.
      */
     public void show (DisplayManager dm) {
          this.dm = dm;
          String[] names = dm.getDataSetNames();
          jList1.setListData(names);
          show();
     }

}
