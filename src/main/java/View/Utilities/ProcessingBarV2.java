/*
 * Shows an undecorated, always-on-top dialog with a text label above a progress bar, animated by
 * this thread's run loop until stopped. The constructor builds and centers the dialog. Starting
 * the thread runs run(), which disables the optional owner window, shows the dialog and advances
 * the bar every 30 ms through invokeLater. Another thread ends it with stopProcessingBar or
 * setFlag(true), which run() checks on each tick before re-enabling the owner and disposing the
 * dialog. After 360 seconds the loop sets the flag itself.
 */
package View.Utilities;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProcessingBarV2 extends Thread{
    private JProgressBar processBar;
    private JDialog frame;
    private JLabel discription;
    private JPanel mainPanel;
    private int sizex = 250;
    private int sizey = 45;
    /**
     * Volatile so that a stop request written by another thread is seen by the polling loop.
     */
    private volatile boolean flag = false;
    private Window owner;
    /**
     * Time run() started, in milliseconds, used for the 360-second limit.
     */
    private long runtime;
    public ProcessingBarV2(String Dis){
        // Wraps the description in HTML so each newline becomes a paragraph break, and each line
        // starts with a non-breaking space.
        String text = "<html>&nbsp "+Dis+"</html>";
               text = text.replaceAll("\n","<p/>&nbsp ");
        createFrame(text);
    }
     public ProcessingBarV2(String Dis, Window owner){
        this.owner = owner;
        String text = "<html>&nbsp "+Dis+"</html>";
               text = text.replaceAll("\n","<p/>&nbsp ");
        createFrame(text,this.owner);
    }

    /**
     * Builds the dialog without an owner; the second overload does the same but makes the dialog
     * owned by the given window.
     */
    private void createFrame(String Dis){
        this.frame =  new JDialog();
        this.mainPanel = new JPanel(new GridBagLayout());
        this.discription = new JLabel(Dis);
        this.processBar = new JProgressBar();
        // The bar ranges from 0 to 150 while run() cycles it only from 0 to 99, so it never fills
        // completely.
        processBar.setMaximum(150);
        processBar.setMinimum(0);
        mainPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));
            GridBagConstraints cons = new GridBagConstraints();
            cons.insets = new Insets(5,5,0, 5);
            cons.weightx = 1;
            cons.gridheight = 1;
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.fill = GridBagConstraints.BOTH;
           mainPanel.add(this.discription, cons);
            cons.insets = new Insets(5,0,0, 0);
            cons.weightx = 1;
            cons.gridheight = 1;
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.fill = GridBagConstraints.BOTH;
           mainPanel.add(this.processBar, cons);
        this.frame.getContentPane().add(mainPanel);
        this.frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.frame.setSize(sizex,sizey);
        this.frame.setResizable(false);
        this.frame.setUndecorated(true);
        this.frame.setAlwaysOnTop(true);
        // pack replaces the initial 250 x 45 size with the preferred size, and the packed size is
        // then used for centering. For example, on a 1920 x 1080 screen a 300 x 60 dialog is
        // placed at 810, 510.
        this.frame.pack();
        this.sizex = (int)this.frame.getSize().getWidth();
        this.sizey = (int)this.frame.getSize().getHeight();
        this.frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-this.sizex/2, Toolkit.getDefaultToolkit().getScreenSize().height/2-this.sizey/2);
    }
      private void createFrame(String Dis,Window owner){
        this.frame =  new JDialog(owner);
        this.mainPanel = new JPanel(new GridBagLayout());
        this.discription = new JLabel(Dis);
        this.processBar = new JProgressBar();
        processBar.setMaximum(150);
        processBar.setMinimum(0);
        mainPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));
            GridBagConstraints cons = new GridBagConstraints();
            cons.insets = new Insets(5,5,0, 5);
            cons.weightx = 1;
            cons.gridheight = 1;
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.fill = GridBagConstraints.BOTH;
           mainPanel.add(this.discription, cons);
            cons.insets = new Insets(5,0,0, 0);
            cons.weightx = 1;
            cons.gridheight = 1;
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.fill = GridBagConstraints.BOTH;
           mainPanel.add(this.processBar, cons);
        this.frame.getContentPane().add(mainPanel);
        this.frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.frame.setSize(sizex,sizey);
        this.frame.setResizable(false);
        this.frame.setUndecorated(true);
        this.frame.setAlwaysOnTop(true);

        this.frame.pack();
        this.sizex = (int)this.frame.getSize().getWidth();
        this.sizey = (int)this.frame.getSize().getHeight();
        this.frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-this.sizex/2, Toolkit.getDefaultToolkit().getScreenSize().height/2-this.sizey/2);
    }
    public void run(){
        if (this.owner != null){
            // The owner stays disabled, blocking input to it, for as long as the bar runs.
            this.owner.setEnabled(false);
        }
        frame.setVisible(true);
        this.runtime = System.currentTimeMillis();
        int value = 0;
        while(true){
            try {
                Thread.sleep(30);
            } catch (InterruptedException ex) {continue;}
                // Copied into a final local because the Runnable runs later on the event thread
                // while value keeps changing.
                final int temp_value = value;
                SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run() {
                         ProcessingBarV2.this.processBar.setValue(temp_value);
                    }
                });
            value++;
           // After 99 the bar is queued to jump back to 0 and the counter restarts, giving a
           // repeating sweep of about three seconds.
           if (value == 100)
               SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run() {
                         ProcessingBarV2.this.processBar.setValue(0);
                    }
                });
           if (value == 100)
               value = 0;
            // closes itself after six minutes at the latest
            if (((System.currentTimeMillis()-runtime)/1000)>360){
                flag = true;
            }
            // Stopping re-enables the owner and disposes the dialog; the thread then ends, and a
            // Thread cannot be started again.
            if (flag) {   if (this.owner != null) this.owner.setEnabled(true); frame.dispose(); return;}
        }
    }
    /**
     *
     * @param flag the flag to set
     */
    public void setFlag(boolean flag) {
        // Setting true makes run() finish on its next tick, about 30 ms later.
        this.flag = flag;
    }
    
    public void stopProcessingBar(){
        this.setFlag(true);
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Applies the same HTML wrapping as the constructors; the text update and re-pack run on the
     * event thread.
     */
    public void setLabel(String text){
        final String textIt = ("<html>&nbsp "+text+"</html>").replaceAll("\n","<p/>&nbsp ");
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                ProcessingBarV2.this.discription.setText(textIt);
                ProcessingBarV2.this.frame.pack();
            }
        });
    }
   
    
}
