package View.LoggerControl.LCD;

import Model.Language.LocationTransform;
import Model.Utilities.ConverterUtilities;
import Model.Utilities.DatabaseUtilities;
import Model.Utilities.LoggerReadingResult;
import Model.com.Az.Event.LcdEventData1;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;

import javax.swing.JOptionPane;

/**
 * Klasse die die Daten des Vektos mit messwerten in die 
 * Datenbank schreibt
 */
public class LcdWriterThread extends Thread implements Runnable {

private LcdEventData14[] objects14;
private LcdEventData21[] objects21;
private LcdEventData1[] objects1;
	
  /**
   * Konstruktor
   * @param objects Array enthaelt nur Messwertobjetkte
   */  
  public LcdWriterThread(Object[] objects){
  //Anlegen der Objekte


  
	 if (objects!=null){
		 // The first element decides the day version. Every element must be of that same type, or
		 // the cast throws ClassCastException.
		 if (objects.length>0){
		 
		//Wenn daten der 14 tageanlage hinzugefuegt werden sollen 
		if (objects[0] instanceof LcdEventData14){
		// All three arrays are reset, so at most one of them is non-null, and run takes that
		// branch.
		objects14=null;	
		objects21=null;
		objects1=null;
		objects14=new LcdEventData14[objects.length];
		
		for(int i=0;i<objects.length;i++)
		objects14[i]=(LcdEventData14)objects[i];
		}
		//Wenn daten der 21 tageanlage hinzugefuegt werden sollen 
		else if (objects[0] instanceof LcdEventData21){
		objects14=null;	
		objects21=null;
		objects1=null;
		objects21=new LcdEventData21[objects.length];
			
		for(int i=0;i<objects.length;i++)
		objects21[i]=(LcdEventData21)objects[i];
		}
        //Wenn daten der 1 tageanlage hinzugefuegt werden sollen 
		else if (objects[0] instanceof LcdEventData1){
		objects14=null;		
		objects21=null;
		objects1=null;
		objects1=new LcdEventData1[objects.length];
			
		for(int i=0;i<objects.length;i++)
		objects1[i]=(LcdEventData1)objects[i];
		}		
		
		else{
		// An unknown element type, empty input or null input leaves all arrays null. run then
		// writes nothing and shows no message.
		objects14=null;
		objects21=null;
		objects1=null;
		}
		}
		else{
		objects14=null;
		objects21=null;
		objects1=null;
		}
	 }
	 else{
	 objects14=null;
	 objects21=null;
	 objects1=null;
	 }
  } //end constructor  
	
  /**
   * Shown only after a conversion that produced both arrays and the write call that followed it.
   */
  private void showFinishMessage(){
	//Abschlussmeldung anzeigen
	JOptionPane.showMessageDialog(null,
	    		      LocationTransform.getInstance().getLangValue("GuiLcdWriterFinishMess","Das Einfügen der Messwerte in die Datenbank ist abgeschlosen."),
	    		      "",
	    		      JOptionPane.INFORMATION_MESSAGE);	  	  
  }
  
  /**
   * steuert Thread-durchlauf
   */
  public void run(){
	  
	  if ((objects14!=null)&&(objects14.length>0)){
	  //Umwandeln der Daten in Modellobjekte
	  LoggerReadingResult dataToInsert= ConverterUtilities.getLoggerArray(objects14);
	  
	  // If the conversion returns null or is missing either array, nothing is written and no
	  // message appears.
	  if ((dataToInsert!=null)&&
	      (dataToInsert.getAcousticLoggerArray()!=null)&&	      
          (dataToInsert.getMeasuredValuesMapArray()!=null)		  
		  ){
	  
	  // The version string must match the data class of this branch.
	  DatabaseUtilities.writeLoggerInDb(dataToInsert,"FOURTEEN_DAY_VERSION");
	  
	  
	  //Abschlussmeldung anzeigen
	  showFinishMessage();
	  }	  
	  
	  }
	  
	  //Fuer Logger der 21-tageanlage
	  else if ((objects21!=null)&&(objects21.length>0)){
		  
		  //Umwandeln der Daten in Modellobjekte
		  LoggerReadingResult dataToInsert= ConverterUtilities.getLoggerArray(objects21);
		  
		  if ((dataToInsert!=null)&&
		      (dataToInsert.getAcousticLoggerArray()!=null)&&	      
	          (dataToInsert.getMeasuredValuesMapArray()!=null)		  
			  ){	  
			  DatabaseUtilities.writeLoggerInDb(dataToInsert,"TWENTYONE_DAY_VERSION");
			  
		  //Abschlussmeldung anzeigen
		  showFinishMessage();		  
		  }		  
	  }
	  
      //Fuer Logger der 1 tageanlage
	  else if ((objects1!=null)&&(objects1.length>0)){
		  
		  //Umwandeln der Daten in Modellobjekte
		  LoggerReadingResult dataToInsert= ConverterUtilities.getLoggerArray(objects1);
		  
		  if ((dataToInsert!=null)&&
		      (dataToInsert.getAcousticLoggerArray()!=null)&&	      
	          (dataToInsert.getMeasuredValuesMapArray()!=null)		  
			  ){	  
			  DatabaseUtilities.writeLoggerInDb(dataToInsert,"ONE_DAY_VERSION");
			  
		  //Abschlussmeldung anzeigen
		  showFinishMessage();		  
		  }		  
	  }	  
	  
  }

  
}//Ende Klasse
