/*
 * Prints the modification times of three fixed folder paths as dates, so they can be compared by
 * hand. One Date object is reset for each folder.
 */
package meldaNo;

import java.io.File;
import java.util.Date;

public class LastModifyTest {

    public static void main(String[] argv) {
        String folder1 = "C:/Pleasure4.3/Image";
        File folder = new File(folder1);
        Date date=new Date();
        // File.lastModified returns 0 for a missing path, which prints as the epoch date.
        date.setTime(folder.lastModified());

        System.out.println("folder1="+date);

        String folder2 = "c:/Documents and Settings/pleasure/デスクトップ/Image";
        folder = new File(folder2);

        date.setTime(folder.lastModified());
        System.out.println("folder2=" + date);

           String folder3="C:/NetbeansProjects/MelvaFen/Image";
        folder=new File(folder3);

        date.setTime(folder.lastModified());
        System.out.println("folder3="+date);
    }

}
