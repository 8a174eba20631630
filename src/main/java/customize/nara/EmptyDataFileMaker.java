/*
 * Writes a binary data file made of an 8-byte header, holding two 32-bit ints (the value count,
 * then 0), followed by that many 4-byte floats that are all -9999; makeHeaderOnly writes only the
 * header. The isBigEndian flag sets the byte order used by intToByte and floatToByte, and it is
 * little-endian unless set. Both writers ask through a dialog before replacing an existing file,
 * and they return false after closing the stream on any failure.
 */
package customize.nara;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import javax.swing.JOptionPane;

public class EmptyDataFileMaker {
	private boolean isBigEndian =	false;
	private FileOutputStream fo;
	private File file;
	private int	retval;

	public static void main(String[] args) {
		EmptyDataFileMaker emptyDataFileMaker1 = new EmptyDataFileMaker();
	Date date = new Date();
		// 2,800,000 floats give a file of 8 + 11,200,000 bytes.
		boolean made = emptyDataFileMaker1.make("w:\\test.bin",2800000);

		// Dividing by 1000f keeps fractional seconds.
		float pitch = (new Date().getTime() - date.getTime()) / 1000f;
System.out.println("Writing process is finished. (" + pitch + "[sec])");
		System.exit(made ? 0 : 1);
	}

	public EmptyDataFileMaker() {
	}


	/**
	 * Affects only conversions done by later make or makeHeaderOnly calls.
	 */
	public void isBigEndian(boolean a) {
		isBigEndian = a;
	}

	public boolean makeHeaderOnly(String filename,int bufferSize) {
		file = new File(filename);
		// Only an explicit No cancels; Yes or closing the dialog goes on and overwrites the file.
		if (file.exists() == true) {
			retval = JOptionPane.showConfirmDialog(null, filename + "が既に存在します。",
												   "Message", JOptionPane.YES_NO_OPTION);
			if (retval == JOptionPane.NO_OPTION) {
				return false;
			}
		}

		try {
			fo = new FileOutputStream(filename);

			byte[] writeByteData = new byte[8];
			byte[] byte4 = new byte[4];
			int databyte = bufferSize;
			// Packs the size low byte first by hand, so this word is little-endian whatever
			// isBigEndian says; the zero word after it is the same in either order.
			for (int j = 0; j < byte4.length; j++) {
				byte4[j] = (byte) (databyte & 0xFF);
				databyte >>= 8;
			}
			System.arraycopy(byte4, 0, writeByteData, 0, 4);
			byte[] byteBufferdata = intToByte(0);
			System.arraycopy(byteBufferdata, 0, writeByteData, 4, 4);
			fo.write(writeByteData);
			fo.close();
		} catch (Exception e) {
			try { if (fo != null) fo.close(); } catch (Exception e2) {}
			return false;
		}
		return true;
	}

	public boolean make(String filename,int bufferSize) {
		file = new File(filename);
		if (file.exists() == true) {
			retval = JOptionPane.showConfirmDialog(null, filename + "が既に存在します。",
												   "Message", JOptionPane.YES_NO_OPTION);
			if (retval == JOptionPane.NO_OPTION) {
				return false;
			}
		}

		try {
			fo = new FileOutputStream(filename);

			byte[] writeByteData = new byte [8];
			byte[] byteBufferdata = intToByte(bufferSize);
			System.arraycopy(byteBufferdata, 0, writeByteData, 0, 4);
			byteBufferdata = intToByte(0);
			System.arraycopy(byteBufferdata, 0, writeByteData, 4, 4);
			fo.write(writeByteData);

			// The payload goes out in chunks of 10000 floats (40000 bytes) plus a remainder; e.g.
			// bufferSize 25005 gives shou 2 and amari 5, so two 40000-byte writes and one 20-byte
			// write.
			int loopByte = 10000;
			int shou = bufferSize/loopByte;
			int amari = bufferSize - loopByte*shou;
			writeByteData = new byte [loopByte*4];
			byteBufferdata = floatToByte(-9999f);
			for (int i = 0; i < shou; i++){
				// The chunk is filled on the first pass only and then reused unchanged.
				if (i==0){
					for (int j = 0; j < loopByte; j++){
						System.arraycopy(byteBufferdata, 0, writeByteData, 4*j, 4);
					}
				}
				fo.write(writeByteData);
			}
			// When bufferSize is a multiple of 10000, amari is 0 and an empty array is written.
			writeByteData = new byte [amari*4];
			for (int j = 0; j < amari; j++){
				System.arraycopy(byteBufferdata, 0, writeByteData, 4*j, 4);
			}
			fo.write(writeByteData);
			fo.close();
		} catch (Exception e) {
			try { if (fo != null) fo.close(); } catch (Exception e2) {}
			return false;
		}
		return true;
	}


	/**
	 * Splits the IEEE 754 bit pattern into four bytes, with the most significant byte first when
	 * isBigEndian is set and the least significant first otherwise.
	 */
	private byte[] floatToByte(float val) {
		byte[] bbuf = new byte[4];
		int bit = Float.floatToIntBits(val);
		if (isBigEndian == true) {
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

	/**
	 * Same split applied to the int itself; e.g. 1 gives 01 00 00 00 in little-endian order.
	 */
	private byte[] intToByte(int val) {
		byte[] bbuf = new byte[4];
		int bit = val;
		if (isBigEndian == true) {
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
