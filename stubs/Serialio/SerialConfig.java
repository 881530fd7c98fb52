package Serialio;

/**
 * Stand-in for the port configuration class of the commercial Serialio.com "SerialPort"
 * library (not served by any registry). Holds only the settings the project uses, with the
 * library's index constants; SerialPortLocal hands them on to jSerialComm.
 */
public class SerialConfig {

    /** bit rates by index BR_110 = 0 ... BR_921600 = 14 */
    static final int[] BIT_RATES = {110, 150, 300, 600, 1200, 2400, 4800, 9600, 19200, 38400,
            57600, 115200, 230400, 460800, 921600};

    public static final int LN_5BITS = 0, LN_6BITS = 1, LN_7BITS = 2, LN_8BITS = 3;
    public static final int ST_1BITS = 0, ST_2BITS = 1;
    public static final int PY_NONE = 0, PY_ODD = 1, PY_EVEN = 2;
    public static final int HS_NONE = 0, HS_CTSRTS = 1, HS_XONXOFF = 2;

    private final String portName;
    int bitRate = 7, dataBits = LN_8BITS, stopBits = ST_1BITS, parity = PY_NONE, handshake = HS_NONE;

    public SerialConfig(String portName) {
        this.portName = portName;
    }

    public String getPortName() { return portName; }

    public void setBitRate(int index) { bitRate = index; }
    public void setDataBits(int n) { dataBits = n; }
    public void setStopBits(int n) { stopBits = n; }
    public void setParity(int n) { parity = n; }
    public void setHandshake(int n) { handshake = n; }
}
