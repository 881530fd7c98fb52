package View.Utilities.php;

import static org.junit.Assert.assertEquals;

import Model.com.Az.Event.LcdEventData14;

import org.junit.Test;

/** Auswertung der Serverantwort "<resultSet>BOOLEAN|LOGGERNUMMER</resultSet>". */
public class PhpPostResult14DayTest
{
	private int processed(String line)
	{
		LcdEventData14 data = new LcdEventData14();
		data.setSerialNumber(15000039);
		PhpPostResult14Day result = new PhpPostResult14Day(data);
		result.parseProcessState(line);
		return result.getProcessedResult();
	}

	@Test
	public void parseProcessState()
	{
		assertEquals(PhpPostTransmissionResult.LOGGER_PROCESSED, processed("<resultSet>TRUE|15000039</resultSet>"));
		assertEquals(PhpPostTransmissionResult.LOGGER_NOT_PROCESSED, processed("<resultSet>false|15000039</resultSet>"));
		// Antwort fuer einen anderen Logger zaehlt nicht
		assertEquals(PhpPostTransmissionResult.LOGGER_NOT_PROCESSED, processed("<resultSet>true|15000040</resultSet>"));
		// unlesbare Nummer wird uebersprungen, der naechste Eintrag gilt
		assertEquals(PhpPostTransmissionResult.LOGGER_PROCESSED,
				processed("<resultSet>true|x</resultSet><resultSet>true|15000039</resultSet>"));
	}
}
