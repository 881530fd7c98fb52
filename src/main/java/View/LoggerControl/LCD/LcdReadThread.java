package View.LoggerControl.LCD;

import Model.AcousticLogger;
import Model.MeasuredValue;
import Model.MeasuredValuesMap;
import Model.Properties.ProgramProperties;
import Model.Utilities.LoggerReadingResult;
import Model.com.Az.AZALocal200Connection;
import Model.com.Az.Aza100Connection;
import Model.com.Az.Aza100ConnectionException;
import Model.com.Az.Event.AzaLcdEvent;
import Model.com.Az.Event.LcdEventData1;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;
import Model.com.Az.Event.ReadingStateEvent;
import Model.com.Az.Event.StatebarEventInterface;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.SerialParametersAz;
import Model.com.TimeoutException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * Thread der die Loggerdaten vom Empfaenger liest und als Objekte
 * an die Oberflaeche weitergibt.
 */
public class LcdReadThread extends Thread implements Runnable{
  
	private StatebarEventInterface statebarObject;
	private GuiLcdEvent eventObject;
	private Aza100Connection con;  
	private AZALocal200Connection conLoc200;
  /**
   * Konstruktor
   */
  public LcdReadThread(GuiLcdEvent eventObject,StatebarEventInterface statebarObject){
  //1.Verbindung erzeugen
  String azaAnlageVersion="FOURTEEN_DAY_VERSION";
  // The baud rate decides the connection type: 115200 opens an AZALocal200Connection, any other
  // rate an Aza100Connection. Exactly one of con and conLoc200 is non-null afterwards, and run
  // branches on that.
  SerialParametersAz serParams=new SerialParametersAz();
  if ( serParams.getBaudRate()==115200)
  {
	  con=null;
	  conLoc200=new AZALocal200Connection(new SerialIoConnection(serParams));
  }
  else
  {
	  // The version given here is only a starting value; run asks the receiver for its day version
	  // and sets it again before reading.
	  con=new Aza100Connection(new SerialIoConnection(serParams),azaAnlageVersion);
	  conLoc200=null;
  }
  //2.Objekt das die Ergegenis weiter gibt und zum freischalten vom
  // button fuehrt erzeugen
  this.eventObject=eventObject;
  this.statebarObject=statebarObject; 	  
  }

  /**
   * Konstruktor
   */
  public LcdReadThread(GuiLcdEvent eventObject){
  //1.Verbindung erzeugen
  String azaAnlageVersion="FOURTEEN_DAY_VERSION";
  SerialParametersAz serParams=new SerialParametersAz();
  if ( serParams.getBaudRate()==115200)
  {
	  con=null;
	  conLoc200=new AZALocal200Connection(new SerialIoConnection(serParams));
  }
  else
  {
	  con=new Aza100Connection(new SerialIoConnection(serParams),azaAnlageVersion);
	  conLoc200=null;
  }
  //2.Objekt das die Ergegenis weiter gibt und zum freischalten vom
  // button fuehrt erzeugen
  this.eventObject=eventObject;
  // Without a status bar object, run sends no progress events.
  this.statebarObject=null; 	  
  }  
  
