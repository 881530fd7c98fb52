package View.LoggerControl.InfoWriter;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Small progress dialog with a cancel button. The worker thread polls isChancel between loggers.
 */
public class GuiProcessWriting
extends JDialog implements ActionListener {

    private JLabel deisc;

    private JProgressBar bar;

    private JButton chancel;

    private JPanel footerpan;

    private int sizex = 200;

    private int sizey = 110;

    private boolean chancelFlag = false;

    /**
     * Konstruktor der Klasse
     */
    public GuiProcessWriting() {
        super();
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiProcessWriting GuiProcessWriting Methode",  ex);
        }
    }

    /**
     * Konstruktor der Klasse
     *
     * @param f parent f
     * @param s Title s
     * @param b modal
     */
    public GuiProcessWriting(Frame f, String s, boolean b) {
        super(f, s, b);
        try {
            jbInit();
        } catch (Exception ex) {
             ProgramProperties.getInstance().loggException("GuiProcessWriting GuiProcessWriting Methode",  ex);
        }
    }

    /**
     * Konstruktor der Klasse
     *
     * @param d parent d
     * @param s Title s
     * @param b modal
     */
    public GuiProcessWriting(Dialog d, String s, boolean b) {
        super(d, s, b);
        try {
            jbInit();
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GuiProcessWriting GuiProcessWriting Methode",  ex);
        }
    }

    /**
     * Klassenmethode für den Konstruktor
     * beinhaltet die Klasseninitialisierung der Klasse
     * @throws java.lang.Exception
     */
    private void jbInit() throws Exception {

        String descLabel = LocationTransform.getInstance().getLangValue("GuiProcessWritingVortschritt", "Vortschritt");
        deisc = new JLabel(descLabel);
        deisc.setHorizontalAlignment(JLabel.CENTER);
        // The range is 0 to 100 until setMaxProcess replaces the maximum with the step count.
        bar = new JProgressBar(0, 100);

        footerpan = new JPanel(new FlowLayout(FlowLayout.CENTER));

        String chText = LocationTransform.getInstance().getLangValue("ChancelButton", "Abbrechen");
        chancel = new JButton(chText);
        chancel.addActionListener(this);
        footerpan.add(chancel);

        this.setLayout(new BorderLayout(0, 5));
        this.getContentPane().add(deisc, BorderLayout.NORTH);
        this.getContentPane().add(bar, BorderLayout.CENTER);
        this.getContentPane().add(footerpan, BorderLayout.SOUTH);

        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setSize(sizex, sizey);
        this.setResizable(false);

        // Centres on screen. For example, a screen 1080 high gives a y of 540 - 55 = 485.
        this.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 -
                         sizex / 2,
                         Toolkit.getDefaultToolkit().getScreenSize().height / 2 -
                         sizey / 2);
        // Shown at construction. When modal is false, the constructor returns at once.
        this.setVisible(true);
    }

    /**
     * Setzt die maximale Schrittanzahl
     *
     * @param max Schrittanzahl
     */
    public void setMaxProcess(int max) {
        // Set to the number of selected loggers.
        bar.setMaximum(max);
    }

    /**
     * Setzt die minimale Schrittanzahl
     *
     * @param min minimale Schrittanzahl
     */
    public void setMinProcess(int min) {
        bar.setMinimum(min);
    }

    /**
     * wechselt zum nächsten Progressschritt
     */
    public void setNextProcessStep() {
        int step = bar.getValue();
        // Adds one per call; JProgressBar clamps values beyond the maximum.
        bar.setValue(step+1);
    }

    /**
     * Gibt den Status des Abbrechen Buttons zurück
     * @return Chancel-Status true oder false
     */
    public boolean isChancel() {
        return chancelFlag;
    }

    /**
     * Actionlistener Methode
     * behandelt die Interaktion des Cancel Button
     * @param e Action Event
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == chancel) {
            // Only raises the flag. The worker stops after the current logger and then disposes
            // this dialog.
            chancelFlag = true;
            this.removeAll();
        }
    }

}
