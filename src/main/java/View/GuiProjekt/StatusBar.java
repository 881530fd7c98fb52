/*
 * Builds a one-line status bar with a coordinate label on the left, a message label in the middle
 * and a zoom label on the right, each updated through its own setter.
 */
package View.GuiProjekt;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class StatusBar extends JPanel
{
  private JLabel m_Coordinates = new JLabel("");
  private JLabel m_Message = new JLabel("");
  private JLabel m_ZoomFactor = new JLabel("");
  
  public StatusBar()
  {
    setBorder(BorderFactory.createEtchedBorder());
    setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
    
    this.m_Coordinates.setFont(new Font("Arial",Font.BOLD,10));
    this.m_Message.setFont(new Font("Arial",Font.BOLD,10));
    this.m_ZoomFactor.setFont(new Font("Arial",Font.BOLD,10));
    
    this.m_Coordinates.setHorizontalAlignment(SwingConstants.LEFT);
    this.m_Message.setHorizontalAlignment(SwingConstants.CENTER);
    this.m_ZoomFactor.setHorizontalAlignment(SwingConstants.RIGHT);
    
    // Coordinate and zoom labels get a fixed 100x15 size, so changing numbers do not change their
    // width; the message label keeps its own preferred size.
    this.m_Coordinates.setPreferredSize(new Dimension(100, 15));
    this.m_ZoomFactor.setPreferredSize(new Dimension(100, 15));
    
    add(this.m_Coordinates);
    add(this.m_Message);
    add(this.m_ZoomFactor);
  }
  
  public void setZoom(int zoom)
  {
    // setZoom(150) shows "Zoom: 150%".
    this.m_ZoomFactor.setText("Zoom: "+zoom+"%");
  }
  
  public void setMassage(String message)
  {
    this.m_Message.setText(message);
  }
  
  public void setCoordinates(int x, int y)
  {
    // setCoordinates(12, 40) shows "x: 12 y: 40".
    this.m_Coordinates.setText("x: "+x+" y: "+y);
  }
}
