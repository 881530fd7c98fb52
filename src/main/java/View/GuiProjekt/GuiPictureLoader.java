/*
 * Shows a small dialog in which the user picks a JPG or SVG picture file and passes its path to
 * ConverterUtilities, either for a whole project or for one named district. The static show
 * methods reset a class-wide commitFlag, construct the dialog and return that flag. The
 * constructors store the mode values and then call jbInit, which builds the layout and makes the
 * dialog visible. When the dialog is modal, setVisible blocks until dispose, so the returned flag
 * reflects the button the user pressed; a non-modal dialog returns false at once. actionPerformed
 * handles the three buttons and sets the flag only on a successful OK.
 */
package View.GuiProjekt;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilities.ConverterUtilities;

import View.GuiCreateProject.ExtensionFileFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GuiPictureLoader extends JDialog implements ActionListener {
	
	/**
	 * Wert um zu angeben das diese GUI nur zum laden einer jpg Grafik benutzt wird
	 */
	public final static int LOAD_JPG_PICTURE = 0;
	/**
	 * Wert um zu angeben das diese GUI nur zum laden einer svg Grafik benutzt wird
	 */
	public final static int LOAD_SVG_PICTURE = 1;
	
	/**
	 * Wert um anzugeben das die Grafik mit dem Path für einen Stadtteil gelaten wird.
	 */
	public final static int SET_FOR_SELCTED_DISTRICT = 87;
	
	/**
	 * Wert um anzugeben das die Grafik mit dem Path für alle Stadtteile in einem Projekt gelaten wird.
	 */
	public final static int SET_FOR_DISTRICT = 88;

	/**
	 * int der die größe des Fensters bestimmt (x-wert)
	 */
	private int sizex = 400;

	/**
	 * int der die größe des Fensters bestimmt (y-wert)
	 */
	private int sizey = 150;
	
	/**
	 * Button der diese GUI mit Daten zurückgibt und schließt.
	 */
	private JButton okButton = null;
	
	/**
	 * Dieser Button schließt diese GUI ohne Daten
	 */
	private JButton chancelButton = null;
	
	/**
	 * Dieser Button öffnet einen FileChooser
	 */
	private JButton fileLoader = null;
	
	/**
	 * Label mit Beschreibung des Pathfeldes
	 */
	private JLabel pathDiscription = null;
	
	/**
	 * Textfeld welches den Path zur Grafik enthält
	 */
	private JTextField path = null;

	/**
	 * Int der die Version bestimmt die man benutzen will.
	 * LOAD_JPG_PICTURE oder LOAD_SVG_PICTURE
	 */
	private int pictureVersion = -1;
	
	/**
	 * Int der die Version zum setzen des Paths bestimmt 
	 * SET_FOR_SELCTED_DISTRICT oder SET_FOR_DISTRICT
	 */
	private int setDistrictVersion = -1;
	
	/**
	 * FileFilter beschreibt die zu ladenen Daten
	 */
	private ExtensionFileFilter fileFilter = null;
	
	/**
	 * String speichert den Projektnamen
	 */
	private String projectName;
	
	/**
	 * Wenn es auf true gesetzt wird alles ok sonst false
	 */
	private static boolean commitFlag = false;
	
	/**
	 * String der den Namen des zu speichenden Districts enthält 
	 */
	private String districtName;


	/**
	 * The fields must be assigned before jbInit, because jbInit ends by showing the dialog. For a
	 * modal dialog the user's clicks are handled inside that call, using pictureVersion,
	 * setDistrictVersion and projectName. An exception during setup is only logged, so the caller
	 * still gets the flag, which stays false.
	 */
	public GuiPictureLoader(Frame owner, boolean modal, int pictureVersion, int setDistrictVersion, String projectName) throws HeadlessException {
		super(owner, modal);
		
		this.pictureVersion = pictureVersion;
		this.setDistrictVersion = setDistrictVersion;
		this.projectName = projectName;
		
		try {
			jbInit();
		}
		catch (Exception ex) {
			ProgramProperties.getInstance().loggException("GuiPictureLoader GuiPictureLoader Methode", ex);
		}	
	}

	/**
	 * Same as the five-argument form but also keeps districtName, which the OK handler passes on
	 * in SET_FOR_SELCTED_DISTRICT mode; without it districtName stays null.
	 */
	public GuiPictureLoader(Frame owner, boolean modal, int pictureVersion, int setDistrictVersion, String projectName, String districtName) throws HeadlessException {
		super(owner, modal);
		
		this.pictureVersion = pictureVersion;
		this.setDistrictVersion = setDistrictVersion;
		this.projectName = projectName;
		this.districtName = districtName;
		
		try {
			jbInit();
		}
		catch (Exception ex) {
			ProgramProperties.getInstance().loggException("GuiPictureLoader GuiPictureLoader Methode", ex);
		}	
	}
	
	/**
	 * Dialog-owned counterpart of the Frame constructor, with the same setup order and error
	 * handling.
	 */
	public GuiPictureLoader(Dialog owner, boolean modal, int pictureVersion, int setDistrictVersion, String projectName) throws HeadlessException {
		super(owner, modal);
		
		this.pictureVersion = pictureVersion;
		this.setDistrictVersion = setDistrictVersion;
		this.projectName = projectName;
		
		try {
			jbInit();
		}
		catch (Exception ex) {
			ProgramProperties.getInstance().loggException("GuiPictureLoader GuiPictureLoader Methode", ex);
		}
	}
	
	/**
	 * Dialog-owned counterpart that also stores districtName for the single-district mode.
	 */
	public GuiPictureLoader(Dialog owner, boolean modal, int pictureVersion, int setDistrictVersion, String projectName, String districtName) throws HeadlessException {
		super(owner, modal);
		
		this.pictureVersion = pictureVersion;
		this.setDistrictVersion = setDistrictVersion;
		this.projectName = projectName;
		this.districtName = districtName;
		
		try {
			jbInit();
		}
		catch (Exception ex) {
			ProgramProperties.getInstance().loggException("GuiPictureLoader GuiPictureLoader Methode", ex);
		}
	}
	
	/**
	 * Resets the shared flag first, so a value left from an earlier dialog cannot leak into this
	 * result. A null or blank districtName, for example "  " which trims to empty, selects the
	 * constructor without a district. The return value is read only after the constructor returns,
	 * which for a modal dialog is after the user has closed it.
	 */
	public static boolean showPictureLoader(Frame owner, boolean modal, int pictureVersion, int setDistrictVersion, String projectName, String districtName) {
	    commitFlag = false;
	    if((districtName != null) && (!districtName.trim().equals("")))
	    	new GuiPictureLoader(owner, modal, pictureVersion, setDistrictVersion, projectName, districtName);
	    else
	    	new GuiPictureLoader(owner, modal, pictureVersion, setDistrictVersion, projectName);
	    
	    return commitFlag;
	  }
	
	/**
	 * Dialog-owner variant with the same reset, constructor choice and result as the Frame version
	 * above.
	 */
	public static boolean showPictureLoader(Dialog owner, boolean modal, int pictureVersion, int setDistrictVersion, String projectName, String districtName) {
		commitFlag = false;
		if((districtName != null) && (!districtName.trim().equals("")))
			new GuiPictureLoader(owner, modal, pictureVersion, setDistrictVersion, projectName, districtName);
		else
			new GuiPictureLoader(owner, modal, pictureVersion, setDistrictVersion, projectName);
	    
		return commitFlag;
	}
	
	/**
	 * Shortcut for SVG files applied to every district of the project; it passes a null
	 * districtName, so the no-district constructor is used.
	 */
	public static boolean showSVGPictureLoaderForDistrict(Dialog owner, boolean modal, String projectName) {
		return showPictureLoader(owner, modal, GuiPictureLoader.LOAD_SVG_PICTURE, GuiPictureLoader.SET_FOR_DISTRICT, projectName, null);
	}
	
	public static boolean showSVGPictureLoaderForDistrict(Frame owner, boolean modal, String projectName) {
		return showPictureLoader(owner, modal, GuiPictureLoader.LOAD_SVG_PICTURE, GuiPictureLoader.SET_FOR_DISTRICT, projectName, null);
	}
	
	/**
	 * JPG counterpart of the project-wide shortcut, also with a null districtName.
	 */
	public static boolean showJPGPictureLoaderForDistrict(Dialog owner, boolean modal, String projectName) {
		return showPictureLoader(owner, modal, GuiPictureLoader.LOAD_JPG_PICTURE, GuiPictureLoader.SET_FOR_DISTRICT, projectName, null);
	}
	
	public static boolean showJPGPictureLoaderForDistrict(Frame owner, boolean modal, String projectName) {
		return showPictureLoader(owner, modal, GuiPictureLoader.LOAD_JPG_PICTURE, GuiPictureLoader.SET_FOR_DISTRICT, projectName, null);
	}
	
	/**
	 * Shortcut for SVG files applied to one district; a null or blank name still falls back to the
	 * no-district constructor.
	 */
	public static boolean showSVGPictureLoaderForSelectedDistrict(Dialog owner, boolean modal, String projectName, String distictName) {
		return showPictureLoader(owner, modal, GuiPictureLoader.LOAD_SVG_PICTURE, GuiPictureLoader.SET_FOR_SELCTED_DISTRICT, projectName, distictName);
	}
	
	public static boolean showSVGPictureLoaderForSelectedDistrict(Frame owner, boolean modal, String projectName, String distictName) {
		return showPictureLoader(owner, modal, GuiPictureLoader.LOAD_SVG_PICTURE, GuiPictureLoader.SET_FOR_SELCTED_DISTRICT, projectName, distictName);
	}
	
	/**
	 * JPG counterpart of the single-district shortcut.
	 */
	public static boolean showJPGPictureLoaderForSelectedDistrict(Dialog owner, boolean modal, String projectName, String distictName) {
		return showPictureLoader(owner, modal, GuiPictureLoader.LOAD_JPG_PICTURE, GuiPictureLoader.SET_FOR_SELCTED_DISTRICT, projectName, distictName);
	}
	
	public static boolean showJPGPictureLoaderForSelectedDistrict(Frame owner, boolean modal, String projectName, String distictName) {
		return showPictureLoader(owner, modal, GuiPictureLoader.LOAD_JPG_PICTURE, GuiPictureLoader.SET_FOR_SELCTED_DISTRICT, projectName, distictName);
	}
	
	/**
	 * Diese Methode wird beim Erstellen dieser GUI-Klasse aufgerufen
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {	
		// The class loader resolves the open-folder icon from the classpath for the chooser button
		// below.
		ClassLoader cl = this.getClass().getClassLoader();
		
		String frameTitel = LocationTransform.getInstance().getLangValue("GuiJpgLoadPictureFrameTitel", "Bild Auswahl");
		setTitle(frameTitel);
		
		String okButtonTitel = LocationTransform.getInstance().getLangValue("OkButton", "Ok");
		okButton = new JButton(okButtonTitel);
		// OK stays disabled until a file has been approved in the chooser, so it cannot be pressed
		// before a path is set.
		okButton.setEnabled(false);
		
		String chancelButtonTitel = LocationTransform.getInstance().getLangValue("ChancelButton", "Chancel");
		chancelButton = new JButton(chancelButtonTitel);
	    
		fileLoader = new JButton(new ImageIcon(cl.getResource("images/GuiLcd/Open.png")));
		fileLoader.setFocusPainted(false);
		
		path = new JTextField();
		// The field is disabled so the path can only come from the chooser; the black text and
		// white background keep it looking like a normal input.
		path.setEnabled(false);
		path.setDisabledTextColor(Color.BLACK);
		path.setBackground(Color.WHITE);
		
		String pathDiscriptionTitel = LocationTransform.getInstance().getLangValue("GuiJpgLoadPicturePathDiscription", "Bild Pfad:");
		pathDiscription = new JLabel(pathDiscriptionTitel);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		JPanel mainJPanel = new JPanel(new GridBagLayout());

		// Three cells in one row with horizontal weights 1:4:1, so the path field takes most of
		// the extra width; REMAINDER on the button ends the row.
		gridBagConstraints.weightx = 1;
		mainJPanel.add(pathDiscription, gridBagConstraints);
		gridBagConstraints.weightx = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		mainJPanel.add(path, gridBagConstraints);
		gridBagConstraints.weightx = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		mainJPanel.add(fileLoader, gridBagConstraints);

		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(chancelButton);
		
		
		getContentPane().setLayout(new BorderLayout());	
		getContentPane().add(mainJPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		// Closing the window this way disposes it without touching commitFlag, so the result stays
		// the false set by showPictureLoader.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setSize(sizex, sizey);
		setResizable(false);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenwidth = screenSize.width;
		int screenheight = screenSize.height;
		// Centres the fixed-size window: on a 1920x1080 screen, 400x150 gives 1920/2-200=760 and
		// 1080/2-75=465.
		this.setLocation(screenwidth / 2 - this.sizex / 2, screenheight / 2 - this.sizey / 2);
		
		okButton.addActionListener(this);
		chancelButton.addActionListener(this);
		fileLoader.addActionListener(this);
		
		// Listeners are attached before this call because, for a modal dialog, it blocks until the
		// dialog is disposed.
		setVisible(true);
	}

	/**
	 * Hiermit wird die Klasse Action Listener implementiert
	 */
	public void actionPerformed(ActionEvent evt) {
		// Cancel reports no commit and closes the dialog.
		if (evt.getSource() == chancelButton) {
			commitFlag = false;
			dispose();
		}
		
		// OK passes the path on according to the mode. For any other setDistrictVersion value
		// nothing is loaded and the flag stays false, but the dialog still closes.
		if (evt.getSource() == okButton) {
			if(setDistrictVersion == SET_FOR_DISTRICT) {
				ConverterUtilities.loadPictureForDistrict(path.getText(), projectName);
				commitFlag = true;
			}
			
			// In the single-district mode the call also requires fileFilter, which is only
			// assigned once the chooser has been opened with a known picture version.
			if(setDistrictVersion == SET_FOR_SELCTED_DISTRICT) {
				if(fileFilter != null) {
					ConverterUtilities.loadPictureForSlectedDistrict(path.getText(), districtName);
					commitFlag = true;
				}
			}
			
			dispose();	
		}
			
		if (evt.getSource() == fileLoader) {
			// The chooser starts in the working directory. Because the accept-all filter is
			// switched off, it shows only the filter for the selected picture type.
			JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
			LocationTransform.getInstance().addItem(chooser, "GuiCreateProjectFileChooseDialog");
			LocationTransform.getInstance().updateLastObject();
			
			chooser.setAcceptAllFileFilterUsed(false);
			
			if(pictureVersion == LOAD_JPG_PICTURE)
				fileFilter = new ExtensionFileFilter("jpg", "JPG Images");
			
			if(pictureVersion == LOAD_SVG_PICTURE)
				fileFilter = new ExtensionFileFilter("svg", "SVG Images");
			
			chooser.addChoosableFileFilter(fileFilter);
			
			// Only an approved choice copies the path and enables OK; cancelling the chooser
			// leaves the previous path and button state unchanged.
			if (chooser.showOpenDialog(new JPanel()) == JFileChooser.APPROVE_OPTION) {
				path.setText(chooser.getSelectedFile().getPath());
				
				okButton.setEnabled(true);
		   }
		}
	}
}
