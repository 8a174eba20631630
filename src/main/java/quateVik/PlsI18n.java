/*
 * Looks up localized strings in the quateVik.QuateVik bundle for the default locale, held in a
 * static field that loadResourceBundle must fill before getString runs.
 */
package quateVik;

import java.util.Locale;
import java.util.ResourceBundle;

public class PlsI18n {
    private static ResourceBundle rb = null;
    private static Locale locale = null;

    // Returns the key itself when the lookup fails
    public static String getString(String key) {
        try {
            // Before loading, rb is null, so this throws and is caught below.
            key = rb.getString(key);
       } catch (Exception e) {
            e.printStackTrace();
       }
       return key;
   }

    public static void loadResourceBundle() {
        locale = Locale.getDefault();
        rb = ResourceBundle.getBundle("quateVik.QuateVik", locale);
   }

    public static void main(String[] argv) {
        loadResourceBundle();
        System.out.println(getString("SaveTrendSetting"));
    }
}
