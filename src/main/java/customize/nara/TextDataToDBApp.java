/*
 * Converts a whitespace-delimited text data file into a database folder, through a Swing window
 * where the user picks the input file, the output folder and a database name. The input file can
 * be chosen with a chooser or dropped onto its field. execute checks these inputs, then starts a
 * monitor thread and a worker thread and blocks in a modal progress dialog. The worker parses the
 * header into shared fields (start time, channel names, sample interval), counts the data rows,
 * and passes this layout to MicroSecDBMaker.makeDBInfoOnly. It then writes a location file and
 * streams the rows, 2000 at a time and one channel per call, to wd.addData. The worker and the
 * timer share progress_percent, progress_msg and pdialog.isCancel, and the last used folders
 * persist in FileDialog.properties.
 */
package customize.nara;

import agc.dbController.WriteDataToCustmizeTypeDB;
import agc.tool.accessdatabase.dBProp;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;

/**
 * One frame holds both the form and the state of a single conversion run; the fields below are
 * overwritten at the start of each run.
 */
public class TextDataToDBApp extends javax.swing.JFrame {
	/**
	 * Stays null until the worker thread creates it; a new instance is made for every run.
	 */
	MicroSecDBMaker maker1 = null;
	/**
	 * Created once and reused across runs; writeDataToDB replaces its dbprop each time.
	 */
	WriteDataToCustmizeTypeDB wd = new WriteDataToCustmizeTypeDB();
	dBProp dbprop;

	/**
	 * Set by execute on the event thread before the worker threads start, then only read by the
	 * worker.
	 */
	private File outputFolder = null;
	private File inputTextFile;

	private String dbname;
	/**
	 * Always outputFolder joined with dbname; execute refuses to run when this folder already
	 * exists.
	 */
	private File pleasureRoutePath;

	/**
	 * After loadHeader both arrays have chNum entries; tagName holds "Tag-1" to "Tag-n" and
	 * channelName holds the names with any unit appended.
	 */
	private String[] tagName;
	private String[] channelName;
	/**
	 * Maps the first token of each header line to the whole trimmed line. A key that appears twice
	 * keeps the later line.
	 */
	private HashMap<String,String> headerMap = new HashMap<String,String>();

	private int chNum;
	private Date startDate;
	/**
	 * The number of data rows after the header, counted by loadHeaderAndDataNum; writeDataToDB
	 * reads exactly this many rows.
	 */
	private int sampNum;
	/**
	 * The Delta_X interval in seconds times one million, truncated to an int.
	 */
	private int sampTimeMicroSec;
	private SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/**
	 * Formats the progress percentage with one decimal place, so 44.444 becomes "44.4".
	 */
	DecimalFormat dform = new DecimalFormat("############0.0");

	/** Creates new form TextDataToDBApp */
	public TextDataToDBApp() {
		// Must run first, because the drop target and loadProperties both write to the text fields
		// it creates.
		initComponents();

		try{
			makeDropTargetToInputTextField();
		}catch(Exception ee){
			JOptionPane.showMessageDialog(this, ee,"",JOptionPane.ERROR_MESSAGE);
		}
		
		// A missing or unreadable properties file is silently ignored, so a first run starts with
		// empty folder fields.
		try{
			loadProperties();
		}catch(Exception e1){
		}
	}
	
