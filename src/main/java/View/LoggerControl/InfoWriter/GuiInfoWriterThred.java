/*
 * Writes text into each selected acoustic logger over a serial AZA100 connection on a background
 * thread, while a progress dialog counts the loggers written. run first picks a byte converter
 * from the current locale's country. It then walks the logger array, sending either each logger's
 * location name in the district or its own info text, keyed by serial number. Progress steps and
 * error reports go to the Swing event thread through invokeAndWait, so the loop waits for each
 * update. The first communication error ends the pass; once the pass returns, the progress dialog
 * is disposed and the finish callback fires.
 */
package View.LoggerControl.InfoWriter;

import Model.AcousticLogger;
import Model.District;
import Model.Language.LocationTransform;
import Model.Location;
import Model.Properties.ProgramProperties;
import Model.Utilities.CharConverter.KyrillicInfoTextConverter;
import Model.Utilities.CharConverter.TuerkishInfoTextConverter;
import Model.com.Az.Aza100Connection;
import Model.com.Az.Aza100ConnectionException;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.SerialParametersAz;
import Model.com.TimeoutException;

import java.awt.Dialog;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import javax.swing.SwingUtilities;

public class GuiInfoWriterThred
    extends Thread implements Runnable {

  /**
   * Progress dialog created by the constructor; its cancel flag is polled before each logger.
   */
  private GuiProcessWriting processbar;

  private District district;

  /**
   * One connection per thread, built with the day profile; setInfo sends the text to the logger
   * with the given serial number.
   */
  private Aza100Connection valueReader;

  private Object[] data;

  private boolean locationNameFlag;

  private ThradExceptionEvents eventObject;

  /**
   * Set at the start of run; null means strings are passed to setInfo unconverted.
   */
  private AzInfoTextConverterInterface textConverter;

  /**
   * Konstruktor des Threads
   *
   * @param district District
   * @param dayversion String
   * @param data all AZA logger
   * @param parent Dialog
   * @param writeLocationNames wird die Location übernommen (true) oder der logger Infotext
   * @param eventObject Thread Auswertungs Objekt
   */
  public GuiInfoWriterThred(District district, String dayversion,
                            Object[] data, Dialog parent,
                            boolean writeLocationNames, ThradExceptionEvents eventObject) {
    super();
    // Built and shown on the thread that constructs this object; it is non-modal, so the
    // constructor returns and start can follow.
    processbar = new GuiProcessWriting(parent, "", false);
    valueReader = new Aza100Connection(new SerialIoConnection(new SerialParametersAz()), dayversion);
    this.data = data;
    this.district = district;
    locationNameFlag = writeLocationNames;
    this.eventObject = eventObject;
    // The maximum equals the logger count and the minimum stays 0, so for example 5 loggers fill
    // the bar after 5 steps.
    if (data != null)
      processbar.setMaxProcess(data.length);
  }

  /**
   * Schreibt die Lokationsnamen als Infotext in die Logger
   */
  private void processLokationNames() {

    if (data != null && valueReader != null) {

      // Cancel is checked once per logger, so the logger currently being written is finished
      // first.
      for (int i = 0; i < data.length && processbar.isChancel() == false; i++) {

        // The array holds the AcousticLogger objects returned by the table model.
        AcousticLogger log = (AcousticLogger) data[i];
        Location location = log.getLocation(district);

        // Loggers with no location in this district are skipped and do not advance the progress
        // bar.
        if (location != null) {

          try {

            try {

              String locationName = location.getName();

              // With the Russian or Turkish converter the bytes overload is used; otherwise the
              // String overload is used.
              if (textConverter != null) {
                byte[] infoTex = null;
                infoTex = textConverter.convertInfotext(locationName);
                valueReader.setInfo(log.getSerialNumber(), infoTex);
              } else {
                valueReader.setInfo(log.getSerialNumber(), locationName);
              }
            }
            catch (TimeoutException ex) {
              // The error report runs on the event thread and blocks here until the message box is
              // dismissed; then the whole pass ends.
              SwingUtilities.invokeAndWait(new GuiExceptionUpdate(ex));
              return;
            }

            catch (SerialConnectionException ex) {
              SwingUtilities.invokeAndWait(new GuiExceptionUpdate(ex));
              return;
            }

            catch (Aza100ConnectionException ex) {
              SwingUtilities.invokeAndWait(new GuiExceptionUpdate(ex));
              return;
            }

            // Progress advances only after a successful write, and the loop waits for the bar
            // update.
            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                if (processbar != null)
                  processbar.setNextProcessStep();
              }
            });
          }

          catch (InvocationTargetException ex1) {
            // Failures of the Swing hand-off are only logged, and they end the pass.
            ProgramProperties.getInstance().loggException("GuiInfoWriterThred processLokationNames Methode", ex1);
            return;
          }

          catch (InterruptedException ex1) {
            ProgramProperties.getInstance().loggException("GuiInfoWriterThred processLokationNames Methode", ex1);
            return;

          }
        }
      }
    }
  }

  /**
   * Schreibt die Logger-Infotexte in die Logger
   */
  private void processLoggerNames() {

    if (data != null && valueReader != null) {

      for (int i = 0; i < data.length && processbar.isChancel() == false; i++) {

        AcousticLogger log = (AcousticLogger) data[i];

        // Null entries are skipped without a progress step.
        if (log != null) {

          try {

            try {

              // The text stored on the logger object, the same value the table shows in its info
              // text column.
              String infotext = log.getInfoText();

              if (textConverter != null) {
                 byte[] infoTex = null;
                 infoTex = textConverter.convertInfotext(infotext);
                 valueReader.setInfo(log.getSerialNumber(), infoTex);
               } else {
                 valueReader.setInfo(log.getSerialNumber(), infotext);
               }
            }

            catch (TimeoutException ex) {
              SwingUtilities.invokeAndWait(new GuiExceptionUpdate(ex));
              return;
            }

            catch (SerialConnectionException ex) {
              SwingUtilities.invokeAndWait(new GuiExceptionUpdate(ex));
              return;
            }

            catch (Aza100ConnectionException ex) {
              SwingUtilities.invokeAndWait(new GuiExceptionUpdate(ex));
              return;
            }

            SwingUtilities.invokeAndWait(new Runnable() {
              public void run() {
                if (processbar != null)
                  processbar.setNextProcessStep();
              }
            });
          }
          catch (InvocationTargetException ex1) {
              ProgramProperties.getInstance().loggException("GuiInfoWriterThred processLoggerNames Methode", ex1);
            return;
          }

          catch (InterruptedException ex1) {
             ProgramProperties.getInstance().loggException("GuiInfoWriterThred processLoggerNames Methode", ex1);
            return;
          }
        }
      }
    }
  }

  /**
   * Wählt den Zeichenkonverter nach der aktuellen Sprache und
   * schreibt danach Lokationsnamen oder Infotexte in die Logger.
   */
  public void run() {

    // The converter is chosen only by the three-letter country code of the current locale; a
    // locale without a country falls to the null branch.
    Locale local = LocationTransform.getInstance().getCurrentLocal();

    if(local.getISO3Country().equals("RUS")) {
         textConverter =  new KyrillicInfoTextConverter();
    } else if(local.getISO3Country().equals("TUR")) {
         textConverter =  new TuerkishInfoTextConverter();
    } else {
         textConverter =  null;
    }

    if (locationNameFlag) {
      processLokationNames();
    } else {
      processLoggerNames();
    }

    // Reached when the loop finishes, is cancelled or stops on an error; the owner is then
    // signalled so it can start another write.
    processbar.dispose();
    if (eventObject != null)
      eventObject.ThreadFinishEvent();
  }

  /**
   * Innere Klasse, die aufgetretene Fehler im GUI-Thread
   * an das Auswertungs Objekt weitergibt
   */
  private class GuiExceptionUpdate
      implements Runnable {

    /**
     * Exception to report; any type other than the three handled ones shows no message.
     */
    private Exception exObj;

    /**
     * Konstruktor der Klasse
     * @param ex Exception
     */
    public GuiExceptionUpdate(Exception ex) {
      this.exObj = ex;
    }

    /**
     * Überschriebene Methode vom Runnable Interface
     */
    public void run() {
      // Aza100ConnectionException is tested first, so it takes its own message if the exception
      // types overlap.
      if (eventObject != null) {
        if (exObj instanceof Aza100ConnectionException) {
          eventObject.showAZAException( (Aza100ConnectionException) exObj);
        } else if (exObj instanceof TimeoutException) {
          eventObject.showTimeOutException( (TimeoutException) exObj);
        } else if (exObj instanceof SerialConnectionException) {
          eventObject.showSerialException( (SerialConnectionException) exObj);
        }

      }
    }
  }
}
