/*
 * Checks the two info-text converters, which turn a string into one byte per character. Each
 * letter of the converter's own alphabet maps to its table byte, ASCII letters, digits and spaces
 * pass through unchanged, a character the table lacks becomes '?', and null gives an empty array.
 */
package Model.Utilities.CharConverter;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Zeichentabellen der Infotext-Konverter: ein Byte je Zeichen, ASCII bleibt, nicht darstellbare Zeichen werden '?'. */
public class InfoTextConverterTest {

	/**
	 * Lets byte values above 127 be written as plain int literals. The cast keeps only the low
	 * eight bits, so 0xC0 is stored as the signed byte -64.
	 */
	private static byte[] bytes(int... b) {
		byte[] r = new byte[b.length];
		for (int i = 0; i < b.length; i++) {
			r[i] = (byte) b[i];
		}
		return r;
	}

	@Test
	public void kyrillic() {
		KyrillicInfoTextConverter c = new KyrillicInfoTextConverter();
		assertArrayEquals(bytes(0xC0, 0xDF, 0xE0, 0xFF, 0xA8, 0xB8, 'A', '1', ' ', '?'), c.convertInfotext("\u0410\u042f\u0430\u044f\u0401\u0451A1 \u011f"));
		assertArrayEquals(new byte[0], c.convertInfotext(null));
	}

	@Test
	public void tuerkish() {
		TuerkishInfoTextConverter c = new TuerkishInfoTextConverter();
		assertArrayEquals(bytes(0xF0, 0xD0, 0xFD, 0xDD, 0xFE, 0xDE, 0xE7, 0xC7, 0xF6, 0xD6, 0xFC, 0xDC, 'z', '?'),
				c.convertInfotext("\u011f\u011e\u0131\u0130\u015f\u015e\u00e7\u00c7\u00f6\u00d6\u00fc\u00dcz\u0416"));
		assertArrayEquals(new byte[0], c.convertInfotext(null));
	}
}
