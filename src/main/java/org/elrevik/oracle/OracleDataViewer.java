/*
 * Shows spatial data from an Oracle database in a map panel, with an attribute table under it. The
 * constructor builds the components and wires the listeners. The loader odl sends data-update and
 * display-management events to the display manager dm, and dm sends display updates to the map
 * panel gp. The panel reports repaints and selections back to dm, and the menu bar drives the
 * panel. The Data menu opens the shared dialog dc in connection or query mode, copies its fields
 * into the loader to load, picks layers, or fills the table from the selected data set.
 */
package org.elrevik.oracle;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.elrevik.jbgui.DisplayManager;
import org.elrevik.jbgui.GeoPanel;
import org.elrevik.jbgui.GeoPanelMenuBar;
import org.elrevik.jbgui.LayerChooser;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class OracleDataViewer  extends JFrame{

    /** Creates the viewer window */
    public OracleDataViewer() {
        initComponents();
    }

    private void initComponents() {
        dm = new DisplayManager();
        gp = new GeoPanel();
        gp.setBackground(Color.white);
        jsp = new JScrollPane();
        jtable = new JTable();
        gpmb = new GeoPanelMenuBar();
        data = new JMenu();
        load = new JMenuItem();
        select = new JMenuItem();

        connect = new JMenuItem();
        query = new JMenuItem();
        show = new JMenuItem();

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("JBO: Oracle data viewer");
        // Wire the data, display and selection listeners together
        odl.addDataUpdateListener(dm);
        odl.addDisplayManagementListener(dm);
        dm.addDisplayUpdateListener(gp);
        gp.addRepaintListener(dm);        
        dm.addDisplayUpdateListener(gp);
        gpmb.addGeoPanelListener(gp);
        gp.addSelectionListener(dm);
        
        // Layout for the map panel  
        GroupLayout gpLayout = new GroupLayout(gp);
        gp.setLayout(gpLayout);
        // The map panel's minimum size is 0, its preferred size is 783 by 386, and it can grow up
        // to Short.MAX_VALUE in each direction.
        gpLayout.setHorizontalGroup(
            gpLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 783, Short.MAX_VALUE)
        );
        gpLayout.setVerticalGroup(
            gpLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 386, Short.MAX_VALUE)
        );
        
        // A placeholder model of four rows by four columns, all cells null, shown until
        // displayTable hands the table to the loader.
        jtable.setModel(new DefaultTableModel(
                new Object [][] {
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String [] {
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
                )
        );
        // Table panel
        jsp.setViewportView(jtable);

        // Set the Data menu
        data.setText("Data");
        data.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dataActionPerformed(evt);
            }
        });

        // Load the data
        load.setText("Load data");
        load.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadActionPerformed(evt);
            }
        });
        data.add(load);
        
        // Select which layers to display
        select.setText("Select layers");
        select.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectActionPerformed(evt);
            }
        });
        data.add(select);
        
        // Set the Oracle connection
        connect.setText("Set connection");
        connect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                connectActionPerformed(evt);
            }
        });
        data.add(connect);
        
        // Set a query
        query.setText("Set query");
        query.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                queryActionPerformed(evt);
            }
        });
        data.add(query);
        
        // Display the attribute table
        show.setText("Show table data");
        show.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showActionPerformed(evt);
            }
        });
        data.add(show);        

        // Add the items to the menu bar
        gpmb.add(data);
        setJMenuBar(gpmb);
        
        // Page layout
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table and the map both span the full width, with 783 as the table's preferred width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jsp, GroupLayout.DEFAULT_SIZE, 783, Short.MAX_VALUE)
                .add(gp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The map sits on top and takes any spare height. After a related gap, the table is held
        // at a fixed 83-pixel height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(gp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jsp, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE))
        );
        // Sizes the window from the preferred sizes set by the two layouts.
        pack();
    }

    private void showActionPerformed(ActionEvent evt) {
        displayTable();
    }
    
    /**
     * Query mode makes only the SQL field editable and locks every connection field, so just the
     * query is edited. If the query is empty, it defaults to selecting all rows of the current
     * table; a table text of ROADS gives "SELECT * FROM ROADS".
     */
    private void queryActionPerformed(ActionEvent evt) {
        dc.host.setEnabled(false);
        dc.sid.setEnabled(false);
        dc.username.setEnabled(false);
        dc.password.setEnabled(false);
        dc.table.setEnabled(false);
        dc.geometry.setEnabled(false);
        dc.id.setEnabled(false);
        dc.query.setEnabled(true);
        if (dc.query.getText() == null || "".equals(dc.query.getText())) dc.query.setText("SELECT * FROM " + dc.table.getText());
        dc.setVisible(true);
    }

    private void selectActionPerformed(ActionEvent evt) {
        // Passes dm to the chooser, so the chooser works on the display manager's layers.
        LayerChooser lc = new LayerChooser(this, true);
        lc.show(dm);        
    }

    private void loadActionPerformed(java.awt.event.ActionEvent evt) {
        odl.setCstring("jdbc:oracle:thin:@" + dc.host.getText() + ":1521:" + dc.sid.getText());
        odl.setUsername(dc.username.getText());
        odl.setPassword(dc.password.getText());
        odl.setTablename(dc.table.getText());
        odl.setGeometryfield(dc.geometry.getText());
        odl.setIdfield(dc.id.getText());
        odl.setQuerystring(dc.query.getText());
        odl.setLayerid(dc.layerid.getText());
        odl.actionPerformed(evt);
    }

    /**
     * Connection mode is the reverse of query mode: the connection fields are editable and the
     * query field is locked. The same SELECT * default is applied after the dialog is shown, and
     * only when the query is still empty.
     */
    private void connectActionPerformed(java.awt.event.ActionEvent evt) {
        dc.host.setEnabled(true);
        dc.sid.setEnabled(true);
        dc.username.setEnabled(true);
        dc.password.setEnabled(true);
        dc.table.setEnabled(true);
        dc.geometry.setEnabled(true);
        dc.id.setEnabled(true);
        dc.query.setEnabled(false);
        dc.setVisible(true);
        if (dc.query.getText() == null || "".equals(dc.query.getText()))
            dc.query.setText("SELECT * FROM " + dc.table.getText());
    }

    private void dataActionPerformed(ActionEvent evt) {
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds and shows the frame on the event dispatch thread, where Swing components are
        // meant to be created.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new OracleDataViewer().setVisible(true);
            }
        });
    }

    public void displayTable() {
        // Asks dm for the data set stored under DisplayManager.SELECTED and passes it, together
        // with jtable, to the loader to fill the table.
        odl.loadOracleDataTable(dm.getDataSet(DisplayManager.SELECTED), jtable);        
    }
    
    // Menu items
    private JMenu data;
    private JMenuItem load;
    private JMenuItem select;
    private JMenuItem connect;
    private JMenuItem query;
    private JMenuItem show;
    
    // Panels
    private GeoPanelMenuBar gpmb;
    /**
     * Public, so code outside this class can reach the map panel directly.
     */
    public GeoPanel gp;
    private JTable jtable;
    private JScrollPane jsp;
      
    // Utilities
    public DataConnection dc = new DataConnection();
    /**
     * Created at declaration, so it exists before initComponents registers dm as its listener.
     */
    public OracleDataLoader odl = new OracleDataLoader();
    /**
     * Stays null until initComponents assigns it.
     */
    public DisplayManager dm;
    
}
