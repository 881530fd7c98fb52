package View.GuiProjekt.ValueList;

import Model.District;
import Model.MeasuredValuesMap;
import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Diese Klasse verwaltet die GuiWerteliste.
 * 
 *
 */
public class GuiValueListPanel extends JPanel{

	
	private ValueListTable valueTable;
	private JScrollPane scrolpan;
	//Die Seriennummer des Loggers, wird hier zum Loggen gebraucht.
	private String loggerSerialnumber = "";
	/**
	 * Der Konstruktor importiert einige GUI relevante Daten.
	 * @param arg0LayoutManager, JPanel Konstruktor
	 * @param arg1Booleon, JPanel Konstruktor
	 * @param MeasuredValuesMap, dort sind die anzuzeigenden Daten drin
	 * @param serialNumber, die Seriennummer des Loggers
	 * @param dayVersion, die Version der Daten
	 */
	public GuiValueListPanel(LayoutManager arg0,boolean arg1,MeasuredValuesMap measuredValuesMap,District district,int serialNumber,int dayVersion){
		super(arg0,arg1);
		try{
			// getLoggerNumber returns this decimal string, e.g. serial number 4711 becomes "4711".
			loggerSerialnumber = new Integer(serialNumber).toString();
		}catch(Exception e){
			loggerSerialnumber = "";
		}
		try {
			// Build errors are only logged, so the panel can stay empty with valueTable null; the
			// null checks below depend on that.
			jbInit(measuredValuesMap,district,dayVersion);
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiValueListPanel GuiValueListPanel Methode", e);
			
		}
	}
	/**
	 * Der Konstruktor importiert einige GUI relevante Daten.
	 * @param arg0LayoutManager, JPanel Konstruktor
	 * @param MeasuredValuesMap, dort sind die anzuzeigenden Daten drin
	 * @param serialNumber, die Seriennummer des Loggers
	 * @param dayVersion, die Version der Daten
	 */
	public GuiValueListPanel(LayoutManager arg0,MeasuredValuesMap measuredValuesMap,District district,int serialNumber,int dayVersion){
		super(arg0);
		try{
			loggerSerialnumber = new Integer(serialNumber).toString();
		}catch(Exception e){
			loggerSerialnumber = "";
		}
		try {
			jbInit(measuredValuesMap,district,dayVersion);
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiValueListPanel GuiValueListPanel Methode", e);
			
		}
	}
	/**
	 * Der Konstruktor importiert einige GUI relevante Daten.
	 * @param arg0Booleon, JPanel Konstruktor
	 * @param MeasuredValuesMap, dort sind die anzuzeigenden Daten drin
	 * @param serialNumber, die Seriennummer des Loggers
	 * @param dayVersion, die Version der Daten
	 */
	public GuiValueListPanel(boolean arg0,MeasuredValuesMap measuredValuesMap,District district,int serialNumber,int dayVersion){
		super(arg0);
		try{
			loggerSerialnumber = new Integer(serialNumber).toString();
		}catch(Exception e){
			loggerSerialnumber = "";
		}
		try {
			jbInit(measuredValuesMap,district,dayVersion);
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiValueListPanel GuiValueListPanel Methode", e);
			
		}
	}
	
	/**
	 * Der Konstruktor importiert einige GUI relevante Daten.
	 * @param MeasuredValuesMap, dort sind die anzuzeigenden Daten drin
	 * @param serialNumber, die Seriennummer des Loggers
	 * @param dayVersion, die Version der Daten
	 */
	public GuiValueListPanel(MeasuredValuesMap measuredValuesMap,District district,int serialNumber,int dayVersion){
		super();
		try{
			loggerSerialnumber = new Integer(serialNumber).toString();
		}catch(Exception e){
			loggerSerialnumber = "";
		}
		try {
			jbInit(measuredValuesMap,district,dayVersion);
		} catch (Exception e) {
			ProgramProperties.getInstance().loggException("GuiValueListPanel GuiValueListPanel Methode", e);
			
		}
	}
	
	/**
	 * Gibt die Seriennummer des Loggers zurueck.
	 * @return, String
	 */
	public String getLoggerNumber(){
		return loggerSerialnumber;
	}
	
	/**
	 * Baut die GUI zusammen.
	 * @param measuredValuesMap, dort sind die anzuzeigenden Daten drin
	 * @param dayVersion, die Version der Daten
	 * @throws Exception, wird geworfen
	 */
	private void jbInit(MeasuredValuesMap measuredValuesMap,District district,int dayVersion)
			throws Exception {

		// Replaces any layout passed to the constructor, so the scroll pane fills the whole panel.
		this.setLayout(new BorderLayout());
		
		// dayVersion goes to the table, where it decides whether quality colours are shown.
		valueTable = new ValueListTable(new ValueListTableModel(measuredValuesMap,district),dayVersion);
		scrolpan = new JScrollPane();
		// Placing the table in the viewport lets JScrollPane show the table header above it.
		scrolpan.getViewport().add(valueTable);
		this.add(scrolpan, java.awt.BorderLayout.CENTER);
		
	}
	
	/**
	 * Wird benutzt um zu erkennen, ob eine Zelle gerade editiert wird.
	 * @return, Wahr/Falsch
	 */
	public boolean isTableEditing(){
		if(valueTable != null ){
			return valueTable.isEditing();
		}
		return false;
	}
	
	/**
	 * Hier wird die editierte Spalte auf abgeschlossen gesetzt.
	 */
	public void finishEditing(){
		if(isTableEditing()){
			// Column 3 is the only editable column, so its editor is the active one; stopping it
			// commits the text to the model, which persists it.
			valueTable.getColumnModel().getColumn(3).getCellEditor().stopCellEditing(); 
		}
		
	}
	
	public void abortEditing(){
		if(isTableEditing()){
			// Discards the typed text; the model is not touched.
			valueTable.getColumnModel().getColumn(3).getCellEditor().cancelCellEditing(); 
		}
		
	}
	/**
	 * UpdateUI wird benutzt um zu verhindern das im Tabellenkopf die Namen verschwinden wenn das look and feel geandert wird.
	 */
	public void updateUI(){
		// JPanel's constructor calls updateUI before valueTable is assigned, hence the null check.
		super.updateUI();
		if(valueTable != null ){
			valueTable.getTableHeader().repaint();
		}
	}
}
