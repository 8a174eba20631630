/*
 * Stand-in for the maker's database writer, which this repo does not hold: only the members that
 * TextDataToDBApp and MicroSecDBMaker use. A DB folder holds the tag list, the 32-byte time-info
 * file (eight little-endian ints: year, month, day, hour, minute, second, sampling time in
 * microseconds, buffer size) and one data file per tag (element count, ring start address, then
 * the floats).
 */
package agc.dbController;

import agc.tool.accessdatabase.dBProp;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

public class WriteDataToCustmizeTypeDB {

    public static final String TAG_LIST_FILE = "taglist.csv";
    public static final String TIME_INFO_FILE = "timeinfo.inf";
    public static final String DATA_FILE_SUFFIX = ".dat";

    public dBProp dbprop;
    public String errorString = "";
    public int errorCode = 0;

    private boolean isBigEndian = false;
    private boolean silentMode = false;
    private boolean confirmStartDate = true;
    private Date timeInfoDate = null;

    public void setSilentMode(boolean silent) {
        silentMode = silent;
    }

    public void setConfirmStartDateWhenFirstDataWriting(boolean confirm) {
        confirmStartDate = confirm;
    }

    public boolean isBigEndian() {
        return isBigEndian;
    }

    /** The date is written into the time-info file by the next addData. */
    public void setTimeInfoDate(Date date) {
        timeInfoDate = date;
    }

    /** Writes data into the tag's data file from element startIndex on. */
    public boolean addData(int startIndex, float[] data, String tagName) {
        File dataFile = new File(dbprop.pleasureRoutePath, tagName + DATA_FILE_SUFFIX);
        if (!dataFile.isFile()) {
            errorCode = 1;
            errorString = "Data file not found: " + dataFile.getAbsolutePath();
            return false;
        }
        try {
            if (timeInfoDate != null) {
                if (!confirmStartDate || silentMode || JOptionPane.showConfirmDialog(null,
                        "Start date " + timeInfoDate + " is written to the DB.", "",
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    writeTimeInfo(new File(dbprop.pleasureRoutePath, TIME_INFO_FILE), timeInfoDate);
                }
                timeInfoDate = null;
            }
            ByteBuffer bbuf = ByteBuffer.allocate(4 * data.length)
                    .order(isBigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
            bbuf.asFloatBuffer().put(data);
            RandomAccessFile raf = new RandomAccessFile(dataFile, "rw");
            try {
                raf.seek(8 + 4L * startIndex);
                raf.write(bbuf.array());
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            errorCode = 2;
            errorString = e.toString();
            return false;
        }
        return true;
    }

    /** Writes the date fields, then the given ints, from the head of the time-info file. */
    public static void writeTimeInfo(File file, Date date, int... rest) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        ByteBuffer bbuf = ByteBuffer.allocate(24 + 4 * rest.length).order(ByteOrder.LITTLE_ENDIAN);
        bbuf.putInt(cal.get(Calendar.YEAR)).putInt(cal.get(Calendar.MONTH) + 1)
                .putInt(cal.get(Calendar.DAY_OF_MONTH)).putInt(cal.get(Calendar.HOUR_OF_DAY))
                .putInt(cal.get(Calendar.MINUTE)).putInt(cal.get(Calendar.SECOND));
        for (int value : rest) {
            bbuf.putInt(value);
        }
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            raf.write(bbuf.array());
        } finally {
            raf.close();
        }
    }
}
