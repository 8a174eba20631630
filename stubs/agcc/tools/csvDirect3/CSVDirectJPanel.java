/*
 * Stand-in for the maker's CSV tool panel, which this repo does not hold. The wizard only uses
 * this class to find its title icon, CSVDirectIcon.jpg beside it (a blank placeholder image).
 */
package agcc.tools.csvDirect3;

public class CSVDirectJPanel extends javax.swing.JPanel {
}
