/*
 * Reads an encrypted channel-extension key file, decrypts it and returns the approved maximum
 * channel count it holds, or 1000 when the file is absent. The decrypted record is a
 * comma-separated line whose seventh field is the count, ninth a MAC address and tenth a timestamp
 * in milliseconds. If the image folder's modification time lies more than one minute from that
 * timestamp, the count is accepted only when the MAC address belongs to a local network interface.
 * saveFile and main wrap the same check, writing the result to a file or printing it.
 */
package meldaNo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import nic.NICInformation;

public class ChannelExtentionKeyChecker {

    public static final File keyRegistFile=new File("./Image/Channel_Extension.inf");
    public static final File dateCheckFolder=new File("./Image");
    private Vector<String> contentVector=new Vector<String>();
    private Angou angou;

    public int getMaxChannelNumber() throws Exception {

        // Default limit, returned when no key file exists or no network interface is listed.
        int maxTagNum = 1000;
        if (!keyRegistFile.exists()) {
            return maxTagNum;
        }
        contentVector.removeAllElements();
        FileInputStream fi=new  FileInputStream(keyRegistFile);

        int byteSize= (int)keyRegistFile.length();

        byte[] angouByte=new byte[byteSize];
        // A single read must fill the whole buffer; a short read throws instead of decrypting a
        // partial record.
        int ret=fi.read(angouByte );
        if (ret!=byteSize) {
            throw new Exception("Key file load error.");
        }
        // The key file must have been encrypted with this same password for decryption to succeed.
        angou=new Angou("AGCC_PLEASURE_ChannelExtention");
        byte[] fukugouByte= angou.getOriginalByteCode(angouByte, angou.password);
        String fukugou=new String(fukugouByte);
        System.out.println(fukugou);

        // Skip the leading fields of the decrypted CSV record
        NormalCSVStringTokenizer nst=new NormalCSVStringTokenizer(fukugou);
        // Fields 1 to 6 are skipped and field 7 holds the limit; a record with too few fields
        // makes nextToken return null and the parse throw.
        nst.nextToken();
        nst.nextToken();
        nst.nextToken();
        nst.nextToken();
        nst.nextToken();
        nst.nextToken();

        int approvalTagMax = Integer.parseInt(nst.nextToken());

        nst.nextToken();

        String macAddress=nst.nextToken();

        long lastModified=Long.valueOf(nst.nextToken().trim());

        if (!dateCheckFolder.exists()) {
            throw new Exception(dateCheckFolder.getAbsolutePath()+" not exist.");
        }
        long lm=dateCheckFolder.lastModified();

        // The MAC address is only checked when the folder time differs from the recorded one
        long pitch=Math.abs(lm- lastModified);
        if (pitch>60000) {
            System.out.println("NIC Check");

            NICInformation nic1 = new NICInformation();
            nic1.setListupPolicy(true, true, true);
            nic1.getNICInfo();
            for (int i = 0; i < nic1.niNumber; i++) {
                // The match is an exact string comparison, so case and separator style must agree
                // with what NICInformation reports.
                if (macAddress.equals(nic1.macAddress[i])) {
                    System.out.println("MACAddressの取得を実施しました。");
                    maxTagNum = approvalTagMax;
                    return maxTagNum;
                }
            }
            // Interfaces present but none matching rejects the key; with none listed, the method
            // falls through and returns the default 1000.
            if (nic1.niNumber > 0) {
                throw new Exception("MAC address not found."+macAddress);
            }
        }
        else {
            maxTagNum = approvalTagMax;
            System.out.println("MACAddressの取得を省略しました。");

        }
        return maxTagNum;
    }


    public void saveFile(File file) throws Exception {
        FileOutputStream fos=new FileOutputStream(file);
        // The limit is written as decimal text in Shift_JIS.
        OutputStreamWriter out=new OutputStreamWriter(fos,"SJIS");
        int num=getMaxChannelNumber();
        out.write(""+num);
        out.close();
    }

    public static void main(String[] argv){
        ChannelExtentionKeyChecker checker=new ChannelExtentionKeyChecker();
        int maxTagNum = 1000;
        try {
            // With a path argument the limit is saved to that file, otherwise it is printed; any
            // failure is only reported as a stack trace.
            if (argv.length!=0) {
                File ff=new File(argv[0]);
                checker.saveFile(ff);
            }
            else {
                maxTagNum=checker.getMaxChannelNumber();
                System.out.println("maxTagNum="+maxTagNum);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
}
