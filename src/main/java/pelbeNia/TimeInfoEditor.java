/*
 * Swing editor for the 32-byte header at the start of a binary file. The header holds eight
 * little-endian ints: year, month, day, hour, minute, second, sampling time and buffer size. The
 * File menu's open item picks a file, stores it in loadedFile and decodes the header into three
 * text fields. Save parses those fields back and, after a Yes confirmation, overwrites the first
 * 32 bytes of the stored file in place. Errors from either path are shown in a dialog and printed.
 * The Exit button, the Exit menu item and closing the window all end the program.
 */
package pelbeNia;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/** ヘッダバイナリファイルの日時情報を変更するクラス
 */
public class TimeInfoEditor extends JFrame {
	/**
	 * Set by the open action as soon as a file is chosen, before the file is read, so it still
	 * names that file if reading fails; Save writes to whatever it holds.
	 */
	private File loadedFile = null;
	/** Creates new form */
	public TimeInfoEditor() {
		initComponents();
	}
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jTextField2 = new JTextField();
		dateTextField = new JTextField();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		bufferSizeTextField = new JTextField();
		jButton1 = new JButton();
		jButton2 = new JButton();
		sampTimeTextField = new JTextField();
		jLabel3 = new JLabel();
		jMenuBar1 = new JMenuBar();
		jMenu1 = new JMenu();
		jMenuItem1 = new JMenuItem();
		jMenuItem2 = new JMenuItem();
		
		jTextField2.setText("jTextField2");
		
		// Closing the window ends the program, the same as both Exit controls.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jLabel1.setText("Date&Time");
		
		jLabel2.setText("SamplingTime");
		
