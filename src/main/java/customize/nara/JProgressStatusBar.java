/*
 * Builds a status panel split into three equal grid cells: a left message label, a progress bar,
 * and a right label. startMonitor starts a Swing timer that copies the public progress field into
 * the bar every 18 ms and shows the elapsed whole seconds on the right. Polling ends through
 * stopProgress, either once the bar reaches its maximum or once a caller sets isStop.
 */
package customize.nara;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class JProgressStatusBar extends JPanel {

	GridLayout gridLayout1 = new GridLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JProgressBar jProgressBar1 = new JProgressBar();
	JLabel StatusLabel = new JLabel();
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	JPanel jPanel3 = new JPanel();

	JLabel rightStatusLabel = new JLabel();
	/**
	 * Callers write this field, each timer tick copies it into the bar, and stopProgress resets it
	 * to 0.
	 */
	public int progress = 0;

	/**
	 * Setting this to true stops the timer on its next tick; startMonitor sets it to false when it
	 * starts a new timer.
	 */
	public boolean isStop = true;

	public JProgressStatusBar() {
		try {
			jbInit();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public void setLeftMessage(String message) {
		StatusLabel.setText(message);
	}

	public void setRightMessage(String message) {
		rightStatusLabel.setText(message);
	}

	void jbInit() throws Exception {
		gridLayout1.setColumns(3);
		gridLayout1.setVgap(0);
		this.setBorder(BorderFactory.createLoweredBevelBorder());
		this.setLayout(gridLayout1);
		jPanel1.setLayout(flowLayout2);
		StatusLabel.setHorizontalAlignment(SwingConstants.LEFT);
		StatusLabel.setText("Information");
		jPanel2.setLayout(flowLayout1);
		rightStatusLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		rightStatusLabel.setText("Information");
		this.add(jPanel2, null);
		jPanel2.add(StatusLabel, null);
		this.add(jPanel1, null);
		jPanel1.add(jProgressBar1, null);
		this.add(jPanel3, null);
		jPanel3.add(rightStatusLabel, null);
	}

	Timer timer = null;
    Date date1;
    Date date2;

	/**
	 * Resets the elapsed-time start on every call, but creates a timer only if none is running, so
	 * repeated calls do not stack timers. A new timer starts the bar over from 0.
	 */
	public void startMonitor(){
		date1 = new Date();
		if (timer == null){
			isStop = false;
			jProgressBar1.setValue(0);
			timer = new Timer(18, monitorAction());
	      	timer.start();
		}
    }

	@SuppressWarnings("all")
	private Action monitorAction(){
		return new AbstractAction( "text load action" ) {
		  public void actionPerformed( ActionEvent e ) {
			 // The bar's maximum is 100 unless changed; the first tick that finds the bar at its
			 // maximum stops the timer.
			 if (jProgressBar1.getValue() < jProgressBar1.getMaximum()){
				 jProgressBar1.setValue(progress);
				 date2 = new Date();
				 // Integer division of the millisecond gap, so 1999 ms shows as 1.
				 rightStatusLabel.setText((date2.getTime() - date1.getTime())/1000 + "秒経過");
			 }else{
				 stopProgress();
				 System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
				 System.out.println(""+timer);
			 }
			 if(isStop){
				 stopProgress();
			 }
		  }
		};
	}

	/**
	 * Does nothing when no timer is running; clearing timer lets startMonitor create a new one,
	 * and the bar shows the last progress value before progress resets to 0.
	 */
	public void stopProgress(){
		if (timer != null){
			timer.stop();
			timer = null;
			System.out.println("now Progress Stop operation!!!!");
			jProgressBar1.setValue(progress);
			progress = 0;
			isStop = true;
		}
	}

}
