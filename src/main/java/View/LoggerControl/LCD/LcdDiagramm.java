/*
 * Swing panel that uses JFreeChart to draw a bar chart of daily level values from either an
 * LcdEventData14 or an LcdEventData21. Each setChart call first clears the panel. It then builds a
 * one-series dataset by stepping back one day per array element from the event's receive time.
 * Next it builds a chart with a fixed 0 to 110 value axis and a day/month period axis, wraps it in
 * a zoom-only ChartPanel, and relabels that panel's popup through LocationTransform. An optional
 * map of reset dates per serial number, set beforehand with setResetDates, hides bars for days
 * before a logger's reset.
 */
package View.LoggerControl.LCD;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;

import View.Utilities.RangeLabelGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.PeriodAxis;
import org.jfree.chart.axis.PeriodAxisLabelInfo;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.ui.TextAnchor;

/**
 * The overloads for LcdEventData14 and LcdEventData21 of createDataSet, setChart and
 * getValueForDate have identical bodies, so a change to one applies to its twin as well.
 */
public class LcdDiagramm extends JPanel {
    /**
     * setChart sets chart and chartPanel together and clear resets them together; getBufferedImage
     * renders from chart.
     */
    private JFreeChart chart;
    private ChartPanel chartPanel;
    
    /**
     * Reset date per logger serial number, or null when none was set. It is read only while a
     * dataset is built, so a change takes effect at the next setChart.
     */
    private HashMap<Integer, Date> resetDates;
    
    public LcdDiagramm(){
        super();
        try {
            this.jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("LcdDiagramm LcdDiagramm Methode", e);
        }
    }

    /**
     * BorderLayout lets the chart panel, later added in CENTER, fill the whole panel.
     */
    private void jbInit() throws Exception {
        this.setLayout( new BorderLayout() );
        
        this.updateUI();
    }
    
    /**
     * Builds a vertical XY bar chart with no title, axis labels, legend, tooltips or URLs. Bars
     * are blue, with no outline or shadow, and each carries an item label from RangeLabelGenerator
     * anchored above it.
     */
    private JFreeChart createChart(IntervalXYDataset dataset) {
        JFreeChart chart = ChartFactory.createXYBarChart("", "",     //Name of chart, xAxis
                false, // date axis
                "",   // yAxis
                dataset, PlotOrientation.VERTICAL, false, false, false);

        ItemLabelPosition p = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_CENTER);
        
        XYPlot plot = chart.getXYPlot();
        plot.setDomainGridlinesVisible(false);//Nur horizontale Gridlines
        plot.setBackgroundPaint(Color.WHITE);
        plot.setRangeGridlinePaint(Color.lightGray);

        XYBarRenderer renderer = (XYBarRenderer) plot.getRenderer();
        renderer.setBarPainter(new StandardXYBarPainter());
        renderer.setDrawBarOutline(false);
        renderer.setShadowVisible(false);//Schatten ausschalten
        renderer.setShadowXOffset(0);
        renderer.setShadowYOffset(0);

        // A margin of 0.2 trims 20% from each bar's width, which leaves gaps between the daily
        // bars.
        renderer.setMargin(0.2);
        renderer.setBaseItemLabelsVisible(true);

        renderer.setSeriesPaint(0, Color.BLUE);
        
        renderer.setBasePositiveItemLabelPosition(p);
        renderer.setBaseItemLabelGenerator(new RangeLabelGenerator());
            
        // The fixed range of 0 to 110 leaves room above a bar of 100 for its label; createDataSet
        // never adds values above 100.
        chart.getXYPlot().getRangeAxis().setRange(0, 110);
            PeriodAxis axis = new PeriodAxis("");//nur Tag->Monat
            
            axis.setAutoRangeTimePeriodClass(Day.class);
            // Two label rows: the day of month under each bar and, below that, the month as
            // MM.yyyy.
            PeriodAxisLabelInfo[] info = new PeriodAxisLabelInfo[2];
                 info[0] = new PeriodAxisLabelInfo(Day.class,
                            new SimpleDateFormat("d"));
                 info[1] = new PeriodAxisLabelInfo(Month.class,
                            new SimpleDateFormat("MM.yyyy"));
                 axis.setLabelInfo(info);
            // Once the period axis is installed, the view is narrowed to the 13 days ending at its
            // upper bound (13 x 24 x 60 x 60 x 1000 = 1,123,200,000 ms). An explicit range turns
            // the axis's auto-range off, so older days stay outside the view until the user zooms
            // out or auto-adjusts.
            chart.getXYPlot().setDomainAxis(axis);
            
           // adjust the range to show the last 13 days
            chart.getXYPlot().getDomainAxis().setRange(chart.getXYPlot().getDomainAxis().getRange().getUpperBound()-(13L*24*60*60*1000),
                                                     chart.getXYPlot().getDomainAxis().getRange().getUpperBound());
        
