package Model.com;

import Model.Properties.ProgramProperties;
import Serialio.SerialPortLocal;

/**
 * Die Einstellungen der seriellen Schnittstelle des AZ-Empfaengers, wie GuiComm sie in den
 * Programmeinstellungen ablegt (CommPort, Baud, DataBits, StopBits, Parity, FlowControl).
 * Wird bei jedem new neu gelesen. Vorgaben: 9600-8-1-none-none; ohne CommPort der letzte
 * Port der Liste des Rechners (wie GuiComm).
 */
public class SerialParametersAz {

    private String portName;
    private int baudRate, dataBits, stopBits;
    private String parity, flowControl;

    public SerialParametersAz() {
        ProgramProperties prop = ProgramProperties.getInstance();
        portName = prop.getProperty("CommPort");
        // Without a stored CommPort, the last port reported by the machine is taken. An empty list
        // or an IOException leaves portName null, which open() reports as no port set.
        if (portName == null) {
            try {
                String[] ports = SerialPortLocal.getPortList();
                if (ports.length > 0) portName = ports[ports.length - 1];
            } catch (java.io.IOException e) {
                portName = null;
            }
        }
        // A non-numeric stored value makes Integer.parseInt throw NumberFormatException out of
        // this constructor.
        baudRate = Integer.parseInt(prop.getProperty("Baud", "9600"));
        dataBits = Integer.parseInt(prop.getProperty("DataBits", "8"));
        stopBits = Integer.parseInt(prop.getProperty("StopBits", "1"));
        parity = prop.getProperty("Parity", "none");
        flowControl = prop.getProperty("FlowControl", "none");
    }

    public String getPortName() { return portName; }
    public int getBaudRate() { return baudRate; }
    public int getDataBits() { return dataBits; }
    public int getStopBits() { return stopBits; }
    /** "none", "even" oder "odd" */
    public String getParity() { return parity; }
    /** "none", "Hardware" oder "Xon / Xoff" */
    public String getFlowControl() { return flowControl; }
}
