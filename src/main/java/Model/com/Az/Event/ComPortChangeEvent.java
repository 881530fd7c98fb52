/*
 * Event that carries the new serial port settings to ComPortChangeEventListener listeners; GuiLCD
 * reads them to show port name and baud rate in its status bar.
 */
package Model.com.Az.Event;

import Model.com.SerialParametersAz;

import java.util.EventObject;

/**
 * Die Einstellungen der seriellen Schnittstelle wurden geaendert.
 */
public class ComPortChangeEvent extends EventObject {

    private SerialParametersAz parameters;

    public ComPortChangeEvent(Object source, SerialParametersAz parameters) {
        super(source);
        this.parameters = parameters;
    }

    public SerialParametersAz getSerialParameters() {
        return parameters;
    }
}
