/*
 * Shows one logger's daily levels for a single district as a JFreeChart bar chart, with a toolbar
 * for choosing a start date, printing and zooming, and a ChartInfoPan below. The constructor
 * builds the dataset from the given values, keeping only that district. createChart then sets up
 * the renderer, a day/month PeriodAxis and the first visible window. createDataSet fills
 * discriptionVector, which the tooltip generator of the resulting chart reads. Choosing a date
 * reloads values through the persistence manager and replaces the chart, the vector and the change
 * listener together, while chartChanged keeps a zero-based range axis at 0–100 or wider.
 */
package View.GuiProjekt.Chart;

import Model.AcousticLogger;
import Model.District;
import Model.Language.LocationTransform;
import Model.MeasuredValue;
import Model.MeasuredValuesMap;
import Model.Print.ChartPrintable;
import Model.Print.MyPageable;
import Model.Properties.ProgramProperties;

import View.GuiCalendar.GuiCalendarDialog;
import View.GuiChart;
import View.GuiProjekt.ValueList.GuiValueListPanel;
import View.GuiValueList;
import View.Utilities.ChartToolTipDiscription;
import View.Utilities.RangeLabelGenerator;

import de.java.print.PageFormatDinA4;
import de.java.print.PreviewDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.jdo.PersistenceManager;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;

import kodo.query.KodoQuery;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.PeriodAxis;
import org.jfree.chart.axis.PeriodAxisLabelInfo;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.event.ChartChangeListener;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.Month;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.ui.TextAnchor;

/**Panel , welches für ein eigenen FreeChart-Diagramm zuständig ist. Die Klasse wird im 
 * {@link GuiChart} innerhalb eines Dialogs angezeigt
 *
 */
public class LoggerChart extends JPanel implements ChartPanelInterface , ActionListener, ChartChangeListener {


    /**
     * This is the current chart, and it is replaced on each date reload, so other methods always
     * read it through this field.
     */
    private JFreeChart chart;

    private ChartPanel chartPanel;

    /**
     * Holds the inclusive day count from the first to the last bar, as computed by getRange.
     * createChart sets it, and zoomToAutorange reads it to apply the same window rule.
     */
    private int offset; //offset für passenden 2. Bildausschnitt je nach Bildbreite(Datenreihe)
    
    /**
     * The value is empty when the constructor's conversion throws, and actionPerformed then skips
     * reloading.
     */
    private String loggerNumber; //loggerNummer zu ersten übergebenen Collection
    /**
     * Shared with the tooltip generator of the current chart: createDataSet appends one entry per
     * added bar, and a date reload creates a fresh vector before building the new chart.
     */
    private Vector<String> discriptionVector; //Vector mit den ToolTipBeschreibungen 
                                              // zu den Einzelnen Balken
    
                                      
    private JToolBar toolBar; //unter diesem Panel wird die ToolBar angeordnet
    private JButton dateButton; //Button zum auswählen eines anderen Datums
    private JButton chartPrintButton; //Button für die Druckfunktion
    private District district;  
    /**
     * Passed to getLoggerSerialnumberForQuery to turn loggerNumber into the serial number that the
     * logger query uses.
     */
    private int projectDayVersion; //Tag des jeweiligen Projektes
    
    private JButton zoomButtonInVert; //vertikales reinzoomen
    private JButton zoomButtonOutVert; //vertikales rauszoomen
    private JButton zoomButtonInHor; //horizontales reinzoomen
    private JButton zoomButtonOutHor; //horizontales rauszoomen
    private JButton zoomButtonReset; //durch Axis.setAutoRange(true) auf autogröße setzen
    
   
    private ChartInfoPan chartInfoPan; //Panel für InfoAnzeigen im unteren Bereich des Dialogs

