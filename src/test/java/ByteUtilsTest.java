/*
 * Tests the byte helpers: the one-byte Cyrillic mapping, big-endian int and UTF-16 round trips,
 * and little-endian stream readers that return the given default when input runs short.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ByteUtilsTest {

	/**
	 * Casts each int to a byte, so values above 127 can be written.
	 */
	static ByteArrayInputStream in(int... bytes) {
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) bytes[i];
		return new ByteArrayInputStream(b);
	}

	@Test
	public void encodings() {
		assertEquals("\u00C0\u00FF A1`", ByteUtils.encodeCyrillic("Ая A1`"));
		byte[] b = new byte[5];
		ByteUtils.writeBigEndianInt(b, 1, -123456789);
		assertEquals(-123456789, ByteUtils.readBigEndianInt(b, 1));
		b = ByteUtils.toUtf16Bytes("Kitob китоб");
		assertEquals("Kitob китоб", ByteUtils.fromUtf16Bytes(b, 0, b.length));
		// Five bytes decode to two chars, and the odd trailing byte is dropped.
		assertEquals("Ki", ByteUtils.fromUtf16Bytes(b, 0, 5));
	}

	@Test
	public void littleEndianReads() {
		assertEquals(0x1234, ByteUtils.readLittleEndianShort(in(0x34, 0x12), 9));
		assertEquals(9, ByteUtils.readLittleEndianShort(in(0x34), 9));
		assertEquals(0x12345678, ByteUtils.readLittleEndianInt(in(0x78, 0x56, 0x34, 0x12), 9));
		// A value with the top bit set gives the default, as does an empty stream.
		assertEquals(9, ByteUtils.readLittleEndianInt(in(0, 0, 0, 0x80), 9));
		assertEquals(9, ByteUtils.readLittleEndianInt(in(), 9));
		assertEquals(9, ByteUtils.readByteOr(in(), 9));
	}
}
