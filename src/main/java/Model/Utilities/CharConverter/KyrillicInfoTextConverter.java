package Model.Utilities.CharConverter;

import java.nio.charset.Charset;

import View.LoggerControl.InfoWriter.AzInfoTextConverterInterface;

/**
 * Wandelt einen russischen Infotext in die Zeichentabelle des Empfaengers um:
 * ein Byte je Zeichen nach windows-1251 (ASCII bleibt gleich, А-Я, а-я, Ё, ё
 * bekommen ihre Codes), nicht darstellbare Zeichen werden zu '?'.
 */
public class KyrillicInfoTextConverter implements AzInfoTextConverterInterface {

	private static final Charset CODE_TABLE = Charset.forName("windows-1251");

	public byte[] convertInfotext(String input) {
		if (input == null)
			return new byte[0];
		return input.getBytes(CODE_TABLE);
	}
}
