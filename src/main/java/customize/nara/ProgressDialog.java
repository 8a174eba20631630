/*
 * A progress dialog built in initComponents, with a label above a progress bar and a Cancel button
 * beneath. The caller updates it through setProgress and setLabel and reads isCancel, which the
 * Cancel button sets before hiding the dialog. The window's close box is ignored, so the user
 * dismisses it through Cancel.
 */
package customize.nara;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/** 進捗バー、メッセージ、キャンセルボタンを持つダイアログ */
public class ProgressDialog extends javax.swing.JDialog {
	/** キャンセルボタンが押されるとtrueになる */
	public volatile boolean isCancel = false;

	/** Creates new form ProgressDialog */
	public ProgressDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	/**
	 * JProgressBar's default model clamps values outside 0 to 100 to the nearer bound.
	 */
	public void setProgress(int progress) {
		jProgressBar1.setValue(progress);
	}

	public void setLabel(String label) {
		jLabel1.setText(label);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// The bar's range is 0 to 100, so setProgress takes a percentage.
		jProgressBar1 = new javax.swing.JProgressBar(0, 100);
		jLabel1 = new javax.swing.JLabel();
		cancelButton = new javax.swing.JButton();

		// Closing the window does nothing, so a user who wants out has to press Cancel, which
		// records the request in isCancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("処理中");

		jLabel1.setText(" ");

		cancelButton.setText("キャンセル");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jProgressBar1, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
					.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
					.addComponent(cancelButton, GroupLayout.Alignment.TRAILING))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel1)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jProgressBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(cancelButton)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		pack();
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// isCancel is set before the dialog hides, and because it is volatile, another thread
		// polling it sees the change.
		isCancel = true;
		setVisible(false);
	}

	// Variables declaration
	private javax.swing.JButton cancelButton;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JProgressBar jProgressBar1;
	// End of variables declaration
}
