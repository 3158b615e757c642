/*
 * A Swing panel for editing an Appearance. Combo boxes choose a point symbol, a line width and a
 * dash style, and two buttons pick the line and fill colours, each stored as the button's own
 * background. getAppearance builds a new Appearance from the current selections, joining the
 * chosen width with the chosen style's caps, join and dashes into one BasicStroke. setAppearance
 * works the other way, selecting matching entries or appending new ones. A sample area below the
 * controls draws a point, two segments and a square through getAppearance. StyleRenderer and
 * StyleLabel draw the stroke and shape objects that make up the combo entries.
 */
package org.elrevik.jbgui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class AppearancePanel extends JPanel implements ActionListener{

   /**
    * Width entries; only their line width is read back.
    */
   static BasicStroke one = new BasicStroke(1f);
   static BasicStroke two = new BasicStroke(2f);
   static BasicStroke three = new BasicStroke(3f);
   static BasicStroke four = new BasicStroke(4f);
   static BasicStroke five = new BasicStroke(5f);
   
   static BasicStroke solid = new BasicStroke(1f);
   static BasicStroke dash1, dash2, dash3, dash4;

   static Shape none, p1, p2, p3, p4, p5;

   static {
      // Dash arrays alternate drawn and skipped lengths in user units: f1 draws 3 and skips 3,
      // while f3 draws 6, skips 3, draws 1 and skips 3.
      float[] f1 = { 3.0f, 3.0f };
      float[] f2 = { 6.0f, 3.0f };
      float[] f3 = { 6.0f, 3.0f, 1.0f, 3.0f };
      float[] f4 = { 3.0f, 8.0f };

      // Style entries all have width 1; getAppearance takes only their caps, join, miter limit and
      // dash pattern.
      dash1 = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0, f1, 0 );
      dash2 = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0, f2, 0 );
      dash3 = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0, f3, 0 );
      dash4 = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0, f4, 0 );
      // none marks the empty symbol choice; getAppearance compares with Rectangle.equals, so any
      // zero-size rectangle at the origin counts as none.
      none = new Rectangle(0, 0, 0, 0);
      // Symbols sit around the origin because Appearance translates them onto each vertex.
      p1 = new Rectangle(0, 0, 1, 1);
      p2 = new Rectangle(-1, -1, 2, 2);
      p3 = new Rectangle(-2, -2, 4, 4);
      p4 = new Ellipse2D.Double(-3.0, -3.0, 5.0, 5.0);
      p5 = new Line2D.Double(-3.0, -3.0, 5.0, 5.0);
   }

  public boolean needs_repaint = false;
  private JButton line;
  private JComboBox style;
  private JPanel example;
  private JComboBox point;
  private JLabel jLabel5;
  private JLabel jLabel4;
  private JLabel jLabel3;
  private JLabel jLabel2;
  private JLabel jLabel1;
  private JComboBox width;
  private JButton fill;

  public AppearancePanel() {
      super();
      // Must run first, as it creates the combo boxes and buttons filled below.
      initComponents();

      width.addItem(one);
      width.addItem(two);
      width.addItem(three);
      width.addItem(four);
      width.addItem(five);

      style.addItem(solid);
      style.addItem(dash1);
      style.addItem(dash2);
      style.addItem(dash3);
      style.addItem(dash4);

      point.addItem(none);
      point.addItem(p1);
      point.addItem(p2);
      point.addItem(p3);
      point.addItem(p4);
      point.addItem(p5);

      width.setRenderer(new StyleRenderer());
      style.setRenderer(new StyleRenderer());
      point.setRenderer(new StyleRenderer());

      // Listeners are attached after the items are added, so filling the lists calls no
      // actionPerformed.
      line.addActionListener(this);
      fill.addActionListener(this);
      // These backgrounds are the initial line and fill colours that getAppearance reads.
      line.setBackground(Color.black);
      fill.setBackground(Color.white);

      point.addActionListener(this);
      style.addActionListener(this);
      width.addActionListener(this);

   }

   /**
    * Combo box changes reach here too and only trigger the repaint that refreshes the sample.
    */
   public void actionPerformed(ActionEvent actionEvent) {
      if (line.equals(actionEvent.getSource())) {
         // The button's background holds the chosen colour. getAppearance reads it back from
         // there.
         // Cancel gives null, which keeps the colour already chosen.
         Color c = JColorChooser.showDialog(this, "Line colour", line.getBackground());
         if (c != null) line.setBackground(c);
      }
      if (fill.equals(actionEvent.getSource())) {
         Color c = JColorChooser.showDialog(this, "Fill colour", fill.getBackground());
         if (c != null) fill.setBackground(c);
      }
      this.repaint();
   }

   public Appearance getAppearance() {
      // A new Appearance on every call, so changing it later does not alter the panel.
      Appearance appearance = new Appearance();
      Shape p = (Shape)point.getSelectedItem();
      // Leaving none unset keeps the point symbol null, so Appearance skips its symbol pass.
      if (!AppearancePanel.none.equals(p)) { appearance.setPointSymbol(p); }
      appearance.setForeground(line.getBackground());
      appearance.setBackground(fill.getBackground());

      BasicStroke s1 = (BasicStroke)width.getSelectedItem();
      BasicStroke s2 = (BasicStroke)style.getSelectedItem();
      // Width comes from one list and style from the other: width entry 3 with dash2 gives a
      // 3-pixel stroke dashed 6 on and 3 off, with square caps and bevel joins.
      BasicStroke s = new BasicStroke(s1.getLineWidth(), s2.getEndCap(), s2.getLineJoin(), s2.getMiterLimit(), s2.getDashArray(), s2.getDashPhase());

      appearance.setStroke(s);

      // Fill is always on, unlike the outline-only default of the no-argument Appearance
      // constructor.
      appearance.setFill(true);

      return appearance;
   }

   /**
    * Selects entries that match ap. Values with no matching entry are appended and selected, so
    * the lists can grow. A null point symbol selects none, as getAppearance reads it.
    */
   public void setAppearance(Appearance ap) {
      boolean sel = false;
      Shape ps = ap.getPointSymbol() == null ? none : ap.getPointSymbol();
      for (int i = 0; i < point.getItemCount(); i++) {
	 // Rectangle.equals compares by value, so an equal symbol from another panel still matches an
	 // existing entry.
	 if (point.getItemAt(i).equals(ps)) { point.setSelectedIndex(i); sel = true; break; }
      }
      if (!sel) { point.addItem(ps); point.setSelectedItem(ps); }
      sel = false;

      for (int i = 0; i < style.getItemCount(); i++) {
         try {
            BasicStroke s1 = (BasicStroke)style.getItemAt(i);
            // ap's stroke is rebuilt with each entry's dashes and ap's own width, so a 3-wide
            // dash2 stroke matches the dash2 entry. A stroke that is not a BasicStroke throws
            // ClassCastException here, so no entry matches and it is appended as is.
            BasicStroke s2 = (BasicStroke)ap.getStroke();
            BasicStroke bs = new BasicStroke(s2.getLineWidth(), s1.getEndCap(), s1.getLineJoin(), s1.getMiterLimit(), s1.getDashArray(), s1.getDashPhase());
            if (bs.equals(ap.getStroke())) { style.setSelectedIndex(i); sel = true; break; }
         }
         catch (ClassCastException cce) { }
      }
      if (!sel) { style.addItem(ap.getStroke()); style.setSelectedItem(ap.getStroke()); }
      sel = false;
      
      for (int i = 0; i < width.getItemCount(); i++) {
         try {
            BasicStroke s1 = (BasicStroke)width.getItemAt(i);
            BasicStroke s2 = (BasicStroke)ap.getStroke();
            // Widths are compared exactly as floats, so 2.5 matches no entry and is appended as a
            // new plain stroke. ap's stroke must be a BasicStroke by this step, since the cast on
            // the append line is outside any try.
            if (s1.getLineWidth() == s2.getLineWidth()) { width.setSelectedIndex(i); sel = true; break; }
         }
         catch (ClassCastException cce) { }
      }
      if (!sel) { BasicStroke s2 = (BasicStroke)ap.getStroke();  BasicStroke bs = new BasicStroke(s2.getLineWidth()); width.addItem(bs); width.setSelectedItem(bs); }
      
      line.setBackground(ap.getForeground());
      fill.setBackground(ap.getBackground());
   }

   private void initComponents() {
      java.awt.GridBagConstraints gridBagConstraints;

      jLabel1 = new JLabel();
      point = new JComboBox();
      jLabel2 = new JLabel();
      width = new JComboBox();
      jLabel3 = new JLabel();
      style = new JComboBox();
      jLabel4 = new JLabel();
      jLabel5 = new JLabel();
      line = new JButton();
      fill = new JButton();
      example = new JPanel() {

         // A zero-size rectangle gives one vertex for the symbol pass and no area to fill.
         Shape point = new Rectangle(20, 50, 0, 0);
         // Two separate segments meeting at (70, 30), drawn one after the other as open lines.
         Shape line1 = new Line2D.Double(40.0, 20.0, 70.0, 30.0);
         Shape line2 = new Line2D.Double(70.0, 30.0, 80.0, 50.0);
         Shape area = new Rectangle(100, 20, 50, 50);


         public void paintComponent(Graphics g) {
            // An identity transform, so drawShape takes its transformed branch without moving
            // anything.
            AffineTransform at = new AffineTransform();
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D)g;
            // Read on each paint, so the sample shows whatever the controls hold at that moment.
            Appearance ap = AppearancePanel.this.getAppearance();
            ap.drawShape(g2, at, point);
            ap.drawShape(g2, at, line1);
            ap.drawShape(g2, at, line2);
            ap.drawShape(g2, at, area);
         }
      };

      // Two-column grid: labels right-aligned in column 0, controls in column 1, rows 0 to 4, and
      // the sample spanning both columns from row 5. ipadx and ipady enlarge each component beyond
      // its preferred size.
      setLayout(new GridBagLayout());

      setBorder(new TitledBorder(null, "Appearance", TitledBorder.CENTER, TitledBorder.TOP, new Font("Dialog", Font.BOLD, 11)));

      jLabel1.setText("Point symbol");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.ipadx = 3;
      gridBagConstraints.ipady = 3;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      add(jLabel1, gridBagConstraints);

      // No gridx or gridy here, so RELATIVE places the combo box just after the label in row 0.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.ipadx = 16;
      add(point, gridBagConstraints);

      jLabel2.setText("Line Width");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.ipadx = 3;
      gridBagConstraints.ipady = 3;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      add(jLabel2, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.ipadx = 16;
      add(width, gridBagConstraints);

      jLabel3.setText("Line Style");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.ipadx = 3;
      gridBagConstraints.ipady = 3;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      add(jLabel3, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 2;
      gridBagConstraints.ipadx = 16;
      add(style, gridBagConstraints);

      jLabel4.setText("Line Colour");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.ipadx = 3;
      gridBagConstraints.ipady = 3;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      add(jLabel4, gridBagConstraints);

      jLabel5.setText("Fill Colour");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.ipadx = 3;
      gridBagConstraints.ipady = 3;
      gridBagConstraints.anchor = GridBagConstraints.EAST;
      add(jLabel5, gridBagConstraints);

      // Blank text gives the button its size; its background shows the colour.
      line.setText("   ");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.ipadx = 6;
      add(line, gridBagConstraints);

      fill.setText("   ");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 4;
      gridBagConstraints.ipadx = 6;
      add(fill, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 5;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.gridheight = 3;
      // The large padding leaves room for the sample shapes, which reach x 150 and y 70.
      gridBagConstraints.ipadx = 172;
      gridBagConstraints.ipady = 69;
      add(example, gridBagConstraints);

   }
   
   public class StyleRenderer implements ListCellRenderer {
       
      /**
       * Shared by every cell this renderer paints.
       */
      private Border redBorder = BorderFactory.createLineBorder(Color.red, 2);
      
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
         // A fresh label per call, outlined in red when selected.
         StyleLabel sl = new StyleLabel(value);
         if (isSelected) sl.setBorder(redBorder);
         return sl;
      }
      
   }
   
   public class StyleLabel extends JLabel {
   
      private Object value;
      
      public StyleLabel(Object value) {
         // Blank text only gives the label a size; paint draws the entry over it.
         super("      ");
         this.value = value;
      }
      
      public void paint(Graphics g) {
         super.paint(g);
         Graphics2D g2 = (Graphics2D)g;
         
         try {
            // Shapes are tried first; a Stroke entry fails this cast and is drawn in the catch
            // branch instead. Entries that are neither throw out of paint.
            Shape shape = (Shape)value;
            Rectangle sb = shape.getBounds();
            Rectangle bb = getBounds();
            // Centring uses the shape's size but not its origin: a (-2, -2, 4, 4) square in a
            // label 40 wide and 16 high shifts by (18, 6) and spans x 16 to 20.
            AffineTransform at = AffineTransform.getTranslateInstance((bb.width - sb.width) / 2.0, (bb.height - sb.height) / 2.0);
            g2.draw(at.createTransformedShape(shape));
         }
         catch (ClassCastException cce) {
            Stroke stroke = (Stroke)value;
            Rectangle bb = getBounds();
            g2.setStroke(stroke);
            // A horizontal sample line at mid-height, drawn with the entry's stroke so its width
            // and dashes show.
            g2.drawLine(bb.x + 3, (int)(bb.height / 2.0), bb.width - 3, (int)(bb.height / 2.0));
         }
      }
   }

   public static void main(String[] args) {
      JFrame jf = new JFrame();
      // Shows the panel alone in a frame.
      jf.getContentPane().add(new AppearancePanel());
      jf.pack();
      jf.show();
      }

}
