/*
 * Runs the text-to-database conversion end to end through the form. run fills in the input file,
 * output folder and DB name by reflection, clicks the execute button and answers the option pane
 * that reports the result. The tests read back the tag data files, the time-info ints, the tag
 * list and the .plsloc file. They also check refusals for a missing Date line, an existing DB
 * folder and a blank file name. A last test calls addData directly for a tag with no data file.
 */
package customize.nara;

import static org.junit.jupiter.api.Assertions.*;

import agc.dbController.WriteDataToCustmizeTypeDB;
import agc.tool.accessdatabase.dBProp;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.Swing;

class TextDataToDBAppTest {

    /**
     * The header gives a date and time, two channels named Temp and Press with units degC and kPa,
     * and a Delta_X of 0.001 for each.
     */
    static final String HEADER = "Date\t2026/12/01\nTime\t10:20:30\n***End_of_Header***\nChannels\t2\n"
            + "X_Value\tTemp\tPress\nY_Unit_Label\tdegC\tkPa\nDelta_X\t0.001\t0.001\n***End_of_Header***\nTemp\tPress\n";
    static final String DB = "textdatatodbapptest";

    @TempDir
    Path tmp;

    @AfterEach
    void removePlsloc() {
        // The .plsloc file is written to the working folder rather than the temp folder, so it is
        // deleted after each test.
        new File(DB + ".plsloc").delete();
    }

    private TextDataToDBApp app;

    private String run(String text, String inputName) throws Exception {
        Path input = tmp.resolve("input.txt");
        Files.write(input, text.getBytes());
        SwingUtilities.invokeAndWait(() -> app = new TextDataToDBApp());
        ((JTextField) Swing.field(app, "inputFileTextField")).setText(inputName == null ? input.toString() : inputName);
        ((JTextField) Swing.field(app, "outputFolderTextField")).setText(tmp.toString());
        ((JTextField) Swing.field(app, "dbNameTextField")).setText(DB);
        JButton run = Swing.field(app, "exeButton");
        // The click is queued rather than awaited, because it ends in an option pane that answer
        // must close from this thread.
        SwingUtilities.invokeLater(run::doClick);
        return Swing.answer(JOptionPane.OK_OPTION);
    }

    private static ByteBuffer read(File file) throws Exception {
        return ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    void convertsEveryRowIntoTheDatabase() throws Exception {
        String message = run(HEADER + "1.5\t101.5\n2.5\t102.5\n3.5\t103.5\n", null);
        assertTrue(message.contains("DB書き込みが終了しました"), message);

        File db = tmp.resolve(DB).toFile();
        float[][] expected = {{1.5f, 2.5f, 3.5f}, {101.5f, 102.5f, 103.5f}};
        for (int tag = 0; tag < 2; tag++) {
            ByteBuffer data = read(new File(db, "Tag-" + (tag + 1) + ".dat"));
            // Each data file starts with the element count 3 and a zero, then holds one float per
            // row for that column.
            assertEquals(3, data.getInt());
            assertEquals(0, data.getInt());
            for (float value : expected[tag]) {
                assertEquals(value, data.getFloat());
            }
            assertFalse(data.hasRemaining());
        }

        ByteBuffer timeInfo = read(new File(db, "timeinfo.inf"));
        int[] header = new int[8];
        timeInfo.asIntBuffer().get(header);
        // Eight ints: six date and time fields from the header, 1000 microseconds from Delta_X
        // 0.001 seconds, and 3, the row count.
        assertArrayEquals(new int[] {2026, 12, 1, 10, 20, 30, 1000, 3}, header);

        assertEquals(Arrays.asList("Tag-1,Temp(degC)", "Tag-2,Press(kPa)"),
                Files.readAllLines(new File(db, "taglist.csv").toPath()));
        List<String> plsloc = Files.readAllLines(new File(DB + ".plsloc").toPath());
        assertEquals(Arrays.asList("locationname," + DB, "pleasureroutepath," + db.getAbsolutePath(),
                "trendinfofile,trendgraph.inf", "guiinfofile,gui.inf"), plsloc);
    }

    @Test
    void refusesWhatCannotBeConverted() throws Exception {
        // a header without Date: the run stops before any DB is made, and Cancel closes the dialog
        String message = run(HEADER.replace("Date\t2026/12/01\n", "") + "1\t2\n", null);
        assertTrue(message.contains("Date情報がロードできません"), message);
        ProgressDialog dialog = Swing.field(app, "pdialog");
        Swing.waitUntil(dialog::isShowing);
        JButton cancel = Swing.all(dialog.getContentPane(), JButton.class).get(0);
        SwingUtilities.invokeAndWait(cancel::doClick);
        assertFalse(tmp.resolve(DB).toFile().exists());

        // an existing DB folder is never overwritten
        assertTrue(tmp.resolve(DB).toFile().mkdir());
        message = run(HEADER + "1\t2\n", null);
        assertTrue(message.contains("データベースフォルダーが既に存在します"), message);
        // The refused run leaves the pre-made folder empty.
        assertEquals(0, tmp.resolve(DB).toFile().list().length);

        message = run(HEADER, " ");
        assertTrue(message.contains("入力ファイル名が空白です"), message);
    }

    @Test
    void addDataRefusesATagWithoutDataFile() throws Exception {
        Path plsloc = tmp.resolve("db.plsloc");
        Files.write(plsloc, ("locationname,db\npleasureroutepath," + tmp).getBytes());
        WriteDataToCustmizeTypeDB wd = new WriteDataToCustmizeTypeDB();
        wd.dbprop = new dBProp(plsloc.toString());
        // Tag-9.dat does not exist under the route path read from .plsloc, so addData fails and
        // names the file in errorString.
        assertFalse(wd.addData(0, new float[] {1f}, "Tag-9"));
        assertNotEquals(0, wd.errorCode);
        assertTrue(wd.errorString.contains("Tag-9"), wd.errorString);
    }
}
