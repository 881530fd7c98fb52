// Stand-in for the commercial Serialio.com serial port library (SerialPortLocal), handing on to jSerialComm.
package Serialio;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;

/**
 * Stand-in for the serial port class of the commercial Serialio.com "SerialPort" library
 * (not served by any registry). Only the members the project calls; the work is handed on
 * to jSerialComm. Ports are OS names or paths, pseudo-terminals (e.g. a socat link) included.
 */
public class SerialPortLocal {

    private SerialPort port;

    public SerialPortLocal() {
    }

    /**
     * Opens the port with its settings: parity "none"/"odd"/"even", flow control
     * "none"/"Hardware"/"Xon / Xoff" (the texts that GuiComm writes).
     */
    public SerialPortLocal(String portName, int baudRate, int dataBits, int stopBits, String parity,
            String flowControl) throws IOException {
        try {
            port = SerialPort.getCommPort(portName);
        } catch (RuntimeException e) {
            throw new IOException("Port " + portName + " not found", e);
        }
        int flow = "Hardware".equals(flowControl)
                ? SerialPort.FLOW_CONTROL_RTS_ENABLED | SerialPort.FLOW_CONTROL_CTS_ENABLED
                : "Xon / Xoff".equals(flowControl)
                ? SerialPort.FLOW_CONTROL_XONXOFF_IN_ENABLED | SerialPort.FLOW_CONTROL_XONXOFF_OUT_ENABLED
                : SerialPort.FLOW_CONTROL_DISABLED;
        port.setComPortParameters(baudRate, dataBits,
                stopBits == 2 ? SerialPort.TWO_STOP_BITS : SerialPort.ONE_STOP_BIT,
                "odd".equals(parity) ? SerialPort.ODD_PARITY
                        : "even".equals(parity) ? SerialPort.EVEN_PARITY : SerialPort.NO_PARITY);
        port.setFlowControl(flow);
        if (!port.openPort())
            throw new IOException("Port " + portName + " cannot be opened");
    }

    /** Names of the machine's serial ports. */
    public static String[] getPortList() throws IOException {
        SerialPort[] ports = SerialPort.getCommPorts();
        String[] names = new String[ports.length];
        for (int i = 0; i < ports.length; i++)
            names[i] = ports[i].getSystemPortPath();
        return names;
    }

    /** Time getData waits for the first byte, in ms. */
    public void setTimeoutRx(int ms) throws IOException {
        port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, ms, 0);
    }

    public void putData(byte[] data) throws IOException {
        if (port.writeBytes(data, data.length) != data.length)
            throw new IOException("write to " + port.getSystemPortPath() + " failed");
    }

    /** Reads what arrives within the rx timeout into buf; returns the count (0: nothing came). */
    public int getData(byte[] buf) throws IOException {
        int n = port.readBytes(buf, buf.length);
        if (n < 0)
            throw new IOException("read from " + port.getSystemPortPath() + " failed");
        return n;
    }

    /** Discards bytes already received. */
    public void rxFlush() throws IOException {
        byte[] buf = new byte[256];
        int n;
        while ((n = port.bytesAvailable()) > 0)
            port.readBytes(buf, Math.min(n, buf.length));
    }

    public boolean isOpen() {
        return port != null && port.isOpen();
    }

    public void close() throws IOException {
        if (port != null)
            port.closePort();
    }
}
