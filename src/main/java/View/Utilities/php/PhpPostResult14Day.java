/*
 * Status record for one 14-day logger transmission. It starts with all three stages at their NOT_
 * codes and learns the processed stage from the server's resultSet reply. PhpPost sets the sent
 * and received stages; parseProcessState sets processed only when a reply names this logger's
 * serial number.
 */
package View.Utilities.php;

import Model.com.Az.Event.LcdEventData14;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhpPostResult14Day extends PhpPostTransmissionResult {
  /**
   * May be null; getSerialNumber then returns "---", and no reply can match.
   */
  private LcdEventData14 logger;
  
  public PhpPostResult14Day(LcdEventData14 logger){
    this.logger = logger;
    super.setSendResult(PhpPostTransmissionResult.LOGGER_NOT_SENT);
    super.setProcessedResult(PhpPostTransmissionResult.LOGGER_NOT_PROCESSED);
    super.setReceivedResult(PhpPostTransmissionResult.LOGGER_NOT_RECEIVED);
  }
     
  public String getSerialNumber(){
    if (this.logger != null){
      return String.valueOf(logger.getSerialNumber());
    }else{
      return "---";
    }
  }
  
  public String toString(){
    StringBuffer strBuffer = new  StringBuffer();
    
    strBuffer.append("PhpPostResult14Day [logger=").append(this.logger)
             .append(", sendResult=").append(super.getSendResult())
             .append(", receivedResult=").append(super.getReceivedResult())
             .append(", processedResult=").append(super.getProcessedResult()).append("]");

    return strBuffer.toString();
  }
  
  
  
  /**
   * Verarbeitet die Rückgabeinformation des PHP Servers
   * Server Antwort: "<resultSet>BOOLEAN|LOGGERNUMMER</resultSet>"
   * 
   * Beispiel: <resultSet>true|15000039</resultSet>
   * @param line
   */
  public void parseProcessState(String line){
  
    // The match is non-greedy, so several tags on one line are found one at a time.
    Pattern pat = Pattern.compile("<resultSet>(.+?)</resultSet>");
    Matcher matcher = pat.matcher(line);
    
    while(matcher.find()) {
      String completeTag = matcher.group(0); //kompletter String der mit den tags
      
      //schneidet den String bis auf den Inhalt des resultSet-Tags zurück
      int resultStart = completeTag.indexOf(PhpPostTransmissionResult.RESULT_TAG_OPEN_TAG);
      int resultEnd = completeTag.indexOf(PhpPostTransmissionResult.RESULT_TAG_CLOSE_TAG);
      if ((resultStart > -1) && (resultEnd > resultStart )){
        String data = completeTag.substring(resultStart + PhpPostTransmissionResult.RESULT_TAG_OPEN_TAG.length(), resultEnd); //Inhalt ohne Tags
        int pos = data.indexOf('|');
        // Requires a non-empty status before the bar; content without a bar is ignored.
        if (pos > 0){
          String retVal = data.substring(0, pos); 
          String serial = data.substring(pos + 1);
          
          try{
            
            // A non-numeric serial throws here, and the catch moves on to the next tag.
            if ((this.logger != null) && (Integer.parseInt(serial) == this.logger.getSerialNumber())){
              // The match ignores case, so "true" or "TRUE" gives PROCESSED and any other text
              // gives NOT_PROCESSED. For example, <resultSet>true|15000039</resultSet> with serial
              // 15000039 yields PROCESSED.
              if (retVal.toLowerCase().equals(Boolean.TRUE.toString()))
                super.setProcessedResult(PhpPostTransmissionResult.LOGGER_PROCESSED);
              else
                super.setProcessedResult(PhpPostTransmissionResult.LOGGER_NOT_PROCESSED);
              
              // Stops at the first tag naming this serial; tags for other serials leave the stage
              // unchanged.
              break;
            }
          }catch(Exception ex){ continue; }
          
        }
      }
    }
  }
}