 /**
  * Konstruktor, der beim erzeugen des Objektes direkt Daten erwartet
  * @param targetValues MeasuredValuesMap //Collection mit MOBen
  * @param d District //District zu MeasuredValues
  * @param loggerIdentNumber int //IdentNummer des Loggers
  * @param dayVersion int //Tag der DB
  */
 public LoggerChart(MeasuredValuesMap targetValues, District d, int loggerIdentNumber , int dayVersion) {
   super();
   try{
    loggerNumber =  new Integer(loggerIdentNumber).toString();
    district = d;
    projectDayVersion = dayVersion;
   }catch(Exception e) {
     loggerNumber = "";
   }
   // The vector must exist before jbInit runs, because createDataSet appends to it while the chart
   // is built. A jbInit failure is only printed, leaving a partly built panel.
   discriptionVector = new Vector<String>(); 
   try  {
     jbInit(targetValues,d);
  }
  catch(Exception e)  {
     e.printStackTrace();
  }
 }
 
/**
 * Methode für das erzeugen des "Datensets" 
 * @param carrImp MeasuredValuesMap
 * @param district District
 * @return IntervalXYDataset
 */
private IntervalXYDataset createDataSet(MeasuredValuesMap carrImp, District district)  {
  // Builds one series with a Day period per value of the given district; values without a
  // district, or with another one, are dropped. TimeSeries rejects a second value for the same day
  // with an exception, so the input must hold at most one value per day for this district.
  TimeSeries serie = new TimeSeries("Messwerte");
   Set keySet = null;
   
   ArrayList li = new ArrayList(carrImp.values()); //die eingelesenen Werte in Liste umwandeln
   // Order comes from MeasuredValue's natural ordering.
   Collections.sort(li);
   Iterator itr = li.iterator();
 
   while(itr.hasNext())  {
      MeasuredValue value = (MeasuredValue)itr.next();
      if(value.hasDistrict() && value.getDistrict().equals(district)) {
        serie.add(new Day(value.getSelectionDay()), value.getLevel());
        // The description is appended in the same step as its bar, so the vector holds one entry
        // per series item.
        discriptionVector.add(value.getDiscripiton());
      }
      
    }
   // TimeSeriesCollection serves as the IntervalXYDataset that the bar chart requires.
   TimeSeriesCollection collection = new TimeSeriesCollection();
   collection.addSeries(serie);
   
   return collection;
}
 
 /**
  * Methode für das erzeugen des Diagramms
  * @param xyDataSet IntervalXYDataset
  * @return JFreeChart
  */
 private JFreeChart createChart(IntervalXYDataset xyDataSet)  {
   // Creates a bar chart with a date x-axis, no legend, tooltips on and no URLs; the title is left
   // empty.
   JFreeChart chart = ChartFactory.createXYBarChart("","Zeit",true,"Pegel",xyDataSet,
                             PlotOrientation.VERTICAL,false,true,false);
    
    XYPlot plot = chart.getXYPlot();
    plot.setDomainGridlinesVisible(false);
    plot.setBackgroundPaint(Color.WHITE);
    plot.setRangeGridlinePaint(Color.lightGray);
    //Position für BarLabel berechnen
   
     ItemLabelPosition position2 = 
     new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_CENTER);
     