  /**
   * Methode erzeugt die Objekte die spaeter von der gui ausgewertet und angezeigt
   * werden
   * @param reciveArray Model.Utilities.LoggerReadingResult
   * @param actualVersion String
   */
  private void parseLoggerData(LoggerReadingResult reciveArray,String actualVersion){
   
  //1.Gelesende Daten in Objekte umwandeln
  if (reciveArray!=null)
  {
	  // Both arrays are indexed by the same i, so the measured-values array must be at least as
	  // long as the logger array. A null logger entry is skipped, and a non-null logger needs a
	  // non-null map.
	  for(int i=0;i<reciveArray.getAcousticLoggerArray().length;i++){
	  AcousticLogger logger=reciveArray.getAcousticLoggerArray()[i];
	  MeasuredValuesMap mMap=reciveArray.getMeasuredValuesMapArray()[i]; 
	
  //2.14Tagesanlage==================================================================
   if((actualVersion.equals("FOURTEEN_DAY_VERSION"))&&(logger!=null))
  {
  //Objekt anlegen
  LcdEventData14 data=new LcdEventData14();  
	  
  //3. Basisdaten setzen
  data.setSerialNumber(logger.getSerialNumber());
  data.setActualHigh(logger.getCurrentHigh());
  data.setActualLow(logger.getCurrentLow());
  data.setAmply(logger.getStatusReinforcement());
  data.setBaseLevel(logger.getBaseLevel());
  data.setDayVersion("FOURTEEN_DAY_VERSION");
  data.setInfo(logger.getInfoText());
  data.setLeakState(logger.getStatusLeak());
  data.setReciveTime(logger.getTimeLogger());
  
  //3.1 Tagesdaten durchsuchen
  ArrayList keyList=new ArrayList(mMap.keySet());
  // Sorting and then reversing puts the largest key first, so index 0 gets the newest value.
  // Example: keys 1,2,3 fill level[0..2] from keys 3,2,1. The keys must be mutually Comparable.
  Collections.sort(keyList);
  Collections.reverse(keyList);

  int counter=0;
  for (Iterator iter=keyList.iterator();iter.hasNext();){
    Object tmpObj=iter.next();
    MeasuredValue value=mMap.get(tmpObj);

    		//4.Wenn array in Ordnugn dann in data uebertragen
             if ((counter<data.getLevelArray().length)){
            	 // The cast to short cuts off values outside the short range.
            	 data.setLevel(counter,(short)value.getLevel());
                 data.setQuality(counter,(short)value.getQuality());                         	              	
                   }             
             
             //5.Zaehler erhoehen
             counter++;
  }//Ende Schleife Tagesmesswerte
  
  //6.Objekt an listener senden
  if ((eventObject!=null)&&(data!=null)&&(data.isInit())){
  // invokeAndWait blocks this reader thread until the GUI has handled the event, so loggers reach
  // the GUI one at a time and in order.
  fireAzaLcdEventToGui(new AzaLcdEvent(this,data));
  }
  }//Ende 14-Tage Version
   
  
  
  //3.21Tagesanlage==================================================================
  else if ((actualVersion.equals("TWENTYONE_DAY_VERSION"))&&(logger!=null))
  {   
  //Objekt anlegen
  LcdEventData21 data=new LcdEventData21 (); 
	  
  //3. Basisdaten setzen
  data.setSerialNumber(logger.getSerialNumber());
  data.setActualHigh(logger.getCurrentHigh());
  data.setActualLow(logger.getCurrentLow());
  data.setAmply(logger.getStatusReinforcement());
  data.setDayVersion("TWENTYONE_DAY_VERSION");
  data.setInfo(logger.getInfoText());
  data.setLeakState(logger.getStatusLeak());
  data.setReciveTime(logger.getTimeLogger());
  
  //3.1 Tagesdaten durchsuchen
  ArrayList keyList=new ArrayList(mMap.keySet());
  Collections.sort(keyList);
  Collections.reverse(keyList);
  
  int counter=0;
  for (Iterator iter=keyList.iterator();iter.hasNext();){
    Object tmpObj=iter.next();
    MeasuredValue value=mMap.get(tmpObj);
   
    		//4.Wenn array in Ordnugn dann in data uebertragen
             if ((counter<data.getLevelArray().length)){
            	 data.setLevel(counter,(short)value.getLevel());
                 data.setQuality(counter,(short)value.getQuality());                         	
                   }             
             
             //5.Zaehler erhoehen
             counter++;
  }//Ende Schleife Tagesmesswerte
  
  //6.Objekt an listener senden
  if ((eventObject!=null)&&(data!=null)&&(data.isInit()))
  fireAzaLcdEventToGui(new AzaLcdEvent(this,data));
  }//Ende 21-Tage Version
  
  
  
  //4.1Tagesanlage==================================================================
  else if ((actualVersion.equals("ONE_DAY_VERSION"))&&(logger!=null))
  {
  //Objekt anlegen
  LcdEventData1 data=new LcdEventData1(); 
	  
  //3. Basisdaten setzen
  data.setSerialNumber(logger.getSerialNumber());
  // The one-day version sets no high, low, amplification or base level values.
  data.setDayVersion("ONE_DAY_VERSION");
  data.setInfo(logger.getInfoText());
  data.setLeakState(logger.getStatusLeak());
    
  //3.1 Messwerte durchsuchen
  ArrayList keyList=new ArrayList(mMap.keySet());
  Collections.sort(keyList);
  Collections.reverse(keyList);
  
  // Only the first key, which is the newest, is used. With an empty map nothing is set, and
  // data.isInit() decides whether anything is sent.
  for (Iterator iter=keyList.iterator();iter.hasNext();){
    Object tmpObj=iter.next();
    MeasuredValue value=mMap.get(tmpObj);
   
    //4.Wenn array in Ordnugn dann in data uebertragen
     data.setLevel((short)value.getLevel());
     data.setQuality((short)value.getQuality());
     data.setHistoryLevel((short)value.getLevelHitory() );
     // The receive time here comes from the measured value, while the 14- and 21-day versions take
     // it from the logger.
     data.setReciveTime(value.getSelectionDay());
     //5.Nur der neueste Messwert (Schluessel absteigend sortiert)
     break;
    }//Ende Schleife Tagesmesswerte
  
  
  //4.Objekt an listener senden
  if ((eventObject!=null)&&(data!=null)&&(data.isInit())){
  AzaLcdEvent event=new AzaLcdEvent(this,data);
  event.setDataObject(data);
  fireAzaLcdEventToGui(event);
  }
  }//Ende 1-Tage Version    
  
  }//end for
}//Ende des if wenn null ist
  

  
  }//end pars method
  
  
  /**
   * Reads once and sends the results to the GUI. Every path ends in fireThreadEnd, including the
   * early returns after errors.
   */
  public void run(){
  
  //Erzeugen des Empfangsobjektes
  LoggerReadingResult reciveArray=null;  
  
  //Anlagenversion
  String actualVersion="FOURTEEN_DAY_VERSION";  
  
  try
  {
  
  //B.Ermitteln der Lgger-Anzahl.
  if (con!=null)
  {
	  // If the receiver reports none of the three known versions, the connection is not switched,
	  // and parseLoggerData sends no events for it.
	  actualVersion=con.getReciverDayVersion();
	  
	  //B.Connection auf dayversion stellen
	  if (actualVersion.equals("ONE_DAY_VERSION"))
	  {
		  if (con!=null)
			  con.setDayVersion(actualVersion);
	  }
	  else if (actualVersion.equals("FOURTEEN_DAY_VERSION"))
	  {if(con!=null)
		  con.setDayVersion(actualVersion);
	  }	  
	  else if (actualVersion.equals("TWENTYONE_DAY_VERSION"))
	  {
		  if(con!=null)
			  con.setDayVersion(actualVersion);
	  }

	  // The result needs at least two elements. Element 0 positions the pointer, and element 1 is
	  // both the progress total and the number of loggers to read.
	  int[] lCount=con.getLoggerCount();
	  if (statebarObject!=null)
		  fireStatebarEvent(new ReadingStateEvent(this,lCount[1],0));
	  
	  //C.Logger-Zeiger auf ersten Logger setzen ,
	  con.setPointerToSerialnumber(lCount[0]);
	  
	  //D.Daten emfangen und Werte ermitteln
	  reciveArray=con.getLoggerFromPointer(lCount[1]);
  }
  else if (conLoc200!=null)
  {
	  //Aktuellsten Datensatz vom Logger erfragen
	reciveArray=  conLoc200.getLastLogger();
	
	//echte anzahl
	if ((statebarObject!=null)&&(reciveArray!=null)&&(reciveArray.getAcousticLoggerArray()!=null))
	{
	// The progress total is the number of loggers actually returned.
	int anzahl=reciveArray.getAcousticLoggerArray().length;
	fireStatebarEvent(new ReadingStateEvent(this,anzahl,0));	
	}
  }
  
  // A missing result is reported as a timeout, so the GUI shows it through its timeout handler.
  if (reciveArray==null)
	throw new TimeoutException("No data recived!");
 
  //B.Weiterbearbeitung der Dateen, Erzeugung der Objekte fuer
  //  die gui
  parseLoggerData(reciveArray, actualVersion);

  
  
  }//Ende of try
  

  
  
//  Exception Fehler benachrichtigen
catch (TimeoutException e){
fireExceptionsToGui(e);
return;
} catch (SerialConnectionException e) {
 fireExceptionsToGui(e);
 return;
} catch (Aza100ConnectionException e) {
  fireExceptionsToGui(e);
  return;
//Bei Zeiger-Exceptions eine Timeoutexception anzeigen
//im Programm
}
catch (StringIndexOutOfBoundsException e) {
  // getMessage may be null here. Other unchecked exceptions are not caught, but the finally block
  // still signals the thread end.
  fireExceptionsToGui(new TimeoutException(e.getMessage()));
  return;
}
finally{
	  //Beenden des hilfsthreads
	  fireThreadEnd();
	}
   
  }//Ende run
  
