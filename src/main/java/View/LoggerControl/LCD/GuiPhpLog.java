/*
 * Dialog that sums up the logger transfers held by the PhpPost singleton. Two labels show the
 * number of error-free and failed transfers. A read-only styled text pane lists each failed
 * transfer with three status icons, its serial number and its text form. The constructor builds
 * the layout, fills it through loadLogInfo, sizes and centers the dialog and makes it visible, so
 * all of this happens during construction. Pressing Close clears the PhpPost transfer list before
 * the dialog is disposed.
 */
package View.LoggerControl.LCD;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.Utilities.php.PhpPost;
import View.Utilities.php.PhpPostTransmissionResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class GuiPhpLog extends JDialog implements ActionListener{
    
    /**
     * loadLogInfo replaces the placeholder text with the localized count of error-free transfers
     * before the dialog is shown.
     */
    private JLabel lbInfoGodLogger;
    private JLabel lbInfoBadLogger;
    
    
    
    private JTextPane taLog;
    private JButton btClose;
    
    /**
     * Point size for both summary labels; jbInit sets it to 16 before either label is created.
     */
    private int fontSize;
    
    /**
     * Document behind taLog. loadLogInfo and insertErrorState always append at its current length,
     * so entries appear in the order of the failed-transfer array.
     */
    private DefaultStyledDocument doc;
    
    /**
     * Constructing the dialog also shows it, because jbInit ends with setVisible(true); with modal
     * true the constructor does not return until the dialog is closed. An exception during setup
     * is logged, not rethrown, so the caller gets an instance either way.
     */
    public GuiPhpLog(Dialog dialog, boolean modal) {
        super(dialog, modal);
        try {
            this.jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiPhpLog GuiPhpLog Methode", e);
        }
    }
    
    /**
     * Same setup as the Dialog-owned constructor, with a Frame as owner.
     */
    public GuiPhpLog(Frame frame, boolean modal){
        super(frame, modal);
        try {
            this.jbInit();
        } catch (Exception e) {
            ProgramProperties.getInstance().loggException("GuiPhpLog GuiPhpLog Methode", e);
        }
    }

    
    private void jbInit() throws Exception {
        this.fontSize = 16;
        
        this.setLayout( new BorderLayout() );
        JPanel panPanel = new JPanel( new GridBagLayout() );
            
            // One constraints object is reused for every row. The fill BOTH and insets set here
            // carry over to all later rows, and only gridx/gridy are changed per row.
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            
            this.lbInfoGodLogger = new JLabel("Info 1", JLabel.CENTER);
                this.lbInfoGodLogger.setFont( new Font("Dialog", Font.PLAIN, this.fontSize) );
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.insets = new Insets(7, 5, 0, 5);
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            panPanel.add(this.lbInfoGodLogger, gridBagConstraints);
            
            this.lbInfoBadLogger = new JLabel("Info 2", JLabel.CENTER);
                this.lbInfoBadLogger.setFont( new Font("Dialog", Font.PLAIN, this.fontSize) );
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            panPanel.add(this.lbInfoBadLogger, gridBagConstraints);
            
             this.doc = new DefaultStyledDocument(); 
            taLog = new JTextPane(this.doc);
                this.taLog.setEditable(false);
            JScrollPane spLog = new JScrollPane(this.taLog);
                spLog.setPreferredSize(new Dimension(350, 450));
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 2;
                // Only the log row gets weight, so extra space when the dialog grows goes to the
                // scroll pane while the label rows keep their preferred height.
                gridBagConstraints.weightx = 1;
                gridBagConstraints.weighty = 1;
            panPanel.add(spLog, gridBagConstraints);
            

            this.btClose = new JButton("Close");
                this.btClose.addActionListener(this);
            JPanel panButton = new JPanel( new FlowLayout(FlowLayout.CENTER) );
                panButton.add(this.btClose);

            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 3;
            
        this.getContentPane().add(panPanel, BorderLayout.CENTER);
        this.getContentPane().add(panButton, BorderLayout.SOUTH);
        
        this.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE);
    
        // Texts are filled in before pack, so label lengths and log content count toward the
        // packed size.
        this.loadLogInfo();
        
        this.pack();
        
        // Enforces a minimum width of 300 and keeps the packed height. For example, a packed 250 x
        // 520 dialog gets a preferred size of 300 x 520, and the second pack applies it.
        Dimension dim = this.getSize();
        if( dim != null && dim.getHeight() > 0 && dim.getWidth() < 300 ){
            this.setPreferredSize( new Dimension(300, (int)(dim.getHeight())) );
        }
            
        this.pack();
        
        dim = this.getSize();
        // Centers the dialog on the screen. On a 1920 x 1080 screen, a 300 x 520 dialog is placed
        // at (960 - 150, 540 - 260) = (810, 280).
        if( dim != null && dim.getHeight() > 0 && dim.getWidth() > 0 ){
            this.setLocation( (int)((Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (dim.getWidth() / 2)), 
                              (int)((Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (dim.getHeight() / 2)) );
        }
        this.setVisible(true);
    }
    
    /**
     * Appends three icons for the send, server-receive and processing results, separated by " | ".
     * Each icon shows the OK image only when the result equals the matching LOGGER_ constant and
     * the error image for any other value. Images are loaded through the class loader from
     * images/WebStart. A null transmission appends nothing.
     */
    private void insertErrorState(PhpPostTransmissionResult transmission) throws BadLocationException{
        if( transmission != null ){
            ClassLoader classLoader = this.getClass().getClassLoader();
            
            Style s = new StyleContext().getStyle(StyleContext.DEFAULT_STYLE);
            
            JLabel lbFirst = null;
            JLabel lbSecond = null;
            JLabel lbThird = null;
            
            if( transmission.getSendResult() == PhpPostTransmissionResult.LOGGER_SENT ){
                lbFirst = new JLabel(new ImageIcon(classLoader.getResource("images/WebStart/SendingOK.png")));
            }else{
                lbFirst = new JLabel(new ImageIcon(classLoader.getResource("images/WebStart/SendingError.png")));
            } 
            if( transmission.getReceivedResult() == PhpPostTransmissionResult.LOGGER_RECEIVED ){
                lbSecond = new JLabel(new ImageIcon(classLoader.getResource("images/WebStart/ServerOK.png")));
            }else{
                lbSecond = new JLabel(new ImageIcon(classLoader.getResource("images/WebStart/ServerError.png")));
            }
            if( transmission.getProcessedResult() == PhpPostTransmissionResult.LOGGER_PROCESSED ){
                lbThird = new JLabel(new ImageIcon(classLoader.getResource("images/WebStart/ProcessOK.png")));
            }else{
                lbThird = new JLabel(new ImageIcon(classLoader.getResource("images/WebStart/ProcessError.png")));
            }
            
            // The text pane renders a run whose attributes carry a component as that component, so
            // the "Ignored" placeholder text is not displayed. The single style is re-pointed to
            // each label before that label is inserted.
            StyleConstants.setComponent(s, lbFirst);
            this.doc.insertString(this.doc.getLength(), "Ignored", s);
            this.doc.insertString(this.doc.getLength(), " | ", null);
            StyleConstants.setComponent(s, lbSecond);
            this.doc.insertString(this.doc.getLength(), "Ignored", s);
            this.doc.insertString(this.doc.getLength(), " | ", null);
            StyleConstants.setComponent(s, lbThird);
            this.doc.insertString(this.doc.getLength(), "Ignored", s);
        }
    }
    
    /**
     * Looks up the localized text for keyName, falls back to defaultString, and replaces every %x
     * with the number. For example, the default "%x loggers were successfully transmitted!" with 4
     * gives "4 loggers were successfully transmitted!".
     */
    private String getLanguageKey(String keyName, String defaultString, int value){
        return LocationTransform.getInstance().getLangValue(keyName, defaultString).replace("%x", Integer.toString(value));
    }
    
    /**
     * Fills both summary labels and the log. A null array from PhpPost is shown as a count of 0;
     * for failures it also leaves the log empty.
     */
    private void loadLogInfo(){
        String lastLog = "";
        if( PhpPost.getInstance().getErrorFreeTransfers() != null ){
            String langKey = this.getLanguageKey("GuiPhpLogMessage1", "%x loggers were successfully transmitted!", PhpPost.getInstance().getErrorFreeTransfers().length);
            
            this.lbInfoGodLogger.setText( langKey );
        }else{
            String langKey = this.getLanguageKey("GuiPhpLogMessage1", "%x loggers were successfully transmitted!", 0); 
            this.lbInfoGodLogger.setText( langKey );
        }
        if( PhpPost.getInstance().getErrorTransfers() != null ){
            PhpPostTransmissionResult[] transmissionResult = PhpPost.getInstance().getErrorTransfers();
            
            String langKey = this.getLanguageKey("GuiPhpLogMessage2", "At %x loggers failed the transfer!", transmissionResult.length);
            this.lbInfoBadLogger.setText( langKey );
            
            // Red bold style used only for the serial-number part of each entry; all other text is
            // inserted with null attributes.
            StyleContext sc = new StyleContext();
            Style style = sc.getStyle(StyleContext.DEFAULT_STYLE);
            StyleConstants.setForeground(style, Color.RED);
            StyleConstants.setBold(style, true);

            // Each failed transfer becomes one entry: the icons, an arrow, "| ( serial ) |" in red
            // bold, the result's toString, then an empty line. A BadLocationException is caught
            // and logged per entry, so the loop goes on with the next one.
            for( int i = 0; i < transmissionResult.length; i++ ){
                try {
                     this.insertErrorState( transmissionResult[i] );
                     this.doc.insertString(this.doc.getLength(), "  -->  ", null);
                     
                     this.doc.insertString(this.doc.getLength(), "| ( " + transmissionResult[i].getSerialNumber() + " )" + " |", style);
                     this.doc.insertString(this.doc.getLength(), transmissionResult[i].toString(), null);
                
                     this.doc.insertString(this.doc.getLength(), "\n", null);
                     this.doc.insertString(this.doc.getLength(), "\n", null);
                     
                } catch (BadLocationException ex) {
                   ProgramProperties.getInstance().loggException("GuiPhpLog GuiPhpLog Methode", ex);
                }
            }
        }else{
            String langKey = this.getLanguageKey("GuiPhpLogMessage2", "At %x loggers failed the transfer!", 0);
            this.lbInfoBadLogger.setText( langKey );
        }
    }

    /**
     * Only the Close button clears the PhpPost transfer list. Closing through the window frame
     * uses DISPOSE_ON_CLOSE, which disposes the dialog without clearing the list.
     */
    public void actionPerformed(ActionEvent evt) {
        if( evt.getSource() == this.btClose ){
            PhpPost.getInstance().clearTransfereList();
            this.dispose();
        }
    }
}