      // A margin of 0.2 trims each bar by 20 % of its width, leaving gaps between neighbouring
      // days.
      XYBarRenderer ren = new XYBarRenderer(0.2); //Balken im darzustellenden Abstand
      ren.setBarPainter(new StandardXYBarPainter());    
      ren.setDrawBarOutline(false); 
      ren.setShadowVisible(false);
      ren.setShadowXOffset(0.0);
      ren.setShadowYOffset(0.0);
      // Labels from RangeLabelGenerator are drawn above each bar, anchored at OUTSIDE12 with the
      // text baseline centred.
      ren.setBaseItemLabelsVisible(true); // Für Balken Labels
      ren.setSeriesPaint(0, Color.BLUE);
      ren.setSeriesPaint(1, Color.GREEN);
      ren.setBasePositiveItemLabelPosition(position2);
      ren.setBaseItemLabelGenerator(new RangeLabelGenerator());
       // Tooltips come from discriptionVector, which createDataSet filled just before this method
       // runs.
       ren.setBaseToolTipGenerator(new ChartToolTipDiscription(discriptionVector)); //Tool Tips zu den Balken
      
      
      chart.getXYPlot().setRenderer(ren);
     
     
    // The range starts at 0–100. chartChanged later keeps the upper bound at 100 or more whenever
    // the lower bound is 0.
    chart.getXYPlot().getRangeAxis().setRange(0,100);
     // Replaces the default date axis with a PeriodAxis of Day periods, labelled in two rows: the
     // day of the month, then the month and year.
     PeriodAxis axis1 = new PeriodAxis("Tage");
     axis1.setAutoRangeTimePeriodClass(Day.class);
     //Label Format für die einzelnen Tage anzeigen
     PeriodAxisLabelInfo info0 = new PeriodAxisLabelInfo(Day.class, new SimpleDateFormat("d"));
     PeriodAxisLabelInfo info[] = new PeriodAxisLabelInfo[2];
     info[0] = info0;
     PeriodAxisLabelInfo info1 = new PeriodAxisLabelInfo(Month.class, new SimpleDateFormat("MM.yyyy"));
     info[1] = info1;
     axis1.setLabelInfo(info);
     chart.getXYPlot().setDomainAxis(axis1);
     LocationTransform.getInstance().addItem(chart.getXYPlot().getDomainAxis(), "GuiChartPanelDays");
     LocationTransform.getInstance().updateLastObject();
        
     LocationTransform.getInstance().addItem(chart.getXYPlot().getRangeAxis(), "GuiChartPanelLevelPerDays");
     LocationTransform.getInstance().updateLastObject();
    
     //anzahl der Tage im Datenset
     offset = getRange(chart);
    //Offset prüfen 
     if(offset < 14) {
       // With fewer than 14 days, the view spans from the first bar's start to the last bar's
       // start. Both branches read item count minus one, so the series needs at least one item.
       chart.getXYPlot().getDomainAxis().setRange(((TimeSeriesCollection)xyDataSet).getStartX(0,0).doubleValue(), 
            ((TimeSeriesCollection)xyDataSet).getStartX(0,xyDataSet.getItemCount(0)-1).doubleValue());
     }
     else {
       // With 14 or more days, only a fixed span of 1123200000 ms ending at the last bar's start
       // is shown. For bars on 30 consecutive days, the earlier days are reached by zooming out.
       chart.getXYPlot().getDomainAxis().setRange(((TimeSeriesCollection)xyDataSet).getStartX(0,xyDataSet.getItemCount(0)-1).doubleValue()-1123200000,
       ((TimeSeriesCollection)xyDataSet).getStartX(0,xyDataSet.getItemCount(0)-1).doubleValue());
     }
    
     return chart;
}
 
 
 /**
  * Returns the whole days between the first and last x values plus one; bars on the 1st and the
  * 10th give a difference of 9 days and a result of 10. Because it reads item 0 of series 0, the
  * dataset must not be empty.
  */
 private int getRange(JFreeChart fechart) {
   Date firstDate = new Date((long)(fechart.getXYPlot().getDataset().getXValue(0,0)));
   Date lastDate = new Date((long)(fechart.getXYPlot().getDataset().getXValue(0,fechart.getXYPlot().getDataset().getItemCount(0)-1)));
    long milliDiff = lastDate.getTime()-firstDate.getTime();
    long day = (long)1000*3600*24;
    return (int) ((milliDiff/day)+1);
  }

