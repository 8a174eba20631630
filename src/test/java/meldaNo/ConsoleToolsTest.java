/*
 * Checks three console helpers. Angou must encrypt a record, turn it into hex-octet text and
 * decrypt it back. NormalCSVStringTokenizer must keep quoted commas and empty fields.
 * ChannelExtentionKeyChecker must default to 1000 channels with no key.
 */
package meldaNo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConsoleToolsTest {

    @TempDir
    Path tmp;

    @Test
    void angouRecordComesBackWholeThroughTheOctetText() throws Exception {
        Angou angou = new Angou("AGCC_PLEASURE");
        String record = "MacAddress,00-00-5E-00-53-01";
        byte[] secret = angou.getSecretByteCode(record, angou.password);
        String octet = angou.getOctet(secret, ":");
        assertTrue(octet.matches("([0-9A-F]{2}:)+[0-9A-F]{2}"), octet);
        // The encrypted bytes must differ from the plain record, so a round trip that merely
        // copied would fail.
        assertNotEquals(record, new String(secret));
        assertEquals(record, new String(angou.getOriginalByteCode(angou.getByteArray(octet, ":"), angou.password)));
    }

    @Test
    void csvTokenizerKeepsQuotedCommasAndEmptyFields() {
        // The input splits into an empty field, "a,b" with its quotes removed, another empty field
        // and c, four tokens in all.
        NormalCSVStringTokenizer st = new NormalCSVStringTokenizer(",\"a,b\",,c");
        assertEquals(4, st.countTokens());
        String[] expected = {"", "a,b", "", "c"};
        for (String token : expected) {
            assertTrue(st.hasMoreTokens());
            assertEquals(token, st.nextToken());
        }
        assertFalse(st.hasMoreTokens());
        // Past the last token, nextToken returns null instead of throwing.
        assertNull(st.nextToken());
    }

    @Test
    void keyCheckerWithoutKeyReports1000() throws Exception {
        assertFalse(ChannelExtentionKeyChecker.keyRegistFile.exists(), "a key is registered in this working folder");
        ChannelExtentionKeyChecker checker = new ChannelExtentionKeyChecker();
        assertEquals(1000, checker.getMaxChannelNumber());
        File out = tmp.resolve("max.txt").toFile();
        checker.saveFile(out);
        // saveFile writes only the number as text, with no line end.
        assertEquals("1000", new String(Files.readAllBytes(out.toPath())));
    }
}
