/*
 * Splits one CSV line into fields, keeping empty fields and commas inside double-quoted fields,
 * then hands the fields out in order through a StringTokenizer-like interface. setString parses
 * the whole line up front into a vector, and nextToken walks an index over it.
 */
package meldaNo;

import java.util.StringTokenizer;
import java.util.Vector;

public class NormalCSVStringTokenizer {

    private Vector vect = new Vector();

    private StringTokenizer st;

    /**
     * Number of fields added by setString, reported by countTokens.
     */
    private int counter;

    /**
     * Index of the field nextToken returns next.
     */
    private int address = 0;

    private String retval = "";

    private String quotation = "\"";

    private String delim = ",";
    
    public NormalCSVStringTokenizer(String line) {
        setString(line);
    }

    public void setString(String line) {

        address = 0;

        // Delimiters come back as tokens, so empty fields and commas inside quotes can be
        // detected.
        st = new StringTokenizer(line, delim, true);

        int loop = st.countTokens();

        counter = 0;

        String readingStr = "";

        String oldStr = "";

        String inquoStr = "";

        boolean isInsideQuotation = false;

        for (int i = 0; i < loop; i++) {

            readingStr = st.nextToken();

            // A token starting with a quote begins collecting; for a quoted p,q the tokens
            // quote-p, comma and q-quote are joined and the outer quotes removed, giving p,q.
            if (readingStr.startsWith(quotation)) {
                inquoStr = "";
                isInsideQuotation = true;
            }

            if (isInsideQuotation) {

                // If no closing quote ever arrives, the collected text is never added as a field.
                if (readingStr.endsWith(quotation)) {
                    isInsideQuotation = false;
                    inquoStr = inquoStr + readingStr;
                    vect.addElement(cutQuotationCharacterAtStartAndEndPosition(inquoStr));
                    counter++;
                } else {
                    inquoStr = inquoStr + readingStr;
                }

            } else {

                if (readingStr.equals(delim)) {


                    // A comma at the start or right after another comma stands for an empty field,
                    // so "a,,b" gives a, "", b and ",x" gives "", x; a trailing comma adds
                    // nothing.
                    if (i == 0 || oldStr.equals(delim)) {
                        vect.addElement("");
                        counter++;
                    }
                } else {
                    vect.addElement(readingStr);
                    counter++;
                }
            }
            oldStr = readingStr;

        }
    }

    public int countTokens() {
        return counter;
    }

    public boolean hasMoreTokens() {
        if (address < vect.size()) {
            return true;
        } else {
            return false;
        }
    }

    public String nextToken() {
        if (address < vect.size()) {
            String retval = (String) vect.elementAt(address);
            address++;
            return retval;
        }
        // Past the last field null is returned rather than an exception being thrown.
        return null;
    }

    /**
     * Removes one character from each end, and only when both ends are quotes.
     */
    private String cutQuotationCharacterAtStartAndEndPosition(String str) {

        if (str.startsWith(quotation) && str.endsWith(quotation)) {
            return str.substring(1, str.length() - 1);
        }
        return str;
    }

    public static void main(String[] argv) {
        // Two quoted fields, expected to print DT-1 and DT-2 with countTokens 2.
        String str="\"DT-1\",\"DT-2\"";
        NormalCSVStringTokenizer test=new NormalCSVStringTokenizer(str);
        System.out.println("String="+str);

        System.out.println("countTokens="+test.countTokens());
        for (int i=0;i<test.countTokens();i++) {
            if (test.hasMoreTokens()) {
                System.out.println(i+"="+test.nextToken());
            }
        }
    }
}
