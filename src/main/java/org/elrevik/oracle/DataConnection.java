/*
 * Window where the user enters Oracle connection and layer settings: a column of nine labels sits
 * beside a column of input fields, and the fields are public so other code can read the entered
 * values. Releasing a key in the table field rewrites the query field to select every row of that
 * table. The frame stays above other windows.
 */
package org.elrevik.oracle;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * 
 * The window for inputting Oracle database connection settings.
 * 
 */
public class DataConnection extends JFrame {

	/** Creates new form DataConnection */
	public DataConnection() {
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */

	private void initComponents() {
		jTextField1 = new JTextField();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		jLabel9 = new JLabel();
		jPanel2 = new JPanel();
		host = new JTextField();
		sid = new JTextField();
		username = new JTextField();
		password = new JPasswordField();
		table = new JTextField();
		geometry = new JTextField();
		id = new JTextField();
		layerid = new JTextField();
		query = new JTextField();

		jTextField1.setText("jTextField1");

		setTitle("Oracle data connection settings");
		setAlwaysOnTop(true);
		// Nine rows, one per label, so the labels read in the same order as the fields added to
		// jPanel2 below.
		jPanel1.setLayout(new GridLayout(9, 1));

		jLabel1.setText("Host:");
		jLabel1.setAlignmentX((float) 0.5);
		jPanel1.add(jLabel1);

		jLabel2.setText("SID: ");
		jLabel2.setAlignmentX((float) 0.5);
		jPanel1.add(jLabel2);

		jLabel3.setText("Username:");
		jPanel1.add(jLabel3);

		jLabel4.setText("Password");
		jPanel1.add(jLabel4);

		jLabel5.setText("Table name:");
		jPanel1.add(jLabel5);

		jLabel6.setText("Geometry field:");
		jPanel1.add(jLabel6);

		jLabel7.setText("ID field:");
		jPanel1.add(jLabel7);

		jLabel8.setText("Layer ID:");
		jPanel1.add(jLabel8);
		jLabel9.setText("Query");
		jPanel1.add(jLabel9);

		jPanel2.setLayout(new BoxLayout(jPanel2,
				BoxLayout.Y_AXIS));

		// Fields start with fixed initial text; query alone starts empty and is filled from the
		// table field's key listener.
		host.setText("my.server.edu");
		jPanel2.add(host);

		sid.setText("TEACHING");
		jPanel2.add(sid);

		username.setText("myname");
		jPanel2.add(username);

		password.setText("jPasswordField1");
		jPanel2.add(password);

		table.setText("TABLE_TO_DISPLAY");
		table.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				tableActionPerformed(evt);
			}
		});
		// Only keyReleased does work; the pressed and typed handlers are empty.
		table.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				tableKeyPressed(evt);
			}

			public void keyReleased(KeyEvent evt) {
				tableKeyReleased(evt);
			}

			public void keyTyped(KeyEvent evt) {
				tableKeyTyped(evt);
			}
		});
		jPanel2.add(table);

		geometry.setText("GEOMETRY_FIELD_IN_TABLE");
		jPanel2.add(geometry);

		id.setText("ID_FIELD_IN_TABLE");
		jPanel2.add(id);

		layerid.setText("Road_Network");
		jPanel2.add(layerid);

		jPanel2.add(query);

		// GroupLayout puts jPanel1 and jPanel2 side by side with a related gap; jPanel2 is held at
		// 393 pixels wide, while both panels start 233 high and may grow to Short.MAX_VALUE
		// vertically.
		GroupLayout layout = new GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				GroupLayout.LEADING,
				layout.createSequentialGroup().addContainerGap().add(jPanel1)
						.addPreferredGap(
								org.jdesktop.layout.LayoutStyle.RELATED)
						.add(jPanel2, GroupLayout.PREFERRED_SIZE,
								393, GroupLayout.PREFERRED_SIZE)));
		layout
				.setVerticalGroup(layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPanel1,
								GroupLayout.DEFAULT_SIZE,
								233,
								Short.MAX_VALUE)
						.add(
								jPanel2,
								GroupLayout.DEFAULT_SIZE,
								233,
								Short.MAX_VALUE));

		// pack sizes the frame to these preferred sizes, so it has to come after the layout groups
		// are set.
		pack();
	}

	private void tableKeyReleased(KeyEvent evt) {
		// By key release the typed character is already in the table field's text, so the query
		// mirrors it: typing ROADS ends with query set to SELECT * FROM ROADS. Each release
		// overwrites any manual edit to query, and text put into table by setText does not trigger
		// it.
		query.setText("SELECT * FROM " + table.getText());
	}

	private void tableKeyPressed(KeyEvent evt) {
	}

	private void tableKeyTyped(KeyEvent evt) {
	}

	private void tableActionPerformed(ActionEvent evt) {
	}

	public JTextField geometry;

	public JTextField host;

	public JTextField id;

	public JTextField layerid;

	public JPasswordField password;

	public JTextField query;

	public JTextField sid;

	public JTextField table;

	public JTextField username;

	private JLabel jLabel1;

	private JLabel jLabel2;

	private JLabel jLabel3;

	private JLabel jLabel4;

	private JLabel jLabel5;

	private JLabel jLabel6;

	private JLabel jLabel7;

	private JLabel jLabel8;

	private JLabel jLabel9;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JTextField jTextField1;

}