	/**
	 * Installs a drop target on the input field that accepts exactly one file. It fills in the
	 * database name from the file name only when that field is still blank.
	 */
	private void makeDropTargetToInputTextField()throws Exception{
		DropTarget target = new DropTarget();
		target.addDropTargetListener( new DropTargetListener() {

            @Override
			public void drop(DropTargetDropEvent dtde) {
                // The drop has to be accepted before the transferable's data may be read.
                dtde.acceptDrop(dtde.getDropAction()); // DnDに対する受け入れ準備

                try {
                    Transferable trans = dtde.getTransferable();
                    DataFlavor[] flavors = trans.getTransferDataFlavors();
                    // Every offered flavor is checked; only the file-list flavor is handled, and
                    // anything else is dropped without effect.
                    for (int i = 0; i < flavors.length; i++) {
                        if (flavors[i].isFlavorJavaFileListType()) {
                            // ドラックされたものがファイルの場合
                            List list = (List) trans.getTransferData(flavors[i]);
                            // Only a single file is taken; an empty list or two or more files
                            // bring up the same error dialog.
                            if(list.size()==1){

                                File file = (File) list.get(0);
                                try {
                                    inputFileTextField.setText(file.getAbsolutePath());
                                    if(dbNameTextField.getText().trim().equals("")){
                                        // For example, "run01.txt" gives "run01". A name the user
                                        // has already typed is kept, whereas the browse button
                                        // always overwrites it.
                                        dbNameTextField.setText(removeSuffix(file.getName()));
                                    }
                                }catch(Exception e) {
                                	e.printStackTrace();
                                    JOptionPane.showMessageDialog(null, e,"",JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                            }else{
                                JOptionPane.showMessageDialog(null, "2つ以上のファイルはドロップできません。","",JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                } catch (UnsupportedFlavorException ufe) {
                    ufe.printStackTrace();
                } finally {
                    // Reports the drop as complete in every case, including errors and rejected
                    // multi-file drops.
                    dtde.dropComplete(true);// DnDの完了通知
                }
            }

            // The drag-feedback callbacks are no-ops, so the drop action is accepted as offered.
            @Override
			public void dragEnter(DropTargetDragEvent dtde) {
            }
            @Override
			public void dragOver(DropTargetDragEvent dtde) {
            }
            @Override
			public void dropActionChanged(DropTargetDragEvent dtde) {
            }
            @Override
			public void dragExit(DropTargetEvent dte) {
            }
        });
		
		//JTextFieldにDropTargetを設定
		inputFileTextField.setDropTarget(target);
	}

    
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {
        // Builds the form: an input-file panel, an output panel with folder and name fields, and
        // the run and end buttons.
        jPanel1 = new javax.swing.JPanel();
        inputFileTextField = new javax.swing.JTextField();
        refButton = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        outputFolderTextField = new javax.swing.JTextField();
        ref2Button = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        dbNameTextField = new javax.swing.JTextField();
        jButton3 = new javax.swing.JButton();
        exeButton = new javax.swing.JButton();

        // Closing the window exits the JVM directly, so the folder properties are saved only by
        // the end button or after a run.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("PLEASURE DB変換(サンプル大学殿)");

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("入力データファイル"));
        inputFileTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inputFileTextFieldActionPerformed(evt);
            }
        });

        refButton.setText("参照");
        refButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refButtonActionPerformed(evt);
            }
        });

        jLabel2.setText("テキストデータファイル名");