/**
 * GUI Initializer für das Diagramm
 * @param dataSet MeasuredValuesMap
 * @param aDis District
 * @throws Exception
 */
 private void jbInit(MeasuredValuesMap dataSet , District aDis) throws Exception  {
    
   // Loads the toolbar icons as classpath resources.
   ClassLoader classLoader = getClass().getClassLoader();
   
   setLayout(new BorderLayout());
   
   // The chart must exist before the ChartPanel that shows it and before the change listener is
   // attached below.
   chart = createChart(createDataSet(dataSet,aDis));
   
   // The arguments disable the properties, save and print menu entries and enable zooming and
   // tooltips; the popup is then removed entirely.
   chartPanel = new ChartPanel(chart , false , false, false, true , true);
   chartPanel.setPopupMenu(null);
   chartPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
   add(chartPanel,BorderLayout.CENTER);
   
   dateButton = new JButton(); //Icon Button zum einstellen eines anderes Anzeigedatums
   // Each tooltip text is looked up by key, with the German text as the fallback.
   String toolTipDate = LocationTransform.getInstance().getLangValue("JAzLoggerChartCalendarButtonToolTip","Auswahl des Anzeigezeitraums");  
   dateButton.setToolTipText(toolTipDate);
   dateButton.setIcon(new ImageIcon(classLoader.getResource("images/GuiChartPanel/DateChoose.png"))); 
   dateButton.setMargin(new Insets(0,0,0,0));
   dateButton.setBorderPainted(false);
   dateButton.setFocusPainted(false); 
  
   //Panel wird gedruckt
   chartPrintButton = new JButton(); 
   String toolTipPrint = LocationTransform.getInstance().getLangValue("JAzLoggerChartPrintButtonToolTip","Wertediagramm des angezeigten Loggers Drucken");  
   chartPrintButton.setToolTipText(toolTipPrint);
   chartPrintButton.setIcon(new ImageIcon(classLoader.getResource("images/GuiLcd/Print.png"))); 
   chartPrintButton.setMargin(new Insets(0,0,0,0));
   chartPrintButton.setBorderPainted(false);
   chartPrintButton.setFocusPainted(false);
   
   //Axen Justage
   zoomButtonReset = new JButton();
   String toolTipAuto =  LocationTransform.getInstance().getLangValue("LoggerChartToolTipAutojustage", "Autojustage des Zooms von beiden Achsen");  
   zoomButtonReset.setToolTipText(toolTipAuto);
   zoomButtonReset.setIcon(new ImageIcon(classLoader.getResource("images/SelectedDistrict/ZoomReset.png")));
   zoomButtonReset.setMargin(new Insets(0,0,0,0));
   zoomButtonReset.setBorderPainted(false);
   zoomButtonReset.setFocusPainted(false);
   
   
   zoomButtonInHor = new JButton();
   String toolTipInHor = LocationTransform.getInstance().getLangValue("LoggerChartToolTipZoomInHorizontal" ,"Hineinzoomen der horizontalen Achse"); 
   zoomButtonInHor.setToolTipText(toolTipInHor);
   zoomButtonInHor.setIcon(new ImageIcon(classLoader.getResource("images/GuiDistrict/ZoomIn.png")));
   zoomButtonInHor.setMargin(new Insets(0,0,0,0));
   zoomButtonInHor.setBorderPainted(false);
   zoomButtonInHor.setFocusPainted(false);
   
   zoomButtonInVert = new JButton();
   String toolTipInVert = LocationTransform.getInstance().getLangValue("LoggerChartToolTipZoomInVertikal", "Hineinzoomen der vertikalen Achse");
   zoomButtonInVert.setToolTipText(toolTipInVert);
   zoomButtonInVert.setIcon(new ImageIcon(classLoader.getResource("images/GuiDistrict/ZoomIn.png")));
   zoomButtonInVert.setMargin(new Insets(0,0,0,0));
   zoomButtonInVert.setBorderPainted(false);
   zoomButtonInVert.setFocusPainted(false);
   
   zoomButtonOutHor = new JButton();
   String toolTipOutHor = LocationTransform.getInstance().getLangValue("LoggerChartToolTipZoomOutHorizontal","Herauszoomen der horizontalen Achse");
   zoomButtonOutHor.setToolTipText(toolTipOutHor);
   zoomButtonOutHor.setIcon(new ImageIcon(classLoader.getResource("images/GuiDistrict/ZoomOut.png")));
   zoomButtonOutHor.setMargin(new Insets(0,0,0,0));
   zoomButtonOutHor.setBorderPainted(false);
   zoomButtonOutHor.setFocusPainted(false);

          
   zoomButtonOutVert = new JButton();
   String toolTipOutVert = LocationTransform.getInstance().getLangValue("LoggerChartToolTipZoomOutVertikal","Herauszoomen der vertikalen Achse");
   zoomButtonOutVert.setToolTipText(toolTipOutVert);
   zoomButtonOutVert.setIcon(new ImageIcon(classLoader.getResource("images/GuiDistrict/ZoomOut.png")));
   zoomButtonOutVert.setMargin(new Insets(0,0,0,0));
   zoomButtonOutVert.setBorderPainted(false);
   zoomButtonOutVert.setFocusPainted(false);
   
   
   // All seven buttons share this panel as their listener, and actionPerformed tells them apart by
   // event source.
   dateButton.addActionListener(this);
   chartPrintButton.addActionListener(this);
   zoomButtonInHor.addActionListener(this);
   zoomButtonInVert.addActionListener(this);
   zoomButtonOutHor.addActionListener(this);
   zoomButtonOutVert.addActionListener(this);
   zoomButtonReset.addActionListener(this);
  
   toolBar = new JToolBar();
   toolBar.add(dateButton);
   toolBar.add(chartPrintButton);
   toolBar.addSeparator();
   
   toolBar.add(zoomButtonReset);
   toolBar.add(new JLabel("   "));
   toolBar.add(zoomButtonInVert);
   toolBar.add(zoomButtonOutVert);
   toolBar.add(new JLabel("   "));
   toolBar.add(zoomButtonInHor);
   toolBar.add(zoomButtonOutHor);
   
   add(toolBar , BorderLayout.NORTH);
   
   // Registered so that chartChanged can enforce the range-axis minimum after every change.
   chart.addChangeListener(this);
   
   chartInfoPan = new ChartInfoPan(); //Anzeigen der Daten zum Grenzwert
   // The info bar starts with today's date.
   chartInfoPan.setDateText(new Date());
   add(chartInfoPan,BorderLayout.SOUTH);
   updateUI();

  }

  public String getLoggerNumber() {
    return loggerNumber;
  }

  
  public JPanel getPanel() {
    return this;
  }
 
  
  /**
   * Dispatches by event source; each button has its own branch, and only the matching branch acts.
   */
  public void actionPerformed(ActionEvent e) {
    
    if(e.getSource() == dateButton) {
      // A null result skips the reload.
      Date selectedDate = GuiCalendarDialog.showCalendarDialog(null,LocationTransform.getInstance().getLangValue("ValueChartCalendarTitel","Auswahl"), true);
   
      if(selectedDate!=null) {
    
        if(district!=null && !loggerNumber.equalsIgnoreCase("")) {
         
          GregorianCalendar localCal = new GregorianCalendar();
          localCal.setTime(selectedDate);
          
          // The date is truncated to midnight so that the selectionDay >= filter below also keeps
          // values from the chosen day itself.
          localCal.set(GregorianCalendar.MILLISECOND , 0);
          localCal.set(GregorianCalendar.SECOND , 0);
          localCal.set(GregorianCalendar.MINUTE,0);
          localCal.set(GregorianCalendar.HOUR_OF_DAY,0);
          
          selectedDate = localCal.getTime();
          
          PersistenceManager manager = ProgramProperties.getInstance().getPersistenceManager(); 
           // setUnique makes execute return a single logger or null rather than a collection.
           KodoQuery q = (KodoQuery)manager.newQuery(AcousticLogger.class , "serialNumber == :ser");
           q.setUnique(true);
          
           // loggerNumber is mapped by projectDayVersion before the lookup; for example, 123
           // becomes 10123 for version 1.
           Object obj = q.execute(getLoggerSerialnumberForQuery(new Integer(loggerNumber), projectDayVersion));
           if(obj!=null && obj instanceof AcousticLogger) {
             AcousticLogger acousticLogger = (AcousticLogger)obj;
             MeasuredValuesMap targetValues = new MeasuredValuesMap();
             // Keys are each value's day, formatted in German medium date style.
             DateFormat shortDF = DateFormat.getDateInstance(DateFormat.MEDIUM, new Locale("de","DE"));
              // Loads every value of this logger and district from the chosen day onward. The
              // result collection is closed once it has been copied into targetValues.
              KodoQuery qValue = (KodoQuery)manager.newQuery(MeasuredValue.class , "log == :ttl & district == :ttx & selectionDay >= :dat1");
              Collection tmpCol = (Collection)qValue.execute(acousticLogger, district, selectedDate);
    
              Iterator itr2 = tmpCol.iterator();
              while (itr2.hasNext()) {
                MeasuredValue holdValue = (MeasuredValue)itr2.next();
                 
                 targetValues.put(shortDF.format(holdValue.getSelectionDay()), holdValue);
              }
             qValue.close(tmpCol);
             // With no values, the old chart stays. Otherwise order matters: a new description
             // vector first, for createDataSet to fill, then the listener moves from the old chart
             // to the new one, and finally the panel switches charts.
             if(targetValues!=null && !targetValues.isEmpty()) {
               discriptionVector = new Vector<String>();
               chart.removeChangeListener(this);
               chart = null;
               chart = createChart(createDataSet(targetValues,district));
           
               chart.addChangeListener(this);
               chartPanel.setChart(chart);
               chartPanel.setPopupMenu(null);
             
             // The value list is rebuilt from the same values so that it matches the new chart.
             GuiValueList.getInstance().setPanel(new GuiValueListPanel(targetValues , district , acousticLogger.getSerialNumber(),acousticLogger.getDayVersion()));
            
          }
         }
      q.close(obj);
      }
    }
   }
     
    // Prints the chart panel as one landscape DIN A4 page through a preview dialog, headed by
    // GuiChart's title.
    if(e.getSource() == chartPrintButton && chartPanel!=null) {
      
      String seiteText = LocationTransform.getInstance().getLangValue("RaportPrintSide","Seite");
      String titel = LocationTransform.getInstance().getLangValue("GuiPrintDialogTitel", "Drucken");
      String closeButton = LocationTransform.getInstance().getLangValue("GuiPrintDialogCloseButton","Schlie\u00dfen");
      String headTitle =  GuiChart.getInstance().getTitle();
      
      ChartPrintable pr = new ChartPrintable(chartPanel,  headTitle, seiteText+" ");
      PageFormatDinA4 format = new PageFormatDinA4();
      format.setOrientation(PageFormat.LANDSCAPE);
      MyPageable pager = new MyPageable(); 
      pager.append(pr, format, 1);
      PreviewDialog dialog = new PreviewDialog(titel, null, pager);
      dialog.setTextForCloseButton(closeButton);
      dialog.setVisible(true);
    }
    // The zoom factors 0.8 and 1.2 only select the direction; the actual step sizes are fixed
    // inside zoomVertical and zoomHorizontal.
    if(e.getSource() == zoomButtonReset && chartPanel!=null) {
     zoomToAutorange();
    }
    
    if(e.getSource() == zoomButtonInVert && chartPanel!=null) {
     zoomVertical(0.8);
    }
    
    if(e.getSource() == zoomButtonOutVert && chartPanel!=null) {
      zoomVertical(1.2);
    }
    
    if(e.getSource() == zoomButtonInHor && chartPanel!=null) {
      zoomHorizontal(0.8);
    }
    
    if(e.getSource() == zoomButtonOutHor && chartPanel!=null) {
      zoomHorizontal(1.2);
    }
    
   
  
  } //method

  /**
   * Runs after every chart change, including the axis changes made by the zoom methods. With the
   * lower bound at 0, an upper bound below 100 is raised back to 100; for example, 75 after one
   * vertical zoom-in from 100. The nested change this triggers finds 100 and stops there, and
   * ranges not starting at 0 are left alone.
   */
  public void chartChanged(ChartChangeEvent event) {
    if(chart!=null) {
     if(chart.getXYPlot().getRangeAxis().getRange().getLowerBound() == 0d &&
         chart.getXYPlot().getRangeAxis().getRange().getUpperBound() < 100d) {
        chart.getXYPlot().getRangeAxis().setUpperBound(100d);
      }
    }
  }

  /**
   * Forwards to the info bar and does nothing while chartInfoPan is null, for example after jbInit
   * failed before creating it.
   */
  public void setActualLowText(int value) {
    if(chartInfoPan!=null) {
      chartInfoPan.setActualLow(value);
    }
  }

  public void setActualHightText(int value) {
    if(chartInfoPan!=null) {
      chartInfoPan.setActualHigh(value);
    }
  }
  
  
  /**
   * Applies the window rule from createChart using the last stored offset, then turns on auto
   * range for both axes and pins the range axis lower bound at 0. In the wide case the span is
   * measured back from the domain axis's current upper bound rather than from the last bar.
   */
  private void zoomToAutorange() {

    if (chart != null && (chart.getPlot() instanceof XYPlot)) {
     
      if(offset < 14) {
        TimeSeriesCollection result = (TimeSeriesCollection)chart.getXYPlot().getDataset();
        chart.getXYPlot().getDomainAxis().setRange(result.getStartX(0,0).doubleValue(), 
            result.getStartX(0,result.getItemCount(0)-1).doubleValue());
      }
      else {
        chart.getXYPlot().getDomainAxis().setRange(chart.getXYPlot().getDomainAxis().getRange().getUpperBound()-1123200000,
        chart.getXYPlot().getDomainAxis().getRange().getUpperBound());
      }
      
      (chart.getXYPlot()).getDomainAxis().setAutoRange(true);
      (chart.getXYPlot()).getRangeAxis().setAutoRange(true);
      
      (chart.getXYPlot()).getRangeAxis().setLowerBound(0);
        
    }

  }

  /**
   * Only the first visible period moves; the last one stays. Zooming out prepends one day. Zooming
   * in drops the first day only if the following day ends before the last period starts, so at
   * least two days stay visible: with the 8th first and the 10th last it moves to the 9th, then
   * stops. The cast holds because createChart installs a PeriodAxis.
   */
  private void zoomHorizontal(double scaleFactor) {//schließe die Plot Anfangswerte
    if (chart != null && (chart.getPlot() instanceof XYPlot)) {
    
     PeriodAxis axis = (PeriodAxis)(((XYPlot)this.chart.getPlot()).getDomainAxis());
    
     if(axis!=null) {
       RegularTimePeriod start = axis.getFirst(); 
       RegularTimePeriod end = axis.getLast();
        
       if(scaleFactor>1) {
         //zoom to out 
         axis.setFirst(start.previous());
         axis.setLast(end);
            
        }
        else if(scaleFactor<1) {
          if(start.next().getEnd().before(end.getStart())) {
            axis.setFirst(start.next());
            axis.setLast(end);
           }
         }
         
     }
  }
  }

  /**
   * Scales only the upper bound and resets the lower bound to 0: zooming in multiplies by 0.75 and
   * zooming out by 1.25, so 200 becomes 150 or 250. A factor of exactly 1 changes nothing.
   */
  private void zoomVertical(double scaleFactor) {
    if (chart != null && (chart.getPlot() instanceof XYPlot)) {
      
      ValueAxis axis = ((XYPlot)this.chart.getPlot()).getRangeAxis();
      if(axis!=null) {
        double maxValue;
       
        if(scaleFactor<1) {//zoom ein
        
          maxValue = axis.getUpperBound()*0.75;
          axis.setUpperBound(maxValue);
          axis.setLowerBound(0);
         }
         else if(scaleFactor>1) {//zoom out
          
          maxValue = axis.getUpperBound()*1.25;
          axis.setUpperBound(maxValue);
          axis.setLowerBound(0);
        }
     
      }
  }
 }
 /**
  * Adds 10000 for day version 1 and 40000 for version 21, while any other version keeps the
  * number; for example, 123 with version 21 gives 40123.
  */
 private Integer getLoggerSerialnumberForQuery(Integer nr , int dayVersion) {
   if(dayVersion == 1) {
     return new Integer(nr.intValue()+10000);
   }
   else if(dayVersion == 21) {
     return new Integer(nr.intValue()+40000);
   }
   return new Integer(nr.intValue());
 }

}
