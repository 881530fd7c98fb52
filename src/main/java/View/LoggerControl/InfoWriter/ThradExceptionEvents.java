/*
 * Callback contract a background writer uses to report connection, timeout and serial errors, and
 * to signal its completion to the dialog that started it.
 */
package View.LoggerControl.InfoWriter;

import Model.com.Az.Aza100ConnectionException;
import Model.com.SerialConnectionException;
import Model.com.TimeoutException;

/**
 * Schnittstelle für Fehler und Ende-Ereignis während der Thread Ausführung
 */
public interface ThradExceptionEvents {

  public void showAZAException(Aza100ConnectionException ex);

  public void showTimeOutException(TimeoutException ex);

  public void showSerialException(SerialConnectionException ex);

  public void ThreadFinishEvent();
}
