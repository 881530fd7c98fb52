package Model.Utilities.CharConverter;

import java.nio.charset.Charset;

import View.LoggerControl.InfoWriter.AzInfoTextConverterInterface;

/**
 * Wandelt einen tuerkischen Infotext in die Zeichentabelle des Empfaengers um:
 * ein Byte je Zeichen nach ISO-8859-9 (ASCII bleibt gleich, ğ Ğ ı İ ş Ş ç Ç ö Ö ü Ü
 * bekommen ihre Codes), nicht darstellbare Zeichen werden zu '?'.
 */
public class TuerkishInfoTextConverter implements AzInfoTextConverterInterface {

	private static final Charset CODE_TABLE = Charset.forName("ISO-8859-9");

	public byte[] convertInfotext(String input) {
		if (input == null)
			return new byte[0];
		return input.getBytes(CODE_TABLE);
	}
}
