/*
 * Sends one LcdEventData14 record at a time to an HTTP server as a URL-encoded form over a raw
 * socket, and keeps a status record for each attempt. The single shared instance needs a host name
 * and port before sending; the request path comes from the system property
 * FILE_PATH_FOR_ADD_LOGGER_IN_DB. sendLcdEventData14ToServer builds the form body and writes a
 * hand-made HTTP/1.1 POST. It then reads the whole response, moving a PhpPostResult14Day through
 * its sent, received and processed stages. Attempts stay in transfereList until
 * clearTransfereList, and getErrorFreeTransfers and getErrorTransfers split that list using
 * isErrorFree.
 */
package View.Utilities.php;

import Model.Utilities.WebStart.UserParameter;
import Model.com.Az.Event.LcdEventData14;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class PhpPost {

  /**
   * Any response line containing this text marks the transmission as received, so a status line
   * such as 404 never matches.
   */
  public static final String HTTP_OK = "HTTP/1.1 200 OK"; 
  public static final String HTTP_FAIL = "HTTP/1.1 400";
  
  
  public static final String RESULT_NULL = "NULL";
  public static final String RESULT_ERROR = "ERROR";
  
  /**
   * Created lazily by getInstance; host, port and the transfer list live on this one shared
   * object.
   */
  private static PhpPost instance;
  private String hostName;
  private int portNumber;
  /**
   * Read once when the instance is built; if the property is unset, the POST goes to the path "-".
   */
  private String FILE_PATH_FOR_ADD_LOGGER_IN_DB = System.getProperty("FILE_PATH_FOR_ADD_LOGGER_IN_DB", "-");

  /**
   * Holds a result for every attempt with non-null data, including failed ones, until
   * clearTransfereList replaces it.
   */
  private List<PhpPostTransmissionResult> transfereList = new ArrayList<PhpPostTransmissionResult>();
  
  private PhpPost(){}
  
  /**
   * holt die singleton-instance
   */
  public static synchronized PhpPost getInstance(){
    // Synchronized so concurrent first calls cannot create two instances.
    if (instance == null){
      instance = new PhpPost();
      return  instance;
    }else{
      return instance;
    }
  }

    /**
     * Verarbeitet ein LcdEventData14 und schickt des an den PHP Server
     * @param data
     * @throws PhpPostException
     */
  public void sendLcdEventData14ToServer(LcdEventData14 data, UserParameter up, long generationTimestamp) throws PhpPostException{
    // Declared outside the try so the finally block can close it even when writing or reading
    // throws.
    Socket socket = null;
    try{
      // A null record sends nothing, adds no entry and throws nothing.
      if (data != null){
        int serialNumber = data.getSerialNumber();
        PhpPostResult14Day transmission = new PhpPostResult14Day(data);
        // Added before any network I/O so an attempt that fails later still appears among the
        // error transfers, with its NOT_ stage codes.
        this.transfereList.add(transmission);
        String masterID = "ERROR - NO ID";
        // A user ID of 42 gives "SW-42-1"; a zero or negative ID keeps the error text as the
        // master ID.
        if (up.getUserID() > 0)
          masterID = "SW-" + up.getUserID() + "-1";
        
        short[] levelArray = data.getLevelArray();
        short[] qualityArray = data.getQualityArray();
  
        String q1n = "";
        String p1n = "";
  
        GregorianCalendar c = new GregorianCalendar(); 
        // The time fields below come from the receive time in the JVM default time zone.
        c.setTime(data.getReciveTime());
        
        //Erzeuge den String mit den Mastating-Daten
        String postData = URLEncoder.encode("GENERATIONTIMESTAMP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(generationTimestamp),"UTF-8");
        postData += "&" + URLEncoder.encode("MASTERID", "UTF-8") + "=" + URLEncoder.encode(masterID, "UTF-8");
        postData += "&" + URLEncoder.encode("SW", "UTF-8") + "=" + URLEncoder.encode("1", "UTF-8");
        postData += "&" + URLEncoder.encode("HW", "UTF-8") + "=" + URLEncoder.encode("1", "UTF-8");
        postData += "&" + URLEncoder.encode("GSM", "UTF-8") + "=" + URLEncoder.encode("0", "UTF-8");
        postData += "&" + URLEncoder.encode("BATT", "UTF-8") + "=" + URLEncoder.encode("0", "UTF-8");
        postData += "&" + URLEncoder.encode("STUNDE", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(c.get(Calendar.HOUR_OF_DAY)), "UTF-8");
        postData += "&" + URLEncoder.encode("MINUTE", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(c.get(Calendar.MINUTE)), "UTF-8");
        postData += "&" + URLEncoder.encode("SEKUNDE", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(c.get(Calendar.SECOND)), "UTF-8");
        postData += "&" + URLEncoder.encode("TAG", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(c.get(Calendar.DAY_OF_MONTH)), "UTF-8");
        // Calendar months count from zero, so March (2) is sent as 3.
        postData += "&" + URLEncoder.encode("MONAT", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(c.get(Calendar.MONTH) + 1), "UTF-8");
        postData += "&" + URLEncoder.encode("JAHR", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(c.get(Calendar.YEAR)), "UTF-8");
        postData += "&" + URLEncoder.encode("SERNUM", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(serialNumber), "UTF-8");
        postData += "&" + URLEncoder.encode("LECKSTATUS", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(data.getLeakState()), "UTF-8");
        postData += "&" + URLEncoder.encode("GRUNDPEGEL", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(data.getBaseLevel()), "UTF-8");
        postData += "&" + URLEncoder.encode("VERSTAERKUNG", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(data.getAmply()), "UTF-8");
        postData += "&" + URLEncoder.encode("AL", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(data.getActualLow()), "UTF-8");
        postData += "&" + URLEncoder.encode("AH", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(data.getActualHigh()), "UTF-8");
        postData += "&" + URLEncoder.encode("LAT", "UTF-8") + "=" + URLEncoder.encode("0", "UTF-8");
        postData+= "&" + URLEncoder.encode("LON", "UTF-8") + "=" + URLEncoder.encode("0", "UTF-8");
        
        // Each value is followed by a dash, so levels {12, 7} give "12-7-"; an empty array sends
        // an empty value.
        for (int i =0; i < levelArray.length;i++){
          p1n += Short.toString(levelArray[i]) + "-";
        }
        
        for (int i =0; i < qualityArray.length;i++){
          q1n += Short.toString(qualityArray[i]) + "-"; 
        }
        
        postData+= "&" + URLEncoder.encode("P1N", "UTF-8") + "=" + URLEncoder.encode(p1n, "UTF-8");
        postData+= "&" + URLEncoder.encode("Q1N", "UTF-8") + "=" + URLEncoder.encode(q1n, "UTF-8");
        
        System.out.println(postData);
        
        String host = hostName;
        int port = portNumber;
        InetAddress addr = InetAddress.getByName(host);
        socket = new Socket(addr, port);
        String path = FILE_PATH_FOR_ADD_LOGGER_IN_DB;
        
        // Send data
        BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF8"));
        wr.write("POST " + path + " HTTP/1.1\r\n");
        wr.write("Host: " + host + "\r\n");
        wr.write("Content-Type: application/x-www-form-urlencoded\r\n");
        // The body is URL-encoded and therefore ASCII, so its character count equals the number of
        // bytes written in UTF-8.
        wr.write("Content-Length: " + postData.length() + "\r\n");
        //Antwort wird bis zum Ende gelesen: der Server soll danach schliessen
        wr.write("Connection: close\r\n");
        wr.write("\r\n");
  
        // Send data
        wr.write(postData);
        wr.flush();
        
        // Marked as sent once the flush returns, before any reply is read.
        transmission.setSendResult(PhpPostTransmissionResult.LOGGER_SENT);
        // Get response
        BufferedReader rd = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        String line;
        // Reads until the server closes the stream; one line may set the received stage, the
        // processed stage, or both.
        while ((line = rd.readLine()) != null) {
        	if (line.contains(PhpPost.HTTP_OK))
        		transmission.setReceivedResult(PhpPostTransmissionResult.LOGGER_RECEIVED);
        	if (line.contains(PhpPostTransmissionResult.RESULT_TAG_OPEN_TAG))
        		transmission.parseProcessState(line);
        }
        
        wr.close();
        rd.close();
        socket.close();
      }
      
    }catch (Exception e){
        // Any failure, such as an unknown host, a refused connection or an encoding error, is
        // rethrown carrying only the original message. The transmission keeps whatever stages were
        // set before the failure.
        throw new PhpPostException(e.getMessage());
    }finally{
      //Verbindung auch bei Fehlern freigeben
      try{
        // Closing again after the normal close has no effect, and errors on close are ignored.
        if (socket != null) socket.close();
      }catch (Exception e){
        //schon getrennt
      }
    }
  }

  public void setHostName(String hostName){
    this.hostName = hostName;
  }
  
  public String getHostName(){
    return this.hostName;
  }
  
  public void setPortNumber(int portNumber){
    this.portNumber = portNumber;
  }
  
  public int getPortNumber(){
    return this.portNumber;
  }
  
  /**
   * Löscht die Statistik
   */
  public void clearTransfereList(){
    // Swaps in a new empty list; arrays already returned by getTransfers keep their entries.
    this.transfereList = new ArrayList<PhpPostTransmissionResult>();
  }
  
  /**
   * Liefert die Fehlerfreien Transfers
   */
  public PhpPostTransmissionResult[] getErrorFreeTransfers(){
    return getTransfers(false);
  }
  
  /**
   * Liefert die fehlerbehafteten Transfers
   */
  public PhpPostTransmissionResult[] getErrorTransfers(){
    return getTransfers(true);
  }
   
  /**
   * Filtert die Aufträge nach fehlerbehafteten und nicht Fehlerbehafteten
   * @param getErrors
   */
  private PhpPostTransmissionResult[] getTransfers(boolean getErrors){
    // Stays null when nothing matches, so callers get null rather than an empty array.
    PhpPostTransmissionResult[] transfers = null;
    
    for (int i = 0; i < this.transfereList.size(); i++){
      PhpPostTransmissionResult pp = this.transfereList.get(i);
      
      // Null entries are skipped by both filters.
      if (pp != null){
        // Passing true selects results that are not error-free; passing false selects those that
        // are.
        if (getErrors == !pp.isErrorFree()){
          if (transfers == null){
            transfers = new PhpPostTransmissionResult[1];
            transfers[0] = pp;
          }else{
            // Grows the array by one for each match, keeping the list order.
            transfers = Arrays.copyOf(transfers, transfers.length + 1);
            transfers[transfers.length - 1] = pp;
          }
        }
      }
    }
    
    return transfers;
  }
  
  
  
}
