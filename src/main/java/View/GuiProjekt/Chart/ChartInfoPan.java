/*
 * Bottom info bar of the chart dialog, with a date label on the left and a "low / high" pair on
 * the right. Each label starts as "--" and is updated through the setters. Either constructor
 * builds the labels via jbInit and logs any failure instead of throwing it.
 */
package View.GuiProjekt.Chart;

import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**Klasse , Panel im unteren Bereich des {@link LoggerChart} */
public class ChartInfoPan extends JPanel{

   /**
    * These stay null if jbInit fails before creating them, which is why every setter checks for
    * null first.
    */
   private JLabel lbDate, lbActualHigh, lbActualLow;
  
  public ChartInfoPan() {
    super();
     try {
        jbInit();
      }
      catch(Exception e) {
        ProgramProperties.getInstance().loggException("ChartInfoPan ChartInfoPan Methode", e);
      }
  }

  public ChartInfoPan(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
    try {
      jbInit();
    }
    catch(Exception e) {
      ProgramProperties.getInstance().loggException("ChartInfoPan ChartInfoPan Methode", e);
    }
  }

    private void jbInit() throws Exception {
         
      setBorder(BorderFactory.createLoweredBevelBorder()); //Panel mit lowered border
      setLayout(new BorderLayout());
       
      //Label Init:
      Font font = new Font("Arial",Font.PLAIN,15);
      FontMetrics metrics = getFontMetrics(font);
       
      lbDate = new JLabel("--");
      lbDate.setFont(font);
      lbDate.setHorizontalAlignment(SwingConstants.LEFT);
     
      // The preferred width comes from a sample string in the same font plus 5 px, so the label's
      // width does not follow the date text. The height is one text line plus 2 px.
      int width = metrics.stringWidth("   "+"12.34.56");
      lbDate.setPreferredSize(new Dimension(width+5,metrics.getHeight()+2)); //+5:spezielle Breite, Höhe::Breite fest
      
      JPanel lbPan = new JPanel(new FlowLayout(FlowLayout.RIGHT,5,0)); //Panel für Grenzwert-Anzeige
      
      lbActualHigh = new JLabel("--");
      lbActualHigh.setFont(font);
      
      lbActualLow = new JLabel("--");
      lbActualLow.setFont(font);
      
      // Low is added first, so for low 40 and high 65 the right side reads "40 / 65".
      lbPan.add(lbActualLow);
      lbPan.add(new JLabel(" / "));
      lbPan.add(lbActualHigh);
      
      add(lbDate, BorderLayout.WEST);
      add(lbPan, BorderLayout.EAST);
      
   }
 
  public void setActualHigh(int value) {
    if(lbActualHigh!=null) {
       lbActualHigh.setText(Integer.toString(value));
    }
  }

  public void setActualLow(int value) {
    if(lbActualLow!=null) {
      lbActualLow.setText(Integer.toString(value));
    }
  }
  

  public void setDateText(Date date) {
      
      // The two leading spaces pad the date away from the left border; the year is shown with two
      // digits.
      SimpleDateFormat localFormat = new SimpleDateFormat("  dd.MM.yy");
      
      if(lbDate!=null) {
        lbDate.setText(localFormat.format(date));
      }
     }
  }
