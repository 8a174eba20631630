/*
 * Drives TimeInfoEditor as a user would. open picks a file in the chooser shown by the File menu
 * item; the test then edits the date, saves with jButton2 and answers the confirm and result
 * panes. The saved file must hold the new date in its first six little-endian ints, while the
 * sampling time, the buffer size and a trailing ninth int stay as they were. A cancelled second
 * open must not change which file is saved.
 */
package pelbeNia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.Swing;

class TimeInfoEditorTest {

    @TempDir
    Path tmp;

    /** Clicks the editor's menu item or button on the event thread, as a user does. */
    private static void click(TimeInfoEditor editor, String name) throws Exception {
        AbstractButton button = Swing.field(editor, name);
        SwingUtilities.invokeLater(button::doClick);
    }

    /** File > DB open, with the file highlighted in the chooser, then Open or Cancel. */
    private static void open(TimeInfoEditor editor, File file, boolean approve) throws Exception {
        click(editor, "jMenuItem1");
        JFileChooser chooser = Swing.shown(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            if (approve) {
                chooser.approveSelection();
            } else {
                chooser.cancelSelection();
            }
        });
        // An empty task on the event thread returns only after events queued before it, such as
        // the chooser closing, are handled.
        SwingUtilities.invokeAndWait(() -> {});
    }

    @Test
    void savedHeaderHoldsTheEditedFieldsAndLeavesTheRestAlone() throws Exception {
        ByteBuffer header = ByteBuffer.allocate(36).order(ByteOrder.LITTLE_ENDIAN);
        // Nine ints: six date and time fields, a sampling time of 1000, a buffer size of 3 and one
        // extra int after them.
        header.putInt(2026).putInt(12).putInt(1).putInt(10).putInt(20).putInt(30).putInt(1000).putInt(3).putInt(0x7A7B7C7D);
        File file = tmp.resolve("timeinfo.inf").toFile();
        Files.write(file.toPath(), header.array());
        File other = tmp.resolve("other.inf").toFile();
        Files.write(other.toPath(), new byte[32]);

        TimeInfoEditor editor = new TimeInfoEditor();
        open(editor, file, true);
        JTextField date = Swing.field(editor, "dateTextField");
        assertEquals("2026/12/1 10:20:30", date.getText());
        assertEquals("1000", ((JTextField) Swing.field(editor, "sampTimeTextField")).getText());
        assertEquals("3", ((JTextField) Swing.field(editor, "bufferSizeTextField")).getText());
        // a cancelled open leaves the opened file in place, though another was highlighted
        open(editor, other, false);

        date.setText("2027/01/02 03:04:05");
        click(editor, "jButton2");
        // The first pane asks to confirm the save, and the second reports the update.
        Swing.answer(JOptionPane.YES_OPTION);
        assertTrue(Swing.answer(JOptionPane.OK_OPTION).contains("is updated"));
        SwingUtilities.invokeAndWait(() -> {});

        ByteBuffer saved = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int[] fields = new int[9];
        saved.asIntBuffer().get(fields);
        assertArrayEquals(new int[] {2027, 1, 2, 3, 4, 5, 1000, 3, 0x7A7B7C7D}, fields);
    }
}
