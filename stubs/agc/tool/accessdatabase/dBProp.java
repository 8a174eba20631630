/*
 * Stand-in for the maker's database location reader, which this repo does not hold: reads the
 * .plsloc file (lines "key,value") that TextDataToDBApp writes, and holds the DB folder.
 */
package agc.tool.accessdatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class dBProp {

    /** The DB folder, from the line "pleasureroutepath,...". */
    public File pleasureRoutePath;

    public dBProp(String plslocPath) throws Exception {
        BufferedReader br = new BufferedReader(new FileReader(plslocPath));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                int comma = line.indexOf(',');
                if (comma > 0 && line.substring(0, comma).trim().equals("pleasureroutepath")) {
                    pleasureRoutePath = new File(line.substring(comma + 1).trim());
                }
            }
        } finally {
            br.close();
        }
        if (pleasureRoutePath == null) {
            throw new Exception("pleasureroutepath not found in " + plslocPath);
        }
    }
}