  /**
   * Methode die an die Oberflaeche das ende des Threads meldet
   */
  private void fireThreadEnd(){
	  try
	  {
	  		 // invokeAndWait throws an Error when called on the event dispatch thread, so these
	  		 // fire methods may only run on this worker thread.
	  		 SwingUtilities.invokeAndWait(new Runnable(){
	  		   public void run(){
	  		       if (eventObject!=null)
	  		       eventObject.lcdReaderThreadFinishEvent();
	  		   }  		       
	  		 });   	  
	  		 }
	  		 catch(InvocationTargetException e){
                // Failures while notifying the GUI are only logged; the thread still ends
                // normally.
                ProgramProperties.getInstance().loggException("LcdReadThread fireThreadEnd Methode",e);
	  		 }
	  		 catch(InterruptedException e){
                 ProgramProperties.getInstance().loggException("LcdReadThread fireThreadEnd Methode",e);
	  		 }	  
  }
  
  
  /**
   * Methode die an die Gui die exceptions uebergeben.
   */
  private void fireExceptionsToGui(Exception e){
	  try
	  {
	  		 SwingUtilities.invokeAndWait(new GuiExceptionUpdate(e));   	  
	  		 }
	  		 catch(InvocationTargetException e2){
                ProgramProperties.getInstance().loggException("LcdReadThread fireExceptionsToGui Methode",e2);
	  		 }
	  		 catch(InterruptedException e2){
                 ProgramProperties.getInstance().loggException("LcdReadThread fireExceptionsToGui Methode",e2);
	  		 }
  }
  
