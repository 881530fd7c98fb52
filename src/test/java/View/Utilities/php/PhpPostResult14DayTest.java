/*
 * Checks how PhpPostResult14Day reads server answers of the form resultSet BOOLEAN|LOGGERNUMMER,
 * and that PhpPost accepts such an answer from a server that keeps the connection open. The second
 * test starts a local HttpServer, points the PhpPost instance at its port, sends one
 * LcdEventData14 and expects exactly one error-free transfer.
 */
package View.Utilities.php;

import static org.junit.Assert.assertEquals;

import Model.Utilities.WebStart.UserParameter;
import Model.com.Az.Event.LcdEventData14;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

/** Auswertung der Serverantwort "<resultSet>BOOLEAN|LOGGERNUMMER</resultSet>". */
public class PhpPostResult14DayTest
{
	/**
	 * Builds data for logger 15000039, the number each answer line must name to count as
	 * processed.
	 */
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

	/** Ein HTTP/1.1-Server haelt die Verbindung nach der Antwort offen, wenn der Client nichts anderes sagt. */
	@Test(timeout = 10000)
	public void answerOfAServerThatKeepsTheConnection() throws Exception
	{
		System.setProperty("FILE_PATH_FOR_ADD_LOGGER_IN_DB", "/addLogger.php");
		// Port 0 lets the system pick a free port, which is read back below with getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", x -> {
			x.getRequestBody().readAllBytes();
			byte[] answer = "<resultSet>true|15000039</resultSet>\n".getBytes();
			// A fixed length and no Connection: close header leave the connection open after the
			// answer.
			x.sendResponseHeaders(200, answer.length);
			x.getResponseBody().write(answer);
			x.close();
		});
		server.start();
		try {
			PhpPost post = PhpPost.getInstance();
			post.setHostName("localhost");
			post.setPortNumber(server.getAddress().getPort());
			// Clearing first makes the count of error-free transfers below reflect only this one
			// send.
			post.clearTransfereList();
			LcdEventData14 data = new LcdEventData14();
			data.setSerialNumber(15000039);
			post.sendLcdEventData14ToServer(data, new UserParameter("localhost", 0, "4711", 21), 0);
			assertEquals(1, post.getErrorFreeTransfers().length);
		} finally {
			// Stops the server even when the send or the assertion fails, freeing its port.
			server.stop(0);
		}
	}
}
