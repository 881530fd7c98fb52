/*
 * Builds an about dialog with a version label and company address and contact lines read from a
 * classpath properties file. Below them sit a close button and, when a mail address is configured,
 * a button that opens a prefilled service mail. jbInit first loads the properties, then fills each
 * label through getAdressField, which falls back to empty text, and lays the labels out in two
 * columns. The dialog is sized and centred but not made visible here, so the caller must show it.
 * Clicking the internet line opens a browser, and double-clicking the version caption opens a
 * modal dialog holding a JarManifestReader.
 */
package View.GuiProjekt;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.Utilities.JarManifestReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * Diese Klasse baut den Programm-Info-Dialog auf.
 */
public class GuiProgrammInfoPanel extends JDialog implements ActionListener {

    /**
     * Label für die Versionsbezeichnung der Software
     */
    private JLabel programmVersiondis;
    /**
     * Label für die Versionsaktuelle-Nummer der Software
     */
    private JLabel programmVersionval;
    /**
     * Label für die Unternehmensbezeichnung
     */
    private JLabel firmadis;
    /**
     * Label für dieKontaktinformationen
     */
    private JLabel contact;
    /**
     * Label für die URL
     */
    private JLabel contact2;
    
    /**
     * Label Adressfeld der Firma Zeile 1
     */
    private JLabel adressLine1;
    /**
     * Label Adressfeld der Firma Zeile 2
     */
    private JLabel adressLine2;
    /**
     * Label Adressfeld der Firma Zeile 3
     */
    private JLabel adressLine3;
    /**
     * Label Adressfeld des Kontaktes Zeile 1
     */
    private JLabel contactLine1;
    /**
     * Label Adressfeld des Kontaktes Zeile 2
     */
    private JLabel contactLine2;
    /**
     * Button zum Schließen des Dialogs
     */
    private JButton okButton;
    /**
     * Button für die Serviceanfrage per E-Mail
     */
    private JButton eMail;
    /**
     * Größe des Fenster x-Richtung
     */
    private int sizex = 340;
    /**
     * Größe des Fenster y-Richtung
     */
    private int sizey = 270;

    /**
     * Property-List der Firmendaten
     */
    private Properties adressProperties;
    /**
     * String der die Email des Unternehmens enthält
     */
    private String emailAdres;
    
    /**
     * Pfad der CompanyAdress Properties Datei
     */
    public final static String COMPANY_ADRESS_FILE = "View/Utilities/CompanyAdress.properties";