		jButton1.setText("Exit");
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		
		jButton2.setText("Save");
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});
		
		jLabel3.setText("BufferSize");
		
		jMenu1.setText("File");
		jMenuItem1.setText("DB open");
		jMenuItem1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jMenuItem1ActionPerformed(evt);
			}
		});
		
		jMenu1.add(jMenuItem1);
		
		jMenuItem2.setText("Exit");
		jMenuItem2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jMenuItem2ActionPerformed(evt);
			}
		});
		
		jMenu1.add(jMenuItem2);
		
		jMenuBar1.add(jMenu1);
		
		setJMenuBar(jMenuBar1);
		
		// Labels sit in one column and their fields in a second, with Save and Exit aligned to the
		// right at the bottom.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap(197, Short.MAX_VALUE)
				.addComponent(jButton2)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jButton1)
				.addContainerGap())
				.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jLabel2)
				.addComponent(jLabel1))
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(dateTextField, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
				.addComponent(sampTimeTextField, GroupLayout.Alignment.LEADING)
				.addComponent(bufferSizeTextField, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)))
				.addContainerGap(82, Short.MAX_VALUE))
				.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel3)
				.addContainerGap(265, Short.MAX_VALUE))
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel1)
				.addComponent(dateTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel2)
				.addComponent(sampTimeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jLabel3)
				.addComponent(bufferSizeTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 28, Short.MAX_VALUE)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(jButton1)
				.addComponent(jButton2))
				.addContainerGap())
				);
		pack();
	}
	
	private void jMenuItem2ActionPerformed(ActionEvent evt) {
		// Ends the JVM with status 1 and leaves the loaded file untouched.
		System.exit(1);
	}
	
	private void jMenuItem1ActionPerformed(ActionEvent evt) {
		
		JFileChooser fc = new JFileChooser();
		//キャンセル時にはスルーとする。
		if(fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)return;
		loadedFile = fc.getSelectedFile();
		if(loadedFile == null)return;
		
		try {
			// Any failure, including a file shorter than 32 bytes, reaches the user as an error
			// dialog showing the exception text.
			openTimeInfoFile(loadedFile);
		} catch (Exception ee) {
			JOptionPane.showMessageDialog(this,
					ee, "", JOptionPane.ERROR_MESSAGE);
			ee.printStackTrace();
		}
	}
	
	private void jButton1ActionPerformed(ActionEvent evt) {
		System.exit(1);
	}
	
	private void jButton2ActionPerformed(ActionEvent evt) {
		try {
			writeTimeInfoFile(loadedFile);
		} catch (Exception ee) {
			JOptionPane.showMessageDialog(this,
					ee, "", JOptionPane.ERROR_MESSAGE);
			ee.printStackTrace();
		}
	}
	
	private void writeTimeInfoFile(File file) throws Exception {
		// Nothing is parsed or written unless the user picks Yes in this confirmation.
		int ret = JOptionPane.showConfirmDialog(this,
				"DBの日時情報が変更されてしまいます。本当に変更しますか?",
				"",JOptionPane.YES_NO_OPTION);
		if(ret != JOptionPane.YES_OPTION)return;
		
		// Eight 4-byte ints fill exactly 32 bytes, in the order that openTimeInfoFile reads them
		// back.
		int bSize = 32;
		ByteBuffer  bbuf;
		bbuf = ByteBuffer.allocateDirect(bSize);
		// Little-endian, so a stored value of 1000 (0x3E8) becomes the bytes E8 03 00 00.
		bbuf.order(ByteOrder.LITTLE_ENDIAN);
		
		bbuf.rewind();
		String dateString = dateTextField.getText().trim();
		String sampTString = sampTimeTextField.getText().trim();
		String bufString = bufferSizeTextField.getText().trim();
		SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// Text that does not fit the pattern throws ParseException before the file is opened;
		// SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls
		// into the next year instead of failing.
		Date date = sd.parse(dateString);
		
		sd = new SimpleDateFormat("yyyy");
		// Each part is recovered by formatting the parsed date with a one-field pattern and
		// parsing the digits as an int; for 14:05:09 the hour, minute and second become 14, 5 and
		// 9.
		int year = Integer.parseInt(sd.format(date));
		bbuf.putInt(year);
		
		sd = new SimpleDateFormat("MM");
		int month = Integer.parseInt(sd.format(date));
		bbuf.putInt(month);
		
		sd = new SimpleDateFormat("dd");
		int day = Integer.parseInt(sd.format(date));
		bbuf.putInt(day);
		
		sd = new SimpleDateFormat("HH");
		int hour = Integer.parseInt(sd.format(date));
		bbuf.putInt(hour);
		
		sd = new SimpleDateFormat("mm");
		int min = Integer.parseInt(sd.format(date));
		bbuf.putInt(min);
		
		sd = new SimpleDateFormat("ss");
		int sec = Integer.parseInt(sd.format(date));
		bbuf.putInt(sec);
		
		// A non-numeric sampling time or buffer size throws NumberFormatException, also before the
		// file is opened.
		int sampTime = Integer.parseInt(sampTString);
		bbuf.putInt(sampTime);
		
		int bufferSize = Integer.parseInt(bufString);
		bbuf.putInt(bufferSize);
		
		
		RandomAccessFile raf = null;
		FileChannel channel = null;
		try {
			// rw mode starts at position 0 and does not truncate, so only the first 32 bytes are
			// overwritten and the rest of the file is kept; a file that does not exist is created.
			raf = new RandomAccessFile(file,  "rw");
			channel = raf.getChannel();
			
			
			// The putInt calls moved the position to 32; without rewinding, the buffer would have
			// no remaining bytes and nothing would be written.
			bbuf.rewind();
			channel.write(bbuf);
			JOptionPane.showMessageDialog(this,
					file.getAbsolutePath()+" is updated.\n"+dateString,
					"", JOptionPane.INFORMATION_MESSAGE);
			
			
		} finally {
			if(channel != null){
				channel.close();
			}
			if( raf != null)raf.close();
		}
		
		
	}
	
	/**
	 * Reads the whole file into one direct buffer and decodes the first eight little-endian ints
	 * into the three fields; any bytes after the first 32 are read but ignored.
	 */
	private void openTimeInfoFile(File file) throws Exception {
		
		RandomAccessFile raf = null;
		FileChannel channel = null;
		try {
			raf = new RandomAccessFile(file,  "r");
			channel = raf.getChannel();
			
			long fileSize = channel.size();
			// A ByteBuffer's capacity is an int, so larger files are rejected here.
			if(fileSize > Integer.MAX_VALUE){
				throw new Exception(fileSize + "is too big.");
			}
			int readsize;
			int bSize = (int)fileSize;
			ByteBuffer  bbuf;
			bbuf = ByteBuffer.allocateDirect(bSize);
			
			// read returns 0 once the buffer is full and -1 at end of file, so the loop stops in
			// either case; each count is printed.
			do{
				readsize = channel.read(bbuf);
				System.out.println(readsize);
			}while(readsize != -1 && readsize != 0);
			
			// Byte order matters only for decoding, so setting it after the reads is enough;
			// rewind moves back to offset 0.
			bbuf.order(ByteOrder.LITTLE_ENDIAN);
			bbuf.rewind();
			
			// A file shorter than 32 bytes throws BufferUnderflowException at one of these reads,
			// so the text fields keep their old values.
			int year = bbuf.getInt();
			System.out.println("year="+year);
			int month = bbuf.getInt();
			System.out.println("month="+month);
			int day = bbuf.getInt();
			System.out.println("day="+day);
			int hour = bbuf.getInt();
			System.out.println("hour="+hour);
			int min = bbuf.getInt();
			System.out.println("min="+min);
			int sec = bbuf.getInt();
			System.out.println("sec="+sec);
			int sampTime = bbuf.getInt();
			System.out.println("sampTime="+sampTime);
			int bufferSize = bbuf.getInt();
			System.out.println("buffer="+bufferSize);
			
			// Numbers are joined without zero padding, so a month of 5 shows as 5, not 05; the
			// Save pattern still parses the unpadded form.
			String dateTime = year+"/"+month+"/"+day+" "+hour+":"+min+":"+sec;
			dateTextField.setText(dateTime);
			sampTimeTextField.setText(""+sampTime);
			bufferSizeTextField.setText(""+bufferSize);
			
		} finally {
			if( raf != null)raf.close();
			if(channel != null)channel.close();
		}
		
		
		
	}
	
	
	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		
		try {
			// Nimbus is chosen if it is installed, but the system look and feel set just below
			// replaces it whenever that call succeeds.
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			Logger.getLogger(TimeInfoEditor.class.getName()).log(Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			Logger.getLogger(TimeInfoEditor.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			Logger.getLogger(TimeInfoEditor.class.getName()).log(Level.SEVERE, null, ex);
		} catch (UnsupportedLookAndFeelException ex) {
			Logger.getLogger(TimeInfoEditor.class.getName()).log(Level.SEVERE, null, ex);
		}
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// The frame is built and shown on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new TimeInfoEditor().setVisible(true);
			}
		});
	}
	
    private JTextField bufferSizeTextField;
    /**
     * Holds the date and time as yyyy/MM/dd HH:mm:ss, the pattern that writeTimeInfoFile parses.
     */
    private JTextField dateTextField;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JMenu jMenu1;
    private JMenuBar jMenuBar1;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JTextField jTextField2;
    private JTextField sampTimeTextField;
	
}
