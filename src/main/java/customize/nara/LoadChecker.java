/*
 * Runs console checks of how 32-bit ints are laid out as bytes. main runs check1, which asks the
 * user for a file and prints its first two ints read low byte first, the same layout as the header
 * EmptyDataFileMaker writes by default. The other checks write 11758000 to test.bin in different
 * ways and then read it back or print its bytes to compare byte orders, with
 * translateEndianBigToLittle and the two converters doing the byte packing.
 */
package customize.nara;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import javax.swing.JFileChooser;

public class LoadChecker {
	byte[] bbuf = new byte[4];
	RandomAccessFile ra;

	public static void main(String[] argv) {
		LoadChecker test = new LoadChecker();

		try {
			test.check1();
		} catch (Exception ee) {
			ee.printStackTrace();
		}

	}

	private void check1() throws Exception {
		JFileChooser fc = new JFileChooser();
		fc.showOpenDialog(null);
		// Returns without reading when no file is selected.
		if (fc.getSelectedFile() == null) {
			return;
		}
		ra = new RandomAccessFile(fc.getSelectedFile().getAbsolutePath(), "r");
		byte[] byte4 = new byte[4];
		ra.read(byte4);
		// Assembles bytes 0 to 3 as a little-endian int, with byte 0 as the lowest 8 bits.
		int dataSize = ((0xFF & byte4[0]) << 0)
				| ((0xFF & byte4[1]) << 8)
				| ((0xFF & byte4[2]) << 16)
				| ((0xFF & byte4[3]) << 24);

		ra.read(byte4);
		int ringStartAddress = ((0xFF & byte4[0]) << 0)
				| ((0xFF & byte4[1]) << 8)
				| ((0xFF & byte4[2]) << 16)
				| ((0xFF & byte4[3]) << 24);
		ra.close();

		System.out.println("dataSize=" + dataSize);
		System.out.println("ringStartAddress=" + ringStartAddress);
	}

	private void check2(){
		File file = new File("test.bin");
		try {
			FileOutputStream fo = new FileOutputStream(file);
			byte[] writeByteData = new byte[4];
			int bufferSize = 11758000;
			System.out.println("Check2=" + bufferSize);
			// isBigEndian is false, so this takes the little-endian branch and the read below
			// prints 11758000 again.
			writeByteData = intToByte(bufferSize);
			fo.write(writeByteData);
			fo.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			RandomAccessFile ra = new RandomAccessFile(file, "r");
			byte[] byte4 = new byte[4];
			ra.read(byte4);
			int dataSize = ((0xFF & byte4[0]) << 0)
					| ((0xFF & byte4[1]) << 8)
					| ((0xFF & byte4[2]) << 16)
					| ((0xFF & byte4[3]) << 24);
			System.out.println("Load dataSize=" + dataSize);

		} catch (Exception e ){
			e.printStackTrace();
		}

	}

	private void check3(){
		File file = new File("test.bin");
		try {
			int bufferSize = 11758000;
			int little = translateEndianBigToLittle(bufferSize);
			RandomAccessFile ra = new RandomAccessFile(file, "rw");
			// writeInt stores the most significant byte first, so writing the swapped value leaves
			// the original bytes in little-endian order and the read below yields 11758000.
			ra.writeInt(little);
			ra.close();
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		try {
			RandomAccessFile ra = new RandomAccessFile(file, "r");
			byte[] byte4 = new byte[4];
			ra.read(byte4);
			int dataSize = ((0xFF & byte4[0]) << 0)
					| ((0xFF & byte4[1]) << 8)
					| ((0xFF & byte4[2]) << 16)
					| ((0xFF & byte4[3]) << 24);
			System.out.println("Load dataSize=" + dataSize);

		} catch (Exception e ){
			e.printStackTrace();
		}
	}


	private void check4(){
		byte[] bOut = new byte[4];

		int value = 11758000;
		int databyte = value;
		// Prints the values as signed Java bytes: 11758000 is 0x00B369B0, so this prints -80, 105,
		// -77, 0, and after the swap it prints 0, -77, 105, -80.
		for (int j = 0; j < bOut.length; j++) {
			bOut[j] = (byte) (databyte & 0xFF);

			databyte >>= 8;
			System.out.println("i=" + bOut[j]);
		}


		value = translateEndianBigToLittle(value);

		databyte = value;
		for (int j = 0; j < bOut.length; j++) {
			bOut[j] = (byte) (databyte & 0xFF);
			databyte >>= 8;
			System.out.println("i=" + bOut[j]);
		}
	}

	/**
	 * Reverses the four bytes by splitting them low byte first and rebuilding with that byte on
	 * top, e.g. 0x01020304 becomes 0x04030201; applying it twice gives back the input.
	 */
	public int translateEndianBigToLittle(int bigEndianData) {
		byte[] bOut = new byte[4];
		int databyte = bigEndianData;
		for (int j = 0; j < bOut.length; j++) {
			bOut[j] = (byte) (databyte & 0xFF);
			databyte >>= 8;
		}

		bigEndianData = ((0xFF & bOut[0]) << 24)
				| ((0xFF & bOut[1]) << 16)
				| ((0xFF & bOut[2]) << 8)
				| (0xFF & bOut[3]);
		return bigEndianData;
	}

	boolean isBigEndian = false;

	private byte[] intToByte(int val) {
		byte[] bbuf = new byte[4];
		int bit = val;
		if (isBigEndian == true) {
			System.out.println("Check3 BigEndian");
			bbuf[0] = (byte) (0xff & (bit >> 24));
			bbuf[1] = (byte) (0xff & (bit >> 16));
			bbuf[2] = (byte) (0xff & (bit >> 8));
			bbuf[3] = (byte) (0xff & (bit));
		} else {
			System.out.println("Check3 LittleEndian");
			bbuf[3] = (byte) (0xff & (bit >> 24));
			bbuf[2] = (byte) (0xff & (bit >> 16));
			bbuf[1] = (byte) (0xff & (bit >> 8));
			bbuf[0] = (byte) (0xff & (bit));
		}
		return bbuf;
	}

	/**
	 * Fills and returns the shared bbuf field rather than a new array, so the next call overwrites
	 * any earlier result; big puts the most significant byte first.
	 */
	public byte[] floatToByte(float val, boolean big) {
		int bit = Float.floatToIntBits(val);
		if (big == true) {
			bbuf[0] = (byte) (0xff & (bit >> 24));
			bbuf[1] = (byte) (0xff & (bit >> 16));
			bbuf[2] = (byte) (0xff & (bit >> 8));
			bbuf[3] = (byte) (0xff & (bit));
		} else {
			bbuf[3] = (byte) (0xff & (bit >> 24));
			bbuf[2] = (byte) (0xff & (bit >> 16));
			bbuf[1] = (byte) (0xff & (bit >> 8));
			bbuf[0] = (byte) (0xff & (bit));
		}
		return bbuf;
	}
}
