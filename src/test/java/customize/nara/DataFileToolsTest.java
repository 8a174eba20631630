/*
 * Checks two data-file helpers. EmptyDataFileMaker must write a count, a zero and one fill float
 * per element in the chosen byte order. LoadChecker's translateEndianBigToLittle must reverse the
 * four bytes of an int.
 */
package customize.nara;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataFileToolsTest {

    @TempDir
    Path tmp;

    @Test
    void emptyDataFileHoldsCountZeroAndFillValuesInTheChosenOrder() throws Exception {
        for (ByteOrder order : new ByteOrder[] {ByteOrder.LITTLE_ENDIAN, ByteOrder.BIG_ENDIAN}) {
            File file = tmp.resolve(order + ".dat").toFile();
            EmptyDataFileMaker maker = new EmptyDataFileMaker();
            maker.isBigEndian(order == ByteOrder.BIG_ENDIAN);
            assertTrue(maker.make(file.getPath(), 10003));
            ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(order);
            // 10003 elements give 8 header bytes plus 4 bytes per float, 8 + 40012 = 40020 bytes
            // in all.
            assertEquals(8 + 4 * 10003, data.capacity());
            assertEquals(10003, data.getInt());
            assertEquals(0, data.getInt());
            while (data.hasRemaining()) {
                assertEquals(-9999f, data.getFloat());
            }
        }
    }

    @Test
    void loadCheckerReversesTheByteOrder() {
        LoadChecker checker = new LoadChecker();
        assertEquals(0x04030201, checker.translateEndianBigToLittle(0x01020304));
        // 0xFF in the lowest byte moves to the highest byte, giving 0xFF000000.
        assertEquals(0xFF000000, checker.translateEndianBigToLittle(0xFF));
    }
}
