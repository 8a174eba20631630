package pelbeNia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.Swing;

class TimeInfoEditorTest {

    @TempDir
    Path tmp;

    @Test
    void savedHeaderHoldsTheEditedFieldsAndLeavesTheRestAlone() throws Exception {
        ByteBuffer header = ByteBuffer.allocate(36).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(2026).putInt(12).putInt(1).putInt(10).putInt(20).putInt(30).putInt(1000).putInt(3).putInt(0x7A7B7C7D);
        File file = tmp.resolve("timeinfo.inf").toFile();
        Files.write(file.toPath(), header.array());

        TimeInfoEditor editor = new TimeInfoEditor();
        Swing.method(TimeInfoEditor.class, "openTimeInfoFile", File.class).invoke(editor, file);
        JTextField date = Swing.field(editor, "dateTextField");
        assertEquals("2026/12/1 10:20:30", date.getText());
        assertEquals("1000", ((JTextField) Swing.field(editor, "sampTimeTextField")).getText());
        assertEquals("3", ((JTextField) Swing.field(editor, "bufferSizeTextField")).getText());

        date.setText("2027/01/02 03:04:05");
        Thread save = new Thread(() -> {
            try {
                Swing.method(TimeInfoEditor.class, "writeTimeInfoFile", File.class).invoke(editor, file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        save.start();
        Swing.answer(JOptionPane.YES_OPTION);
        assertTrue(Swing.answer(JOptionPane.OK_OPTION).contains("is updated"));
        save.join();

        ByteBuffer saved = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int[] fields = new int[9];
        saved.asIntBuffer().get(fields);
        assertArrayEquals(new int[] {2027, 1, 2, 3, 4, 5, 1000, 3, 0x7A7B7C7D}, fields);
    }
}