        return chart;
    }

    /**
     * Element i of the level array is the day i days before the receive time, so index 0 is the
     * receive day. For example, a receive time on the 10th with three values yields the 10th, 9th
     * and 8th. Elements above 100 are skipped. Without reset dates the array value is plotted.
     * With a reset map, the value comes from getValueForDate and is plotted only if it is at most
     * 100, so days mapped to 112 are dropped. A null event gives an empty series.
     */
    private TimeSeriesCollection createDataSet(LcdEventData14 eventData){
        TimeSeries series = new TimeSeries("Messwerte");
        if( eventData != null ){
            short[] levelArray = eventData.getLevelArray();
            
            GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(eventData.getReciveTime());
            for(int i = 0; i < levelArray.length; i++){
                Day d = new Day(cal.getTime());
                if( levelArray[i] <= 100 ){
                    if( this.resetDates != null ){
                        int levelValue = this.getValueForDate(cal.getTime(), eventData);
                        if( levelValue <= 100 ){
                            series.add( d, levelValue );
                        }
                    }else{
                        series.add( d, levelArray[i] );
                    }
                }
                // The calendar keeps the receive time's time of day on every step; this matters
                // for the reset comparison in getValueForDate.
                cal.add(Calendar.DATE, -1);
            }
        }
        
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        dataset.addSeries(series);
        return dataset;
    }
    
    /**
     * Same day-by-day construction as the LcdEventData14 overload.
     */
    private TimeSeriesCollection createDataSet(LcdEventData21 eventData){
        TimeSeries series = new TimeSeries("Messwerte");
        if( eventData != null ){
            short[] levelArray = eventData.getLevelArray();
            
            GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(eventData.getReciveTime());
            for(int i = 0; i < levelArray.length; i++){
                Day d = new Day(cal.getTime());
                if( levelArray[i] <= 100 ){
                    if( this.resetDates != null ){
                        int levelValue = this.getValueForDate(cal.getTime(), eventData);
                        if( levelValue <= 100 ){
                            series.add( d, levelValue );
                        }
                    }else{
                        series.add( d, levelArray[i] );
                    }
                }
                cal.add(Calendar.DATE, -1);
            }
        }
        
        TimeSeriesCollection dataset = new TimeSeriesCollection();
        dataset.addSeries(series);
        return dataset;
    }
    
    /**
     * Replaces any current chart. The ChartPanel has properties, save and print disabled and zoom
     * and tooltips enabled, so its popup holds just the three zoom entries that
     * praparePopUpForLanguage expects.
     */
    public void setChart(LcdEventData21 eventData){
        this.clear();
        this.chart = this.createChart(this.createDataSet(eventData));
        this.chartPanel = new ChartPanel(this.chart, false, false, false, true, true);
        
        this.add( this.chartPanel, BorderLayout.CENTER );
        
        this.praparePopUpForLanguage( this.chartPanel.getPopupMenu() );
        
        this.updateUI();
    }
    
    /**
     * Same steps as the LcdEventData21 overload.
     */
    public void setChart(LcdEventData14 eventData){
        this.clear();
        this.chart = this.createChart(this.createDataSet(eventData));
        this.chartPanel = new ChartPanel(this.chart, false, false, false, true, true);
        
        this.add( this.chartPanel, BorderLayout.CENTER );
        
        this.praparePopUpForLanguage( this.chartPanel.getPopupMenu() );
        
        this.updateUI();
    }
    
    /**
     * Decided by chartPanel alone; setChart and clear set and reset it together with chart.
     */
    public boolean isChartSet(){
        if( this.chartPanel == null ){
            return false;
        }
        return true;
    }
    
    /**
     * Drops both references and removes all child components, and updateUI then refreshes the now
     * empty panel. It also works when no chart is set.
     */
    public void clear(){
        if( this.chartPanel != null ){
            this.chartPanel = null;
        }
        if( this.chart != null ){
            this.chart = null;
        }
        this.removeAll();
        this.updateUI();
    }
    
    public ChartPanel getChartPanel(){
        return this.chartPanel;
    }
    
    /**
     * Renders the current chart off-screen at the requested size, independent of the panel's size;
     * returns null when no chart is set.
     */
    public BufferedImage getBufferedImage(int width, int height){
        if( this.chart != null ){
            return this.chart.createBufferedImage(width, height);
        }
        return null;
    }
    
    /**
     * Relabels the ChartPanel popup only when it has exactly three entries, taken in order as zoom
     * in, zoom out and auto-adjust. Each entry's single sub-popup is relabeled only when it holds
     * exactly three items, taken as both axes, horizontal and vertical. Any other layout leaves
     * those labels unchanged. Texts come from LocationTransform with German defaults.
     */
    private void praparePopUpForLanguage(JPopupMenu popup){
        MenuElement[] subElements = popup.getSubElements();
        if( subElements.length == 3 ){
            String text = LocationTransform.getInstance().getLangValue("JChartPanelZoomInLabel", "Hineinzoomen");
            JMenuItem zoomInMenuItem = (JMenuItem)subElements[0];
                zoomInMenuItem.setText( text );
                
                MenuElement[] subZoomElements = zoomInMenuItem.getSubElements();
                if( subZoomElements.length == 1 ){
                    MenuElement[] subZoomInElements = ((JPopupMenu)subZoomElements[0]).getSubElements();
                    if( subZoomInElements.length == 3 ){
                        text = LocationTransform.getInstance().getLangValue("JChartPanelBothAchesLabel", "Beide Achsen");
                        ((JMenuItem)subZoomInElements[0]).setText( text );
                        text = LocationTransform.getInstance().getLangValue("JChartPanelHorizAchesLabel", "Horizontale Achsen");
                        ((JMenuItem)subZoomInElements[1]).setText( text );
                        text = LocationTransform.getInstance().getLangValue("JChartPanelVertikAchesLabel", "Vertikale Achsen");
                        ((JMenuItem)subZoomInElements[2]).setText( text );
                    }
                }
            text = LocationTransform.getInstance().getLangValue("JChartPanelZoomOutLabel", "Herauszoomen");
            JMenuItem zoomOutMenuItem = (JMenuItem)subElements[1];
                zoomOutMenuItem.setText( text );
                
                MenuElement[] subZoomOutElements = zoomOutMenuItem.getSubElements();
                if( subZoomOutElements.length == 1 ){
                    MenuElement[] subZoomInElements = ((JPopupMenu)subZoomOutElements[0]).getSubElements();
                    if( subZoomInElements.length == 3 ){
                        text = LocationTransform.getInstance().getLangValue("JChartPanelBothAchesLabel", "Beide Achsen");
                        ((JMenuItem)subZoomInElements[0]).setText( text );
                        text = LocationTransform.getInstance().getLangValue("JChartPanelHorizAchesLabel", "Horizontale Achsen");
                        ((JMenuItem)subZoomInElements[1]).setText( text );
                        text = LocationTransform.getInstance().getLangValue("JChartPanelVertikAchesLabel", "Vertikale Achsen");
                        ((JMenuItem)subZoomInElements[2]).setText( text );
                    }
                }
            text = LocationTransform.getInstance().getLangValue("JChartPanelAutoJustLabel", "Autojustage");
            JMenuItem autoJustageMenuItem = (JMenuItem)subElements[2];
                autoJustageMenuItem.setText( text );
                
                MenuElement[] subJushElements = autoJustageMenuItem.getSubElements();
                if( subJushElements.length == 1 ){
                    MenuElement[] subZoomInElements = ((JPopupMenu)subJushElements[0]).getSubElements();
                    if( subZoomInElements.length == 3 ){
                        text = LocationTransform.getInstance().getLangValue("JChartPanelBothAchesLabel", "Beide Achsen");
                        ((JMenuItem)subZoomInElements[0]).setText( text );
                        text = LocationTransform.getInstance().getLangValue("JChartPanelHorizAchesLabel", "Horizontale Achsen");
                        ((JMenuItem)subZoomInElements[1]).setText( text );
                        text = LocationTransform.getInstance().getLangValue("JChartPanelVertikAchesLabel", "Vertikale Achsen");
                        ((JMenuItem)subZoomInElements[2]).setText( text );
                    }
                }
        }
    }
    
    /**
     * Returns 112 when the logger's serial number has a reset date strictly after lookDate;
     * otherwise returns the event's level for that date. 112 is above the limit of 100 in
     * createDataSet, so such days are not plotted. Example: with a receive time on the 10th at
     * 12:00 and a reset on the 9th at 08:00, the 10th and 9th (both at 12:00, not before the
     * reset) are kept and the 8th is dropped. The initial -1 is overwritten on every path.
     */
    private int getValueForDate(Date lookDate, LcdEventData14 eventData){
        int returnValue = -1;
        Integer SerialNr = new Integer( eventData.getSerialNumber() );

        if( this.resetDates != null && this.resetDates.containsKey( SerialNr ) ){
            Date resetDate = this.resetDates.get(SerialNr);
            if( resetDate != null && resetDate.after(lookDate) ){
                returnValue = 112;
            }else{
                returnValue = eventData.getLevelForDate(lookDate);
            }
        }else{
            returnValue = eventData.getLevelForDate(lookDate);
        }

        return returnValue;
    }
    
    /**
     * Same lookup as the LcdEventData14 overload.
     */
    private int getValueForDate(Date lookDate, LcdEventData21 eventData){
        int returnValue = -1;
        Integer SerialNr = new Integer( eventData.getSerialNumber() );

        if( this.resetDates != null && this.resetDates.containsKey( SerialNr ) ){
            Date resetDate = this.resetDates.get(SerialNr);
            if( resetDate != null && resetDate.after(lookDate) ){
                returnValue = 112;
            }else{
                returnValue = eventData.getLevelForDate(lookDate);
            }
        }else{
            returnValue = eventData.getLevelForDate(lookDate);
        }

        return returnValue;
    }
    
    /**
     * Stores the given map itself, not a copy. A null map makes createDataSet plot the raw array
     * values again.
     */
    public void setResetDates(HashMap<Integer, Date> resetDates) {
        this.resetDates = resetDates;
    }
}
