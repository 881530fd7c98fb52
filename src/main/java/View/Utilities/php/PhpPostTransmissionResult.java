/*
 * Base for a transmission's three stage codes (sent, received and processed), which isErrorFree
 * combines into one pass or fail answer. Subclasses supply the logger serial number.
 */
package View.Utilities.php;

public abstract class PhpPostTransmissionResult {
  public final static String RESULT_TAG_OPEN_TAG = "<resultSet>";
  public final static String RESULT_TAG_CLOSE_TAG = "</resultSet>";
  
  /**
   * Success codes; each failure code below is its counterpart plus 100.
   */
  public final static int LOGGER_SENT = 100;
  public final static int LOGGER_RECEIVED = 130;
  public final static int LOGGER_PROCESSED = 160;
  
  public final static int LOGGER_NOT_SENT = 200;
  public final static int LOGGER_NOT_RECEIVED = 230;
  public final static int LOGGER_NOT_PROCESSED = 260;
  
  // [0] = gesendet, [1] = empfangen, [2] = verarbeitet
  private int[] processResults = new int[3];
  
  /**
   * Stages start at 0, which matches neither a success nor a failure code, until a subclass or
   * caller sets them.
   */
  public PhpPostTransmissionResult(){}
  
  public void setSendResult(int result){
    processResults[0] = result;
  }
  
  public void setReceivedResult(int result){
    processResults[1] = result;
  }
  
  public void setProcessedResult(int result){
    processResults[2] = result;
  }
  
  public int getSendResult(){
    return processResults[0];
  }
  
  public int getReceivedResult(){
    return processResults[1];
  }
  
  public int getProcessedResult(){
    return processResults[2];
  }
  
  /**
   * Liefert ob Fehlerfrei bearbeitet wurde
   */
  public boolean isErrorFree(){
    // Error-free only when all three stages hold their success codes; any NOT_ code or an unset 0
    // fails.
    if ((processResults != null) && (processResults[0] == PhpPostTransmissionResult.LOGGER_SENT)
                            && (processResults[1] == PhpPostTransmissionResult.LOGGER_RECEIVED)
                            && (processResults[2] == PhpPostTransmissionResult.LOGGER_PROCESSED)){
      return true;
    }else{
      return false;
    }    
  }
  
  /**
   * liefert die LoggerNummer
   */
  public abstract String getSerialNumber();
  
}
