/*
 * Converts an info text string into the bytes sent to a logger.
 */
package View.LoggerControl.InfoWriter;

public interface AzInfoTextConverterInterface {

	public byte[] convertInfotext(String input);
}
