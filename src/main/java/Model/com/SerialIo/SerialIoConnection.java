package Model.com.SerialIo;

import Model.com.SerialConnectionException;
import Model.com.SerialParametersAz;
import Model.com.TimeoutException;
import Serialio.SerialPortLocal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Zeilenweise Verbindung ueber die serielle Schnittstelle (Serialio SerialPortLocal).
 * Der Konstruktor oeffnet nichts; open() oeffnet den Port mit den SerialParametersAz.
 * Zeilen sind ISO-8859-1, abgeschlossen mit CR LF (gelesen wird bis LF, CR wird entfernt).
 */
public class SerialIoConnection {

    private final SerialParametersAz parameters;
    private SerialPortLocal port;
    /**
     * Bytes received but not yet returned as a line. They are kept across readLine calls, so data
     * after an LF is not lost.
     */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public SerialIoConnection(SerialParametersAz parameters) {
        this.parameters = parameters;
    }

    public void open() throws SerialConnectionException {
        // Does nothing on an open port, so writeLine and readLine can call it on every use.
        if (isOpen()) return;
        String name = parameters.getPortName();
        if (name == null) throw new SerialConnectionException("Kein serieller Port eingestellt");
        try {
            port = new SerialPortLocal(name, parameters.getBaudRate(), parameters.getDataBits(),
                    parameters.getStopBits(), parameters.getParity(), parameters.getFlowControl());
            // Drops bytes that arrived before opening, so the first readLine only sees replies.
            port.rxFlush();
        } catch (IOException e) {
            close(); // auch einen schon geoeffneten Port freigeben
            throw new SerialConnectionException(e.getMessage());
        }
        // Leftovers from an earlier connection belong to no request on the new port.
        pending.reset();
    }

    public boolean isOpen() {
        return port != null && port.isOpen();
    }

    public void close() {
        try {
            if (port != null) port.close();
        } catch (IOException e) {
            // Port ist ohnehin nicht mehr benutzbar
        }
        // Cleared even when close() fails, so the next open() creates a new port object.
        port = null;
    }

    /** Sendet eine Zeile (CR LF wird angehaengt). */
    public void writeLine(byte[] line) throws SerialConnectionException {
        open();
        byte[] data = new byte[line.length + 2];
        System.arraycopy(line, 0, data, 0, line.length);
        data[line.length] = '\r';
        data[line.length + 1] = '\n';
        try {
            port.putData(data);
        } catch (IOException e) {
            throw new SerialConnectionException(e.getMessage());
        }
    }

    public void writeLine(String line) throws SerialConnectionException {
        writeLine(line.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Liest eine Zeile; kommt sie nicht vollstaendig innerhalb von timeoutMs: TimeoutException. */
    public String readLine(int timeoutMs) throws SerialConnectionException, TimeoutException {
        open();
        long end = System.currentTimeMillis() + timeoutMs;
        byte[] buf = new byte[256];
        while (true) {
            byte[] got = pending.toByteArray();
            // Only the first LF ends a line. Later bytes stay in pending for the next call.
            for (int i = 0; i < got.length; i++) {
                if (got[i] == '\n') {
                    pending.reset();
                    pending.write(got, i + 1, got.length - i - 1);
                    // Example: bytes 'O','K',CR,LF give i = 3 and len = 2, so "OK". A line ended
                    // by a lone LF keeps all its bytes.
                    int len = (i > 0 && got[i - 1] == '\r') ? i - 1 : i;
                    return new String(got, 0, len, StandardCharsets.ISO_8859_1);
                }
            }
            // Reached only when pending holds no full line, so a line already buffered is returned
            // even after the deadline.
            long rest = end - System.currentTimeMillis();
            if (rest <= 0)
                throw new TimeoutException(got.length == 0 ? "Keine Antwort vom Empfaenger"
                        : "Unvollstaendige Antwort: " + new String(got, StandardCharsets.ISO_8859_1));
            try {
                // Each wait is limited to the time left, so the total wait stays near timeoutMs.
                port.setTimeoutRx((int) rest);
                // The byte count goes straight into write. A read that returns 0 adds nothing, and
                // the loop checks the deadline again.
                pending.write(buf, 0, port.getData(buf));
            } catch (IOException e) {
                throw new SerialConnectionException(e.getMessage());
            }
        }
    }
}
