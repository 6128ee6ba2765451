/*
 * Small byte helpers that map Cyrillic letters to single-byte characters, convert between ints or
 * UTF-16 text and byte arrays, and read little-endian values from a stream with a caller's default
 * as the fallback.
 */
import java.io.IOException;
import java.io.InputStream;

public final class ByteUtils {

	
	public static final String encodeCyrillic(String input) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < input.length(); i++) {
			int ix;
			// Each listed letter becomes its index plus 0xC0, so 'А' (index 0) gives 0xC0 and 'а'
			// (index 32) gives 0xE0, while other characters pass through unchanged.
			if ((ix = "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдежзийклмнопрстуфхцчшщъыьэюя"
					.indexOf(input.charAt(i))) == -1)
				buf.append(input.charAt(i));
			else
				buf.append((char) (ix + 0xC0));
		}
		return buf.toString();
	}

	public static final void writeBigEndianInt(byte[] b, int offset, int val) {
		b[offset] = (byte) (val >> 24);
		b[offset + 1] = (byte) (val >> 16);
		b[offset + 2] = (byte) (val >> 8);
		b[offset + 3] = (byte) (val);
	}

	public static final int readBigEndianInt(byte[] b, int offset) {
		// The top byte needs no mask because its sign bits shift out, so bytes 12 34 56 78 give
		// 0x12345678.
		return (b[offset] << 24) | ((b[offset + 1] & 0xFF) << 16) | ((b[offset + 2] & 0xFF) << 8) | (b[offset + 3] & 0xFF);
	}

	public static final byte[] toUtf16Bytes(String data) {
		char[] chars = data.toCharArray();
		byte[] result = new byte[chars.length * 2];
		for (int i = 0; i < chars.length; i++) {
			result[i * 2] = (byte) (chars[i] >> 8);
			result[i * 2 + 1] = (byte) chars[i];
		}
		return result;
	}

	public static final String fromUtf16Bytes(byte[] data, int offset,
			int length) {
		// An odd trailing byte is ignored.
		char[] buf = new char[length >> 1];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = (char) ((data[offset + i * 2] << 8) | (data[offset + i * 2 + 1] & 0xFF));
		}
		return new String(buf);
	}

	public static final int readLittleEndianShort(InputStream stream,
			int defValue) {
		int result;
		try {
			// The low byte comes first, so 0x34 then 0x12 gives 0x1234, and a negative sum, such
			// as two end-of-stream reads, becomes defValue.
			result = stream.read() + (stream.read() << 8);
		} catch (IOException e) {
			result = defValue;
		}
		if (result < 0)
			result = defValue;
		return result;
	}

	public static final int readLittleEndianInt(InputStream stream, int defValue) {
		// The low half comes first, and a high half of 0x8000 or more, or a failed high half (-1),
		// makes the sum negative and returns defValue.
		int result = readLittleEndianShort(stream, -1)
				+ (readLittleEndianShort(stream, -1) << 16);
		if (result < 0)
			result = defValue;
		return result;
	}

	public static final int readByteOr(InputStream stream, int defValue) {
		int result;
		try {
			result = stream.read();
		} catch (IOException e) {
			result = defValue;
		}
		if (result < 0)
			result = defValue;
		return result;
	}
}