    /**
     * Both constructors delegate to jbInit, and an exception there is only logged, leaving a
     * partly built dialog. Nothing in this class calls setVisible on it.
     */
    public GuiProgrammInfoPanel(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
        }
        catch (Exception e) {
        	ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel GuiProgrammInfoPanel Methode", e);
        }
    }

    /**
     * Dialog-owner variant with the same setup and error handling.
     */
    public GuiProgrammInfoPanel(Dialog dialog, String title, boolean modal) {
        super(dialog, title, modal);
        try {
            jbInit();
        }
        catch (Exception e) {
        	ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel GuiProgrammInfoPanel Methode", e);
        }
    }

    private void jbInit() throws Exception {
        Font labelFonstbold = new Font("Arial", Font.BOLD, 13);
        Font labelFonst = new Font("Arial", Font.PLAIN, 13);
        
        // Must run before any getAdressField call. If loading fails, adressProperties is null and
        // every address line becomes the empty fill string.
        loadAdressProperties();
        
        setLayout(new BorderLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        JPanel main = new JPanel(new GridBagLayout());
        main.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        String programmVersiondis1 = LocationTransform.getInstance().getLangValue("GuiProgrammInfoPanelVersion", "Version: ");
        programmVersiondis = new JLabel(programmVersiondis1);
        //Höre auf double Clicks auf dem Label -> Wenn Double Click gemacht wurde zeige alle JAR-Wichtigen Informationen
        programmVersiondis.addMouseListener(new MouseAdapter() {
        	public void mouseClicked(MouseEvent evt) {
        		super.mouseClicked(evt);
        		if(evt.getSource() == programmVersiondis) {
        			if(evt.getClickCount() == 2) {
        				// getOwnerDialog is used because inside the anonymous adapter, this would
        				// refer to the adapter rather than the dialog.
        				JDialog developerDialog = new JDialog(getOwnerDialog(), true);
        				developerDialog.getContentPane().add(new JarManifestReader(developerDialog));
        				developerDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        				// The first pack measures the manifest panel. The width is then raised to
        				// at least 300 and the dialog packed again, so a packed width of 220
        				// becomes 300 while 450 stays 450; the height is kept.
        				developerDialog.pack();
        				/* Setze Mindestbreite auf 300 */
        			    int resiezedWidth = developerDialog.getWidth();
        			    if(resiezedWidth < 300) {
        			    	resiezedWidth = 300;
        			    }
        			    int resiezedHeight = developerDialog.getHeight();
        			    
        			    developerDialog.setPreferredSize(new Dimension(resiezedWidth, resiezedHeight));
        				developerDialog.pack();
        				
        			    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        			    int screenwidth = screenSize.width;
        			    int screenheight = screenSize.height;
        			    // Centres using the adjusted size, so a 300x200 dialog on a 1920x1080
        			    // screen is placed at 810, 440.
        			    developerDialog.setLocation(screenwidth / 2 - resiezedWidth / 2, screenheight / 2 - resiezedHeight / 2);
        				developerDialog.setVisible(true);
        			}
        		}
        	}
        });
        programmVersiondis.setFont(labelFonstbold);

        programmVersionval = new JLabel("3.0.6.48");
        programmVersionval.setFont(labelFonst);

        String firmadis1 = LocationTransform.getInstance().getLangValue("GuiProgrammInfoPanelCompany", "Firma: ");
        firmadis = new JLabel(firmadis1);
        firmadis.setFont(labelFonstbold);

        // The same key names serve as language keys for the captions and as property keys for the
        // values; GuiProgrammInfoPanelCompany supplies both the caption and the first address
        // line.
        String firmaAdress1 = getAdressField("GuiProgrammInfoPanelCompany", "");
        adressLine1 = new JLabel(firmaAdress1);
        adressLine1.setFont(labelFonst);
        
        String firmaAdress2 = getAdressField("GuiProgrammInfoPanelStreet", "");
        adressLine2 = new JLabel(firmaAdress2);
        
        String firmaAdress3 = getAdressField("GuiProgrammInfoPanelZipCode", "");
        // Zip code and place share one line joined by a space; if both are missing, the label
        // holds a single space.
        firmaAdress3 += " "+getAdressField("GuiProgrammInfoPanelPlace", "");
        adressLine3 = new JLabel(firmaAdress3);

        String contact11 = LocationTransform.getInstance().getLangValue("GuiProgrammInfoPanelPhone", "Telefon: ");
        contact = new JLabel(contact11);
        contact.setFont(labelFonstbold);

        String contact1Line1 = getAdressField("GuiProgrammInfoPanelPhone", "");
        contactLine1 = new JLabel(contact1Line1);
        contactLine1.setFont(labelFonst);

        String contact21 = LocationTransform.getInstance().getLangValue("GuiProgrammInfoPanelInternet", "Internet: ");
        contact2 = new JLabel(contact21);
        contact2.setFont(labelFonstbold);

        String contact2Line2 = getAdressField("GuiProgrammInfoPanelInternet", "");
        contactLine2 = new JLabel(contact2Line2);
        contactLine2.setFont(labelFonst);
        contactLine2.setForeground(Color.BLUE);
        
        // The internet line acts as a link: a click opens its text in the browser and hovering
        // switches the cursor. setCursor resolves to the enclosing dialog here, so the hand cursor
        // applies to the whole window until the mouse leaves the label.
        contactLine2.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				
				openBrowser(contactLine2.getText());
			}
 
			@Override
			public void mouseEntered(MouseEvent e) {
				super.mouseEntered(e);
				
				setCursor(new Cursor(Cursor.HAND_CURSOR));
			}


			@Override
			public void mouseExited(MouseEvent e) {
				super.mouseExited(e);
				
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			
		});

        // Two-column grid: each caption uses RELATIVE so it is the next-to-last cell, and each
        // value uses REMAINDER to end the row. Weights of 1:3 give the values most of the width,
        // and the insets add outer margins and larger top gaps between groups.
        gridBagConstraints.insets = new Insets(20, 20, 0, 10);
        gridBagConstraints.weightx = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        main.add(programmVersiondis, gridBagConstraints);

        gridBagConstraints.insets = new Insets(20, 0, 0, 20);
        gridBagConstraints.weightx = 3;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        main.add(programmVersionval, gridBagConstraints);

        gridBagConstraints.insets = new Insets(20, 20, 4, 10);
        gridBagConstraints.weightx = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        main.add(firmadis, gridBagConstraints);

        gridBagConstraints.insets = new Insets(20, 0, 4, 20);
        gridBagConstraints.weightx = 3;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        main.add(adressLine1, gridBagConstraints);

        gridBagConstraints.insets = new Insets(2, 20, 0, 10);
        gridBagConstraints.weightx = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // An empty label fills the caption column, so the second address line stays aligned under
        // the first.
        main.add(new JLabel(), gridBagConstraints);

        gridBagConstraints.insets = new Insets(2, 0, 0, 20);
        gridBagConstraints.weightx = 3;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        main.add(adressLine2, gridBagConstraints);
        
        gridBagConstraints.insets = new Insets(2, 20, 0, 10);
        gridBagConstraints.weightx = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Another empty caption cell, this one for the third address line.
        main.add(new JLabel(), gridBagConstraints);

        gridBagConstraints.insets = new Insets(2, 0, 0, 20);
        gridBagConstraints.weightx = 3;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        main.add(adressLine3, gridBagConstraints);
        

        gridBagConstraints.insets = new Insets(15, 20, 4, 10);
        gridBagConstraints.weightx = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        main.add(contact, gridBagConstraints);

        gridBagConstraints.insets = new Insets(15, 0, 4, 20);
        gridBagConstraints.weightx = 3;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        main.add(contactLine1, gridBagConstraints);

        gridBagConstraints.insets = new Insets(2, 20, 20, 10);
        gridBagConstraints.weightx = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        main.add(contact2, gridBagConstraints);

        gridBagConstraints.insets = new Insets(2, 0, 20, 20);
        gridBagConstraints.weightx = 3;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        main.add(contactLine2, gridBagConstraints);

        JPanel secondPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));


        String closeButtonStr = LocationTransform.getInstance().getLangValue("GuiCreateDatabaseCloseButton", "Schließen");
        okButton = new JButton(closeButtonStr);
        okButton.addActionListener(this);

        secondPanel.add(okButton);
        
        //Füge Mail-Service-Button hinzu
        emailAdres = getAdressField("GuiProgrammInfoPanelMail", "");
        // The mail button is created only when a non-blank address is configured; otherwise eMail
        // stays null and secondPanel holds just the close button.
        if(!emailAdres.trim().equals("")) {
        	String emailStr = LocationTransform.getInstance().getLangValue("GuiProgrammInfoPanelMailButton", "E-Mail");
        	eMail = new JButton(emailStr);
        	String emailToolTipStr = LocationTransform.getInstance().getLangValue("GuiProgrammInfoPanelMailButtonToolTip", "Serviceanfrage per E-Mail versenden");
        	eMail.setToolTipText(emailToolTipStr);
            eMail.addActionListener(this);

        	secondPanel.add(new JSeparator(SwingConstants.HORIZONTAL));
            secondPanel.add(eMail);
        }

        getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(secondPanel, BorderLayout.SOUTH);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // pack replaces the size set just before with the preferred size of the content, so the
        // centring below uses the packed width and height from getWidth and getHeight.
        setSize(sizex, sizey);
        setResizable(false);
        pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int screenwidth = screenSize.width;
        int screenheight = screenSize.height;
        
        this.setLocation(screenwidth / 2 - getWidth() / 2, screenheight / 2 - getHeight() / 2);

    }

    /**
     * Close removes the components and disposes the dialog; the mail button starts mailTo with the
     * configured address.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == okButton) {
            removeAll();
            dispose();
        }
        
        if (evt.getSource() == eMail) {
            if(eMail != null)
            	mailTo(emailAdres);
        }
    }
    
    /**
     * Reads the address file from the classpath into a fresh Properties object. An IOException
     * while opening or reading sets adressProperties to null, which getAdressField treats as no
     * data. The stream is closed in finally if it was opened, and a failing close is only logged.
     */
    private void loadAdressProperties() {
    	adressProperties = new Properties();
    	InputStream in = null;
		
	    try {
	  	  	in = getClass().getClassLoader().getResource(COMPANY_ADRESS_FILE).openConnection().getInputStream();
			adressProperties.load(in);
		} catch (IOException e) {
			//Setze Property-Daten auf null
			adressProperties = null; 
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel loadAdressProperties Methode", e);
				}
			}
		}
    }
    
    /**
     * Returns the stored value only when the properties exist, contain the key and the value is
     * not blank; otherwise it returns fillString. A value of "   " yields fillString, while " x "
     * is returned untrimmed.
     */
    private String getAdressField(String valueKey, String fillString) {
    	if(adressProperties != null) {
    		if(adressProperties.containsKey(valueKey)) {
    			String sourceStr = adressProperties.getProperty(valueKey);
    			
    			if(sourceStr.trim().equals("")) {
    				return fillString;
    			}else {
    				return sourceStr;
    			}
    		}else
    			return fillString;
    	}else {
    		return fillString;
    	}
    }
    
	/**
	 * Builds the URI by putting an http scheme before the label text and a slash after it, so the
	 * label is expected to hold a bare host name. Failures to parse or to launch the browser are
	 * only logged.
	 */
	private void openBrowser(String urlStr) {
		try {
			Desktop.getDesktop().browse(new URI("http://"+urlStr+"/"));
		}catch (IOException e) {
			ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel openBrowser Methode", e);
		} catch (URISyntaxException e) {
			ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel openBrowser Methode", e);
		}
	}
	
	/**
	 * Assembles a mailto URI with a fixed subject and a body listing the program version and the
	 * system properties, each line ended by %0D%0A (CR LF). The URI is then handed to the desktop
	 * mail client, and any failure is only logged.
	 */
	private void mailTo(String receiver) {
		StringBuffer buffer = new StringBuffer();
		
	    buffer.append("mailto:").append(receiver);
	    buffer.append("?");
	    buffer.append("subject=").append("Serviceanfrage - AZA100 Programm");
	    buffer.append("&");
	    buffer.append("body=Programmversion: ");
	    buffer.append("3.0.6.48").append("%0D%0A");
	    buffer.append("%0D%0A");
	    
	    Properties properties = System.getProperties();
	    Enumeration e = properties.keys();
	    // Keys are excluded when they occur anywhere in this semicolon-joined text, since the
	    // check uses String.contains on the whole string.
	    String unallowed = "java.vm.name;line.separator;java.vendor.url;java.vm.specification.name;java.vm.specification.vendor;user.variant;sun.management.compiler;java.specification.name;java.class.path;sun.boot.class.path;file.separator;java.vendor.url.bug";
	    
	    while(e.hasMoreElements()) {
	    	String key = (String) e.nextElement();    	
	    	String value = properties.getProperty(key);
	    	
	    	// Backslashes become forward slashes. replace changes all of them in the first pass,
	    	// and the second pass finds none and stops, so C:\a\b becomes C:/a/b. Only this branch
	    	// trims the value.
	    	if(value.contains("\\")) {
	    		int prevIdx = -1;
	    		//Backslashes durch Slashes ersetzen
	    		do {
	    			prevIdx = value.indexOf('\\');
	    			value = value.replace('\\', '/');
	    		}while (prevIdx > -1);
	    		
	    		String newValue = value.trim();
	    		if(!unallowed.contains(key)) {
	    			// URLEncoder writes spaces as +, so each + is replaced by %20: "a b" becomes
	    			// "a+b" and then "a%20b". A literal + in the value is already encoded as %2B
	    			// and is not affected.
	    			buffer.append(key).append(": ").append(URLEncoder.encode(newValue, StandardCharsets.UTF_8).replace("+", "%20")).append("%0D%0A");
		    	}
	    		
	    	}else {
		    	if(!unallowed.contains(key)) {
		    		buffer.append(key).append(": ").append(URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20")).append("%0D%0A");
		    	}
	    	}
	     }
	    try {
	    	// Literal spaces left in the fixed parts, such as the one after "Programmversion:",
	    	// are turned into %20 so the URI constructor accepts the string.
	    	String mailStr = buffer.toString().replaceAll(" ", "%20");
			Desktop.getDesktop().mail(new URI(mailStr));
		} catch (IOException e1) {
			ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel mailTo Methode", e1);
		} catch (URISyntaxException e1) {
			ProgramProperties.getInstance().loggException("GuiProgrammInfoPanel mailTo Methode", e1);
		}
	}
	
	/**
	 * Lets the anonymous mouse listener refer to this dialog as the owner of the manifest dialog.
	 */
	private JDialog getOwnerDialog() {
		return this;
	}

}
