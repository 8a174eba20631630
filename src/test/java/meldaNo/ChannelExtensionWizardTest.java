/*
 * Exercises the channel-extension forms in three tests. The wizard frame's buttons and labels must
 * show the bundle texts. The request file written by UserRequestJPanel must decrypt with Angou to
 * the selected interface's MAC address and the check folder's modification time. Registering a
 * file that is not a key must fail without changing the key file. The key-file test expects no key
 * registered in the working folder at start and deletes the key file at the end.
 */
package meldaNo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.Swing;

class ChannelExtensionWizardTest {

    ResourceBundle bundle = ResourceBundle.getBundle("meldaNo/Bundle");

    @TempDir
    Path tmp;

    @Test
    void wizardShowsItsStepsWithTheBundleTexts() throws Exception {
        UserGUIJFrame[] frame = new UserGUIJFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            // The frame is built and shown on the event thread, as Swing's threading rule asks.
            frame[0] = new UserGUIJFrame();
            new CenteringWindow().showAtDisplayCenter(frame[0]);
        });
        try {
            assertTrue(frame[0].isShowing());
            assertNotNull(frame[0].getIconImage());
            List<String> texts = new ArrayList<String>();
            for (AbstractButton b : Swing.all(frame[0].getContentPane(), AbstractButton.class)) {
                texts.add(b.getText());
            }
            for (JLabel l : Swing.all(frame[0].getContentPane(), JLabel.class)) {
                texts.add(l.getText());
            }
            for (String key : new String[] {"UserGUIJFrame.requestButton.text", "UserGUIJFrame.registButton.text",
                    "UserGUIJFrame.exitButton.text", "OpenDocumentButton", "UserGUIJFrame.jLabel1.text",
                    "UserGUIJFrame.jLabel2.text", "UserGUIJFrame.jLabel3.text", "UserGUIJFrame.jLabel4.text"}) {
                assertTrue(texts.contains(bundle.getString(key)), key);
            }
        } finally {
            SwingUtilities.invokeAndWait(frame[0]::dispose);
        }
    }

    @Test
    void requestFileDecryptsToTheChosenMacAddressAndFolderTime() throws Exception {
        UserRequestJPanel panel = new UserRequestJPanel();
        JComboBox<String> box = Swing.field(panel, "nicComboBox");
        assertTrue(box.getItemCount() > 0);
        // The last combo item is selected, and its MAC address is the text after its last space.
        box.setSelectedIndex(box.getItemCount() - 1);
        String item = box.getItemAt(box.getItemCount() - 1);
        String mac = item.substring(item.lastIndexOf(' ') + 1);

        File request = tmp.resolve("request.txt").toFile();
        panel.writeRequestFile(request);

        Angou angou = new Angou("AGCC_PLEASURE");
        // The file holds the encrypted bytes as hex text separated by ':', which getByteArray
        // turns back into bytes before decryption.
        byte[] secret = angou.getByteArray(new String(Files.readAllBytes(request.toPath())), ":");
        String record = new String(angou.getOriginalByteCode(secret, angou.password));
        // The record is the MAC, a comma and dateCheckFolder's lastModified time in milliseconds.
        assertEquals(mac + "," + ChannelExtentionKeyChecker.dateCheckFolder.lastModified(), record);
        assertTrue(mac.matches("([0-9A-F]{2}-)+[0-9A-F]{2}"), mac);
    }

    @Test
    void aFileThatIsNoKeyIsRefusedAndTheRegistrationStaysAsBefore() throws Exception {
        File keyFile = ChannelExtentionKeyChecker.keyRegistFile;
        assertFalse(keyFile.exists(), "a key is registered in this working folder");
        Path notAKey = tmp.resolve("notakey.inf");
        Files.write(notAKey, new byte[] {1, 2, 3, 4, 5});
        try {
            // no key before: none after
            assertTrue(register(notAKey).contains("Exception"));
            assertFalse(keyFile.exists());
            // With no key registered, the channel limit stays at 1000.
            assertEquals(1000, new ChannelExtentionKeyChecker().getMaxChannelNumber());

            // an earlier key file is put back as it was
            byte[] earlier = {9, 8, 7, 6, 5, 4, 3, 2};
            // A key file that exists before registration must come back byte for byte after the
            // refused attempt.
            Files.write(keyFile.toPath(), earlier);
            assertTrue(register(notAKey).contains("Exception"));
            assertArrayEquals(earlier, Files.readAllBytes(keyFile.toPath()));
        } finally {
            keyFile.delete();
        }
    }

    private String register(Path file) throws Exception {
        UserKeyRegistJPanel panel = new UserKeyRegistJPanel();
        JTextField field = Swing.field(panel, "keyFileTextField");
        field.setText(file.toString());
        AbstractButton button = Swing.field(panel, "registButton");
        SwingUtilities.invokeLater(button::doClick);
        // Returns the message of the option pane shown after the click and closes that pane with
        // OK.
        return Swing.answer(JOptionPane.OK_OPTION);
    }
}
