/*
 * Checks that PlsI18n.getString returns the quateVik.QuateVik bundle text for a known key and
 * returns the key itself for an unknown one.
 */
package quateVik;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class PlsI18nTest {

    @Test
    void returnsTheBundleTextOrTheUnknownKeyItself() {
        PlsI18n.loadResourceBundle();
        assertEquals(ResourceBundle.getBundle("quateVik.QuateVik").getString("SaveTrendSetting"),
                PlsI18n.getString("SaveTrendSetting"));
        assertEquals("NoSuchKey", PlsI18n.getString("NoSuchKey"));
    }
}
