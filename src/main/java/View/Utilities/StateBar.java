/*
 * Status bar panel with a lowered bevel that holds one left-aligned label in bold 15-point Arial;
 * setTextLabel replaces its text. Any exception while building the layout is logged through
 * ProgramProperties instead of being thrown, leaving the panel built only as far as it got.
 */
package View.Utilities;

import Model.Properties.ProgramProperties;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StateBar extends JPanel
{
    private JLabel textLabel = new JLabel("");
    public StateBar(boolean isDoubleBuffered)
    {
        super(isDoubleBuffered);
        try {
            this.jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("StateBar StateBar Methode",ex);
        }
    }
    public StateBar()
    {
        super();
        try {
            this.jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("StateBar StateBar Methode",ex);
        }
    }

    private void jbInit() throws Exception {

        this.setBorder(BorderFactory.createLoweredBevelBorder());
        // Left-aligned flow with 5-pixel horizontal gaps and no vertical gap.
        this.setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
        Font f = new Font("Arial",Font.BOLD,15);
        FontMetrics mes = this.getFontMetrics(f);
        this.textLabel.setFont(f);
        this.textLabel.setHorizontalAlignment(JLabel.LEFT);       
        // Fixed at 300 pixels wide and two pixels taller than the font's line height, so longer
        // text does not widen the label.
        this.textLabel.setPreferredSize(new Dimension(300,mes.getHeight()+2));
        this.add(this.textLabel);        
    }

    

    public void setTextLabel(String text)
    {        
            this.textLabel.setText(text);        
    }
}