        // The input panel lays out its label, file field and browse button in one row; only the
        // field stretches.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(inputFileTextField, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(refButton)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(inputFileTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(refButton)
                    .addComponent(jLabel2))
                .addContainerGap(18, Short.MAX_VALUE))
        );

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("出力データベース"));
        jLabel1.setText("出力パス名");

        ref2Button.setText("参照");
        ref2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ref2ButtonActionPerformed(evt);
            }
        });

        jLabel3.setText("データベース名(フォルダ名)");

        // The output panel stacks two rows, folder and database name, which share one browse
        // button beside the folder field.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addGap(62, 62, 62)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(dbNameTextField)
                    .addComponent(outputFolderTextField, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(ref2Button)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(ref2Button)
                    .addComponent(outputFolderTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(dbNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(18, Short.MAX_VALUE))
        );

        jButton3.setText("終了");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        exeButton.setText("データベース作成実行");
        exeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exeButtonActionPerformed(evt);
            }
        });

        // The main layout stacks the two panels and right-aligns the run and end buttons below
        // them.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(exeButton)
                        .addGap(18, 18, 18)
                        .addComponent(jButton3)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton3)
                    .addComponent(exeButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The packed size is what main later uses to center the frame on screen.
        pack();
    }

	/**
	 * Pressing Enter in the input field does nothing; the path is read only when the run starts.
	 */
	private void inputFileTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
		// A failure to save is discarded so that the exit always happens, with status 1.
		try{saveProperties();}catch(Exception e2){}
		System.exit(1);
	}
	
    /**
     * The last used folders; they are loaded at startup and written again by saveProperties.
     */
    String inputFileFolderData ="";
    String outputFolderData ="";
    /**
     * One Properties instance is shared by load and save, so any other keys read from the file are
     * written back unchanged.
     */
    Properties prop = new Properties();

    /**
     * Stores the input file's parent folder and the output folder as absolute paths. With an empty
     * input field getParentFile returns null and this throws; both callers discard the exception,
     * so nothing is saved.
     */
    private void saveProperties()throws Exception{
    	File tmp = new File(inputFileTextField.getText().trim());
    	tmp = tmp.getParentFile();
        prop.put("inputFileFolderData", tmp.getAbsolutePath());

        tmp = new File(outputFolderTextField.getText().trim());
        prop.put("outputFolderData", tmp.getAbsolutePath());

        //プロパティの保存
        try(FileOutputStream out = new FileOutputStream("FileDialog.properties")){
        	prop.store(out, "FileDialog properties");
        }
        
    }
    
    /**
     * Points each file chooser at its remembered folder and puts the remembered output folder into
     * its field.
     */
    private void loadProperties()throws Exception{
    	try(FileInputStream in = new FileInputStream("FileDialog.properties")){
    		prop.load(in);
    	}
        inputFileFolderData = prop.getProperty("inputFileFolderData");
        outputFolderData = prop.getProperty("outputFolderData");


        if(inputFileFolderData != null) fc1.setCurrentDirectory(new File(inputFileFolderData));
        if(outputFolderData != null) fc2.setCurrentDirectory(new File(outputFolderData));

        // When the key is absent this receives null, which leaves the field empty.
        outputFolderTextField.setText(outputFolderData);
    }

	/**
	 * Cuts at the last dot: "a.b.txt" gives "a.b". A name with no dot, or whose only dot is its
	 * first character such as ".data", is returned unchanged.
	 */
	private String removeSuffix(String filename){
		int last = filename.lastIndexOf(".");
		if(last <= 0) return filename;
		return filename.substring(0,last);
	}

	/**
	 * Kept as a field so the chooser opens in the folder it used last time.
	 */
	JFileChooser fc1 = new JFileChooser();
	private void refButtonActionPerformed(java.awt.event.ActionEvent evt) {
		fc1.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The dialog's return code is not checked; the field is filled whenever a selected file is
		// present.
		fc1.showOpenDialog(this);
		if(fc1.getSelectedFile() != null){
			inputFileTextField.setText(fc1.getSelectedFile().getAbsolutePath());
			// Unlike a drop, choosing a file here always replaces the database name.
			dbNameTextField.setText(removeSuffix(fc1.getSelectedFile().getName().trim()));
		}
	}

	JFileChooser fc2 = new JFileChooser();
	private void ref2ButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Only directories can be picked, because the database folder is created inside the chosen
		// one.
		fc2.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc2.showOpenDialog(this);
		if(fc2.getSelectedFile() != null) outputFolderTextField.setText(fc2.getSelectedFile().getAbsolutePath());
	}

	/**
	 * execute does not return until the progress dialog is hidden, so the properties are saved
	 * after the run ends, fails or is cancelled. Validation errors are shown in a dialog and still
	 * lead to a save.
	 */
	private void exeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try{
        	execute();
        }catch(Exception ee){
        	JOptionPane.showMessageDialog(this, ee,"",JOptionPane.ERROR_MESSAGE);
            ee.printStackTrace();
        }
        try{
        	saveProperties();
        }catch(Exception e2){}
	}

	/**
	 * Checks, in order: the input path is non-blank and exists, the output folder is non-blank and
	 * exists, the name is non-blank, and the target database folder does not exist yet. The first
	 * failing check throws with its message.
	 */
	private void execute()throws Exception{
		if(inputFileTextField.getText().trim().equals("")) throw new Exception("入力ファイル名が空白です。");
		inputTextFile = new File(inputFileTextField.getText().trim());
		if(!inputTextFile.exists()) throw new Exception("指定された入力ファイルが存在しません。\n" + inputTextFile.getAbsolutePath());

		if(outputFolderTextField.getText().trim().equals("")) throw new Exception("出力フォルダー名が空白です。");
		outputFolder = new File(outputFolderTextField.getText().trim());
		if(!outputFolder.exists()) throw new Exception("指定された出力フォルダーが存在しません。\n" + outputFolder.getAbsolutePath());

		dbname = dbNameTextField.getText().trim();
		if(dbname.equals("")) throw new Exception("データベース名が空白です。");

		// For example, an output folder "C:\out" and the name "run01" give "C:\out\run01", which
		// must not already exist.
		pleasureRoutePath = new File(outputFolder, dbname);
		if(pleasureRoutePath.exists()) throw new Exception("データベースフォルダーが既に存在します。\n" + pleasureRoutePath.getAbsolutePath());

        // The worker threads start once the modal dialog is shown, so the worker cannot hide it
        // before it appears. setVisible(true) blocks this event thread until the dialog is hidden,
        // either by the worker when it finishes or on cancel.
        MonitorThread mtask = new MonitorThread(this);
        TaskThread task = new TaskThread(this);

        java.awt.EventQueue.invokeLater(new Runnable() {
        	public void run() {
        		mtask.start();
        		task.start();
        	}
        });

        // Centers the dialog over the frame. A frame at (100,100) sized 600x400 and a dialog of
        // 300x100 give (100+150, 100+150) = (250,250).
        Point f_point = this.getLocation();
        Dimension f_size = this.getSize();
        Dimension p_size = pdialog.getSize();
        pdialog.setLocation(f_point.x + (f_size.width - p_size.width)/2, f_point.y + (f_size.height - p_size.height)/2);

        // Must be reset before each run, because a successful writeDataToDB leaves the flag true.
        pdialog.isCancel=false;
        pdialog.setVisible(true);

        // Runs only after the modal dialog has been hidden. It clears the bar for the next run.
        pdialog.setProgress(0);
        if(pdialog.isCancel){
        	pdialog.setVisible(false);
        }
	}

    /**
     * Modal and owned by this frame. Every worker loop reads its isCancel flag and stops as soon
     * as the flag is true.
     */
    ProgressDialog pdialog = new ProgressDialog(this, true);
    /**
     * Written only by the worker thread and read by the timer task, which copies them into the
     * dialog.
     */
    float progress_percent;
    String progress_msg = "";

    /**
     * run only schedules the timer and returns; the polling itself runs on the Timer's own thread.
     */
    class MonitorThread extends Thread {
        TextDataToDBApp parent;
        Timer mtimer = null;
        Date current;
        SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        public MonitorThread(TextDataToDBApp parent) {
            this.parent = parent;
        }

        @Override
		public void run() {
            MTask mtask = new MTask(parent);
            mtimer = new Timer();
            // The timer pushes progress_percent and progress_msg to the dialog every 200 ms. The
            // worker thread only writes these fields and never touches the bar directly. The timer
            // cancels itself once the dialog is hidden.
            mtimer.schedule(mtask, 0, 200L);
        }

        class MTask extends TimerTask {
            TextDataToDBApp parent;
            MTask(TextDataToDBApp parent) {
                this.parent = parent;
            }

            @Override
			public void run() {
                current = new Date();
                // The tick that finds the dialog hidden still pushes the values once before the
                // timer stops.
                if(!pdialog.isVisible()) mtimer.cancel();

                // The cast truncates, so 44.9 percent shows as 44.
                pdialog.setProgress((int)(progress_percent));
                pdialog.setLabel(progress_msg);
            }
        }
    }
	
	/**
	 * Runs the whole conversion off the event thread: first the header parse and row count, then
	 * the structure creation, then the data write. It stops early on cancel.
	 */
	public class TaskThread extends Thread{
		TextDataToDBApp parent;
		public TaskThread(TextDataToDBApp parent){
			this.parent = parent;
		}
		@Override
		public void run(){
			try{
				// On cancel this returns normally instead of throwing, so the next check is what
				// keeps the database from being created.
				loadHeaderAndDataNum(inputTextFile);//ヘッダー読み込みと行数を含めたヘッダー解析を行う。
				if(pdialog.isCancel) return;
				
				//DB構造情報のみ作成
				maker1 = new MicroSecDBMaker();
				maker1.isEmptyDBMode = true;
				// Receives the row count, the interval in microseconds, the output folder, the
				// name and the two name arrays, all filled by the header parse just before.
				maker1.makeDBInfoOnly(sampNum,sampTimeMicroSec,outputFolder.getAbsolutePath(),
						dbname,tagName,channelName);
				System.out.println("MicroSec DB is made.");
				writeDataToDB();
			}catch(Exception e){
				// Any failure in the parse, the creation or the write ends up here as an error
				// dialog.
				JOptionPane.showMessageDialog(parent, e,"",JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Writes the location file, sets up wd from it with the header's start time, then re-reads the
	 * input and hands each block of rows to wd one channel at a time.
	 */
	private void writeDataToDB()throws Exception{
		Date exeStartDate = new Date();
		
		File plslocFile;
		WindowsInformation wintool = new WindowsInformation();
		// The location file goes into the "location" subfolder of the reported install folder, or
		// into the working directory as "<dbname>.plsloc" when none is reported.
		String plsFolder = wintool.getPleasureInstallFolder();
		if(plsFolder == null || plsFolder.trim().equals("")){
			plslocFile = new File(dbname + ".plsloc");
		}else{
			plslocFile = new File(plsFolder, "location" + File.separator + dbname + ".plsloc");
		}
		
		makePlslocFile(plslocFile);
		// Reads the location file just written, so makePlslocFile has to come first.
		dbprop = new dBProp(plslocFile.getAbsolutePath());
		wd.dbprop = dbprop;
		wd.setSilentMode(true);
		wd.setConfirmStartDateWhenFirstDataWriting(false);//指定したStartDateで書き込みを行う。（初回書き込み時の時刻確認は行わない）
		
		System.out.println("wd.isBigEndian=" + wd.isBigEndian());
		
		wd.setTimeInfoDate(startDate);
    	
		// Splits the rows into full blocks and a remainder. For 4500 rows, loop is 2 and amari is
		// 500; for 4000 rows, amari is 0 and the final pass gets an empty block.
		int buffer = 2000;
		int loop = sampNum / buffer;
		int amari = sampNum % buffer;
		
		Vector<String> dataLineVect = new Vector<String>();
		
		BufferedReader br = new BufferedReader(new FileReader(inputTextFile));
		// Parses the header again only to move the reader past it. This also rebuilds tagName,
		// channelName and headerMap with the same contents as before.
		loadHeader(br);//ヘッダー読み飛ばし
		float[][] data = null;
		int prog_row_number = 0;
		
		for(int l = 0; l < loop; l++){
			dataLineVect.clear();
			for(int i = 0; i < buffer; i++){
				String line = br.readLine();
				dataLineVect.addElement(line);
			}
			
			data = getDataFromTextLine(dataLineVect);

			System.out.println("buffer*l=" + (buffer*l));
			for(int j = 0; j < tagName.length; j++){
				// The first argument is the index of the block's first row, so block 1 starts at
				// row 2000. A false return ends the run with wd's error text and code.
				if(!wd.addData(buffer*l, data[j],tagName[j])){
					br.close();
					throw new Exception("WriteError." + wd.errorString + "\nerrorCode=" + wd.errorCode);
				}
				// Cancel is checked after each channel, so the channels of the current block that
				// were already written stay written.
				if(pdialog.isCancel){
					br.close();
					pdialog.setVisible(false);
			        pdialog.setProgress(0);
			        pdialog.setLabel("");
					JOptionPane.showMessageDialog(this, "キャンセルされました。","",JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
			
			// After the first block of 4500 rows: 100*2000/4500 = 44.444, and the message shows
			// "44.4%" and "2000/4500".
			prog_row_number = (l+1)*buffer;
			progress_percent = 100.0F * prog_row_number / sampNum;
			progress_msg = "DB書込進捗:" + dform.format(progress_percent) + "%　" + prog_row_number + "/" + sampNum;
		}
		
		
		
		//残部
		dataLineVect.clear();
		// Reads the last amari rows, which never fill a whole block.
		for(int i = 0; i < amari; i++){
			String line = br.readLine();
			dataLineVect.addElement(line);
		}
		br.close();
		
		data = getDataFromTextLine(dataLineVect);
		
		System.out.println("buffer*l=" + (buffer*loop));
		for(int j = 0; j < tagName.length; j++){
			// The remainder starts right after the full blocks; for 4500 rows this offset is
			// 2*2000 = 4000.
			if(!wd.addData(buffer*loop, data[j],tagName[j])){
				throw new Exception("WriteError." + wd.errorString + "\nerrorCode=" + wd.errorCode);
			}
			if(pdialog.isCancel){
				pdialog.setVisible(false);
		        pdialog.setProgress(0);
		        pdialog.setLabel("");
				JOptionPane.showMessageDialog(this, "キャンセルされました。","",JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}
		
		
		progress_msg = sampNum + "行目書き込み終了";
		progress_percent = 100;
				
		// Setting the flag and hiding the dialog ends the timer and releases execute from its
		// blocking setVisible call.
		pdialog.isCancel = true;
		pdialog.setVisible(false);
        pdialog.setLabel("");
		pdialog.setProgress(0);

		Date exeEndDate = new Date();
		// Milliseconds are cut to whole seconds, so 2750 ms is reported as 2 seconds.
		long procMSec = exeEndDate.getTime()-exeStartDate.getTime();
		procMSec /= 1000;
		
		JOptionPane.showMessageDialog(this, "DB書き込みが終了しました。\n処理時間は" + (procMSec) + "秒です。","",JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Returns data indexed [channel][row]. Each line is split on spaces and tabs, and its first
	 * tagName.length tokens are read in column order. Extra tokens are ignored, and a missing or
	 * non-numeric token gives -9999; with three channels, "1.5 abc" yields 1.5, -9999 and -9999.
	 */
	private float[][] getDataFromTextLine(Vector<String> lineVect)throws Exception{
		float[][] data = new float[tagName.length][lineVect.size()];
		
		for(int i = 0; i < lineVect.size(); i++){
			StringTokenizer st = new StringTokenizer(lineVect.elementAt(i), " \t");
			for(int j = 0; j < tagName.length; j++){
				try{
					data[j][i] = Float.valueOf(st.nextToken().trim()).floatValue();
				}catch(Exception ne){
					data[j][i] = -9999;
				}
			}
		}
		
		return data;
	}
	
	/**
	 * Writes four "key,value" lines: the location name, the database folder path and two fixed
	 * info file names. An existing file of the same name is replaced.
	 */
	private void makePlslocFile(File plslocFile)throws Exception{
		PrintWriter pr = null;
		try{
			pr = new PrintWriter(new BufferedWriter(new FileWriter(plslocFile)));
			
			pr.println("locationname," + dbname);
			pr.println("pleasureroutepath," + pleasureRoutePath.getAbsolutePath());
			pr.println("trendinfofile,trendgraph.inf");
			pr.println("guiinfofile,gui.inf");
			
		}catch(Exception e){
			throw e;
		}finally{
			// Closes the writer whether or not writing failed, so the file is flushed before
			// dBProp reads it.
			if(pr !=null) pr.close();
			pr = null;
		}
	}
	
	/**
	 * データ行数チェック情報とヘッダー読み込みを行う。
	 * @throws Exception
	 */
	private void loadHeaderAndDataNum(File inputTextFile) throws Exception{
		// Reads the whole file once to count the rows after the header, and shows the running
		// count through progress_msg.
		BufferedReader br = null;
		try{
			br = new BufferedReader(new FileReader(inputTextFile));
			progress_msg = "ヘッダー情報をロード";
			loadHeader(br);
			int rowCount = 0;
	        String line;
	        while((line = br.readLine()) != null){
	        	rowCount++;
	        	progress_msg = "データ行数確認中:" + rowCount;
	        	// Checked once per row. On cancel the method returns without setting sampNum, and
	        	// TaskThread then stops before creating anything.
	        	if(pdialog.isCancel){
					pdialog.setVisible(false);
			        pdialog.setProgress(0);
			        pdialog.setLabel("");
					JOptionPane.showMessageDialog(this, "キャンセルされました。","",JOptionPane.INFORMATION_MESSAGE);
					return;
				}
	        }
			System.out.println("rowCount=" + rowCount);
			// Every line after the header is a data row. writeDataToDB reads exactly this many
			// lines after loadHeader, so the two methods must agree on where the header ends. A
			// file with 10 lines after the header gives sampNum 10.
			sampNum = rowCount;
		}catch(Exception ee){
			throw ee;
		}finally{
			br.close();
		}
	}
	
	/**
	 * Collects header lines up to a first "***End_of_Header***" marker, then up to a second one,
	 * plus the single line that follows the second. The reader is left on the first data row. If a
	 * marker is missing the read reaches the end of the file, and the null added below makes the
	 * tokenizing loop throw.
	 */
	private void loadHeader(BufferedReader br) throws Exception{
		Vector<String> headerVector = new Vector<String>();
        String line;
        while((line = br.readLine()) != null && !line.trim().equals("***End_of_Header***")){
        	headerVector.addElement(line);
        }
        while((line = br.readLine()) != null && !line.trim().equals("***End_of_Header***")){
        	headerVector.addElement(line);
        }
        // The line after the second marker is kept as header, so it is neither counted nor written
        // as data.
        line = br.readLine();//最後の***End_of_Header***の次の行
        headerVector.addElement(line);
        
        headerMap.clear();
        for(int i = 0; i < headerVector.size(); i++){
        	line = headerVector.elementAt(i);
        	StringTokenizer st = new StringTokenizer(line.trim(), " \t");
        	// Lines with fewer than two tokens cannot carry a value and are skipped.
        	if(st.countTokens() >= 2){
        		headerMap.put(st.nextToken().trim(), line.trim());
        	}
        }
        
        String date = headerMap.get("Date");
        if(date == null) throw new Exception("Date情報がロードできません。");
        // Each keyed line is "key value ...". The first token is skipped and the second taken, so
        // Date and Time must match "yyyy/MM/dd" and "HH:mm:ss" once joined with a space.
        StringTokenizer st = new StringTokenizer(date, " \t");
        st.nextToken();
        date = st.nextToken();

        String time = headerMap.get("Time");
        if(time == null) throw new Exception("Time情報がロードできません。");
        st = new StringTokenizer(time, " \t");
        st.nextToken();
        time = st.nextToken();

        startDate = sd.parse(date + " " + time);
       
        
        String tmp = headerMap.get("Channels");
        if(tmp == null) throw new Exception("Channels情報がロードできません。");
        st = new StringTokenizer(tmp, " \t");
        st.nextToken();
        // A non-numeric count throws NumberFormatException, and zero or a negative count is
        // rejected just below.
        chNum = Integer.parseInt(st.nextToken());
        if(chNum <= 0) throw new Exception("チャンネル数が正数ではありません。" + chNum);
        
        tagName = new String[chNum];
        channelName = new String[chNum];
        
       
        // After the key, X_Value must supply at least chNum channel names; fewer throws, and any
        // extra are ignored.
        tmp = headerMap.get("X_Value");
        if(tmp == null) throw new Exception("X_Value情報がロードできません。(1)");
        st = new StringTokenizer(tmp, " \t");
        st.nextToken();
        
        for(int i = 0; i < chNum; i++){
        	if(st.hasMoreTokens()){
        		channelName[i] = st.nextToken().trim();
        	}else{
        		throw new Exception("X_Value情報がロードできません。(2)");
        	}
        }
        
        
        // Units are optional. A missing Y_Unit_Label line, or a short one, leaves those channels
        // with an empty unit.
        tmp = headerMap.get("Y_Unit_Label");
        if(tmp == null){
        	for(int i = 0; i < chNum; i++){
        		tagName[i] = "";
        	}
        }else{
            st = new StringTokenizer(tmp, " \t");
            st.nextToken();
            for(int i = 0; i < chNum; i++){
            	if(st.hasMoreTokens()){
            		tagName[i] = st.nextToken().trim();
            	}else{
            		tagName[i] = "";
            	}
            }
        }
        
        
        //単位名をchannel名に統合し、tag名は連番にする
        for(int i = 0; i < chNum; i++){
        	if(!tagName[i].equals("")){
        		channelName[i] = channelName[i] + "(" + tagName[i] + ")";
        	}
        	tagName[i] = "Tag-" + (i+1);
        }
        

        tmp = headerMap.get("Delta_X");
        if(tmp == null) throw new Exception("Delta_X情報がロードできません。");
        st = new StringTokenizer(tmp, " \t");
        st.nextToken();
        tmp = st.nextToken();
        // Converts seconds to whole microseconds, so 0.5 gives 500000, and any interval below one
        // microsecond becomes 0.
        float sampSec = Float.valueOf(tmp).floatValue();
        sampTimeMicroSec = (int)(sampSec * 1000000);

        System.out.println("StartDate=" + sd.format(startDate));
        System.out.println("ChannelNum=" + chNum);
        System.out.println("SampTimeMicroSec=" + sampTimeMicroSec);

        for(int i = 0; i < chNum; i++){
        	System.out.println(tagName[i] + "   " + channelName[i]);
        }
	}
	
	
	/**
	* @param args the command line arguments
	*/
	public static void main(String args[]) {
		// A look-and-feel failure is only printed; the window then opens with the default look.
		try { 
			UIManager.getInstalledLookAndFeels();
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) { 
			e.printStackTrace();
		}
		java.awt.EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				TextDataToDBApp frame = new TextDataToDBApp();
				// Clamps the packed size to the screen before centering. A 700x300 frame on a
				// 1920x1080 screen is placed at (610,390).
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension frameSize = frame.getSize();
				if(frameSize.height > screenSize.height){
					frameSize.height = screenSize.height;
				}
				if(frameSize.width > screenSize.width){
					frameSize.width = screenSize.width;
				}
				frame.setLocation((screenSize.width -frameSize.width)/2,(screenSize.height -frameSize.height)/2);
				frame.setVisible(true);
			}
		});
	}
	
	
	
	
	
	// Variables declaration
	private javax.swing.JTextField dbNameTextField;
	/**
	 * Created in initComponents and null before it runs.
	 */
	private javax.swing.JButton exeButton;
	private javax.swing.JTextField inputFileTextField;
	private javax.swing.JButton jButton3;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JTextField outputFolderTextField;
	private javax.swing.JButton ref2Button;
	private javax.swing.JButton refButton;
	// End of variables declaration
	
}