  /**
   * Methode die an die Gui die Messwerte uebergibt
   */
  private void fireAzaLcdEventToGui(AzaLcdEvent event){
	  try
	  {
	  		 SwingUtilities.invokeAndWait(new GuiUpdate(event));   	  
	  		 }
	  		 catch(InvocationTargetException e){
               ProgramProperties.getInstance().loggException("LcdReadThread fireAzaLcdEventToGui Methode",e);
	  		 }
	  		 catch(InterruptedException e){
                ProgramProperties.getInstance().loggException("LcdReadThread fireAzaLcdEventToGui Methode",e);
	  		 }
  }    
  
  
  /**
   * Methode die an die statusbar events fuer Lesefortschritt
   * sender
   */
  private void fireStatebarEvent(final ReadingStateEvent event){
	  try
	  {
		  //Sendet Update des Fortschritt
	  		 SwingUtilities.invokeLater(new Runnable(){
	  		   public void run(){
	  			   if ((event!=null)&&(statebarObject!=null))
	  				   statebarObject.readingStateEvent(event);
	  		   }
	  		 });   	  
	  		 }
	  		 catch(Exception e){
               ProgramProperties.getInstance().loggException("LcdReadThread fireStatebarEvent Methode",e);
	  		 }
  }
  

  
  /**
  * Innere klasse die in der Methode invokeAndWait
  */
 private class GuiExceptionUpdate implements Runnable{  
   private Exception exObj;
   
   public GuiExceptionUpdate(Exception exObj){
    this.exObj=exObj;	   
   }
  
  /**
   * The first matching type wins. If one of these exception types extends another, the more
   * specific check has to stay earlier in the chain.
   */
  public void run(){
	  
	  if (eventObject!=null){
	  if (exObj instanceof Aza100ConnectionException)
		  eventObject.showAZAException((Aza100ConnectionException)exObj);
	  else if (exObj instanceof TimeoutException)
		  eventObject.showTimeOutException((TimeoutException)exObj);
	  else if (exObj instanceof SerialConnectionException)
		  eventObject.showSerialException((SerialConnectionException)exObj);
	  else 
		  eventObject.showOtherExceptions(exObj);
	  }
   }
 }
  

  
 /**
  * Innere klasse die in der Methode invokeAndWait
  */
  private class GuiUpdate implements Runnable{  
    private AzaLcdEvent eventObj;
    
    public GuiUpdate(AzaLcdEvent eventObj){
     this.eventObj=eventObj;	   
    }
   
   /**
    * Runs on the event dispatch thread through invokeAndWait.
    */
   public void run(){
	   if (eventObject!=null)
	   eventObject.reciveLcdEvent(eventObj);
   }
  }


   
}//ende class
