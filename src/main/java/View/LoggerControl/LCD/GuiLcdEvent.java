/*
 * Callback interface for handing a GUI implementation LCD event data, LCD special events, a signal
 * that the LCD reader thread has finished, and connection, timeout, serial and other exceptions to
 * display; the shown code declares the contract only.
 */
package View.LoggerControl.LCD;

import Model.com.Az.Aza100ConnectionException;
import Model.com.Az.Event.AzaLcdEvent;
import Model.com.Az.Event.AzaLcdSpecialEvent;
import Model.com.SerialConnectionException;
import Model.com.TimeoutException;

public interface GuiLcdEvent {
    public void reciveLcdEvent(AzaLcdEvent lcdEvent);
    
    public void receiveLcdSpecialEvent(AzaLcdSpecialEvent lcdEvent);
    
    public void lcdReaderThreadFinishEvent();
    
    public void showAZAException(Aza100ConnectionException aza100connectionException);
    
    public void showTimeOutException(TimeoutException timeoutException);
    
    public void showSerialException(SerialConnectionException serialException);
    
    public void showOtherExceptions(Exception exception );
}
