/*
 * Abstract Swing panel for district editing: a tool bar at the top, a status bar at the bottom and
 * a center area that holds either a map canvas or a table. Every tool bar button reports to
 * actionPerformed, which switches the create-district, remove-district and move-map modes on and
 * off. While a mode is on, the other buttons are disabled, and the work itself is passed to
 * abstract hooks that subclasses implement. The create and remove flags are static, so all panel
 * instances share them and subclass mouse handlers can read them. Each constructor calls jbInit,
 * so the tool bar exists before a subclass constructor body runs.
 */
package View.GuiProjekt.District;

import Model.JPG.JpgCanvas;
import Model.Language.LocationTransform;
import Model.Project.ColorChoice;
import Model.Project.ColorChooser;
import Model.Properties.ProgramProperties;

import View.GuiDesktopFrame;
import View.GuiProjekt.StatusBar;
import View.LoggerControl.GuiLoggerReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

import org.apache.batik.swing.JSVGCanvas;

public abstract class GuiDistrictPanel extends JPanel implements ActionListener {

	/**
	 * Holds every button plus the color chooser, which stays hidden until create mode starts.
	 */
	private JToolBar menuePanel;
	private JButton zoomButtonIn, zoomButtonOut, createDistrict, removeDistrict, getLoggerFrame,
			kartButton, tableButton;
	private StatusBar statusBar;
	private ColorChooser colorChoose;
	/**
	 * Background saved when create or remove mode is entered, and applied again to a button when
	 * that mode ends.
	 */
	private Color mycol = new Color(0, 0, 0);
	/**
	 * Static, so entering create mode in one panel is visible to every other panel and to the
	 * subclass mouse listeners through getCreateDistrictFlag.
	 */
	private static boolean createDistrictFlag = false;
	private static boolean removeDistrictFlag = false;
	/**
	 * Kept only so subclasses can read it through getDayVersion, for example when they build a
	 * table panel.
	 */
	private int dayVersion=0;
	private JButton moveMape;
	/**
	 * True while move-map mode is on; unlike the two district flags, it belongs to a single
	 * instance.
	 */
	private boolean moveMapButtonFlag;

	/**
	 * If jbInit throws, the exception is logged and swallowed, so the panel can be left with only
	 * some of its buttons built.
	 */
	public GuiDistrictPanel(LayoutManager layout, boolean isDoubleBuffered, int dayVersion) {
		super(layout, isDoubleBuffered);
		this.dayVersion=dayVersion;
		moveMapButtonFlag = false;
    	try {
    		jbInit();
    	} catch (Exception e) {
    		ProgramProperties.getInstance().loggException("GuiDistrictPanel GuiDistrictPanel Methode", e);
    	}
    }

	public GuiDistrictPanel(LayoutManager layout, int dayVersion) {
		super(layout);
		this.dayVersion=dayVersion;
		moveMapButtonFlag = false;
		try {
    		jbInit();
    	} catch (Exception e) {
    		ProgramProperties.getInstance().loggException("GuiDistrictPanel GuiDistrictPanel Methode", e);
    	}

    }

	public GuiDistrictPanel(boolean isDoubleBuffered, int dayVersion) {
		super(isDoubleBuffered);
		this.dayVersion=dayVersion;
		moveMapButtonFlag = false;
		try {
    		jbInit();
    	} catch (Exception e) {
    		ProgramProperties.getInstance().loggException("GuiDistrictPanel GuiDistrictPanel Methode", e);
    	}

    }

	public GuiDistrictPanel(int dayVersion) {
		this.dayVersion=dayVersion;
		moveMapButtonFlag = false;
		try {
    		jbInit();
    	} catch (Exception e) {
    		ProgramProperties.getInstance().loggException("GuiDistrictPanel GuiDistrictPanel Methode", e);
    	}

    }

	public int getDayVersion(){
		return dayVersion;
	}

	/**
	 * Builds the buttons, registers a tooltip key with LocationTransform for each one and calls
	 * updateLastObject after it, then adds them to the tool bar and lays out the panel. The zoom
	 * buttons get no icon or tooltip here; subclasses set those.
	 */
	private void jbInit() throws Exception {
		ClassLoader loader = this.getClass().getClassLoader();
        // Replaces any layout given to the constructor, because the NORTH, SOUTH and CENTER
        // placements below depend on BorderLayout.
        this.setLayout(new BorderLayout());
        menuePanel = new JToolBar();
        zoomButtonIn = new JButton();
        zoomButtonOut = new JButton();
        createDistrict = new JButton();
        LocationTransform.getInstance().addToolTipItem(createDistrict,"GuiDistrictPanelToolTipCreateDistrict");
		LocationTransform.getInstance().updateLastObject();
        createDistrict.setIcon(new ImageIcon(loader.getResource("images/GuiDistrict/CreateDistrict.png")));
        createDistrict.setMargin(new Insets(0,0,0,0));
        createDistrict.setBorderPainted(false);
        createDistrict.setFocusPainted(false);
        removeDistrict = new JButton();
        removeDistrict.setIcon(new ImageIcon(loader.getResource("images/GuiDistrict/DeleteDistrict.png")));
        removeDistrict.setMargin(new Insets(0,0,0,0));
        removeDistrict.setBorderPainted(false);
        removeDistrict.setFocusPainted(false);
        LocationTransform.getInstance().addToolTipItem(removeDistrict,"GuiDistrictPanelToolTipRemoveDistrict");
		LocationTransform.getInstance().updateLastObject();
        getLoggerFrame = new JButton();
        getLoggerFrame.setIcon(new ImageIcon(loader.getResource("images/GuiDistrict/LoggerHand.png")));
        getLoggerFrame.setMargin(new Insets(0,0,0,0));
        getLoggerFrame.setBorderPainted(false);
        getLoggerFrame.setFocusPainted(false);
        LocationTransform.getInstance().addToolTipItem(getLoggerFrame,"GuiDistrictPanelToolTipOpenLogger");
		LocationTransform.getInstance().updateLastObject();
		moveMapButtonFlag = false;
		moveMape = new JButton();
        moveMape.setIcon(new ImageIcon(loader.getResource("images/SelectedDistrict/Hand.png")));
        moveMape.setMargin(new Insets(0,0,0,0));
        moveMape.setBorderPainted(false);
        moveMape.setFocusPainted(false);
        LocationTransform.getInstance().addToolTipItem(moveMape,"ToolTipMoveMap");
		LocationTransform.getInstance().updateLastObject();
        // The chooser comes from ColorChooser.getInstance() rather than being created here, and it
        // is also handed to subclasses through getColorChooser.
        colorChoose = ColorChooser.getInstance();
        statusBar = new StatusBar();
        menuePanel.add(zoomButtonIn);
        menuePanel.add(zoomButtonOut);
        menuePanel.add(moveMape);
        menuePanel.addSeparator();
        kartButton = new JButton();
        kartButton.setIcon(new ImageIcon(loader.getResource("images/GuiDistrict/Map.png")));
        kartButton.setMargin(new Insets(0,0,0,0));
        kartButton.setBorderPainted(false);
        kartButton.setFocusPainted(false);
        LocationTransform.getInstance().addToolTipItem(kartButton,"GuiDistrictPanelToolTipMapView");
		LocationTransform.getInstance().updateLastObject();
        tableButton = new JButton();
        tableButton.setIcon(new ImageIcon(loader.getResource("images/Table.gif")));
        tableButton.setMargin(new Insets(0,0,0,0));
        tableButton.setBorderPainted(false);
        tableButton.setFocusPainted(false);
        LocationTransform.getInstance().addToolTipItem(tableButton,"GuiDistrictPanelToolTipTableView");
		LocationTransform.getInstance().updateLastObject();
        menuePanel.add(kartButton);
        menuePanel.add(tableButton);
        menuePanel.addSeparator();
        menuePanel.add(getLoggerFrame);
        menuePanel.addSeparator();
        menuePanel.add(removeDistrict);
        menuePanel.add(createDistrict);
        // Hidden right after it is added; the create-district branch of actionPerformed makes it
        // visible and hides it again.
        menuePanel.add(colorChoose).setVisible(false);
		menuePanel.addSeparator();
		add(BorderLayout.NORTH, menuePanel);
        add(BorderLayout.SOUTH, statusBar);
        // All eight buttons share this panel as their listener, and actionPerformed tells them
        // apart by event source.
        zoomButtonIn.addActionListener(this);
        zoomButtonOut.addActionListener(this);
        createDistrict.addActionListener(this);
        removeDistrict.addActionListener(this);
        getLoggerFrame.addActionListener(this);
        kartButton.addActionListener(this);
        tableButton.addActionListener(this);
        moveMape.addActionListener(this);
	}

	/**
	 * Shows the map-only buttons, removes whatever center content was there before, then adds the
	 * canvas; updateUI refreshes the look after the swap.
	 */
	public void addCanvas(JSVGCanvas canvas) {
		zoomButtonIn.setVisible(true);
		zoomButtonOut.setVisible(true);
		moveMape.setVisible(true);
		removeAddedComponent();
		add(BorderLayout.CENTER, canvas);
		updateUI();
	}

	/**
	 * Same steps as the JSVGCanvas overload. removeAddedComponent only takes out JScrollPane,
	 * JSVGCanvas and JpgCanvas children, so a panel of any other type stays in place on the next
	 * swap.
	 */
	public void addCanvas(JPanel canvas){
		zoomButtonIn.setVisible(true);
		zoomButtonOut.setVisible(true);
		moveMape.setVisible(true);
		removeAddedComponent();
		add(BorderLayout.CENTER, canvas);
		updateUI();
	}

	/**
	 * Hides zoom and move-map because they only apply to a map. The table is wrapped in a
	 * JScrollPane, which is one of the types removeAddedComponent looks for.
	 */
	public void addTable(JTable table) {
		zoomButtonIn.setVisible(false);
		zoomButtonOut.setVisible(false);
		moveMape.setVisible(false);
		removeAddedComponent();
		JScrollPane scrollPanel=new JScrollPane();
		scrollPanel.getViewport().add(table);
		add(BorderLayout.CENTER, scrollPanel);
		updateUI();
	}

	/**
	 * Removes the center content that addCanvas or addTable put in; the tool bar and the status
	 * bar are of other types and are kept.
	 */
	private void removeAddedComponent() {
		Component tmp;
		int count = this.getComponentCount();
		for (int i = 0; i < count; i++) {
			tmp = this.getComponent(i);
			if (tmp instanceof JScrollPane) {
				this.remove(tmp);
			} else if (tmp instanceof JSVGCanvas) {
				this.remove(tmp);
			}else if(tmp instanceof JpgCanvas){
				this.remove(tmp);
			}
		}
	}

	public JButton getZoomButtonIn() {
		return zoomButtonIn;
	}

	public JButton getZoomButtonOut() {
		return zoomButtonOut;
	}

	public JButton getCreateDistrict() {
		return createDistrict;
	}

	public JButton getRemoveDistrict() {
		return removeDistrict;
	}

	public JButton getLoggerFrame() {
		return getLoggerFrame;
	}

	public void setColorChooserVisible(boolean status){
		colorChoose.setVisible(status);
	}

	/**
     * @return currently selected color of the color chooser in the tool bar
     */
	public ColorChoice getSelectedColor() {
		return colorChoose.getChosenColor();
	}

	protected ColorChooser getColorChooser(){
		return colorChoose;
	}

	/**
	 * Removes every child, including the tool bar and the status bar. It also resets both static
	 * mode flags, which affects all instances.
	 */
	public void clear() {
		removeAll();
		setCreateDistrictFlag(false);
		setRemoveDistrictFlag(false);
	}

	public void setStausBarMassage(String massage) {
		statusBar.setMassage(massage);
	}

	public void setStatusBarCoordinates(Point point) {
		statusBar.setCoordinates(point.x, point.y);
	}

	public void setStatusBarZoomFactor(int zoomFactor) {
		statusBar.setZoom(zoomFactor);
	}

	public static boolean getCreateDistrictFlag() {
		return createDistrictFlag;
	}

	public static boolean getRemoveDistrictFlag() {
		return removeDistrictFlag;
	}

	protected static void setCreateDistrictFlag(boolean flag) {
		createDistrictFlag = flag;
	}

	protected static void setRemoveDistrictFlag(boolean flag){
		removeDistrictFlag = flag;
	}

	/**
	 * When the Button for ZommIn get pressing
	 */
	public abstract void actionPerformedZoomButtonIn(StatusBar bar);

	/**
	 * When the Button for ZoomOut get pressing
	 */
	public abstract void actionPerformedZoomButtonOut(StatusBar bar);

	/**
	 * Is called when the Button to create a new District is pressed
	 * 
	 * @return A flag that shows to the calling Method if the behavior
	 *         is possible or not
	 */
	public abstract boolean actionPerformedCreateDistrict();

	/**
	 * Is called when the Button to delete an existing District is pressed
	 * @param removeFlag has as param the flag to decide what action should
	 *                   be done
	 */
	public abstract void actionPerformedRemoveDistrict(boolean removeFlag);
	
	/**
	 * Is called when the Button for the Map viewing is pressed
	 */
	public abstract void actionPerformedMapButton();
	
	/**
	 * Is called when the Button for the Table viewing is pressed
	 */
	public abstract void actionPerformedTableButton();

	/**
	 * Called both when move-map mode is switched on and when it is switched off, so the subclass
	 * must track the on/off state itself.
	 */
	public abstract void actionPreformedMoveMap();

	/**
	 * Each check below is a separate if and compares the source by identity, so a click runs only
	 * the branch for its own button.
	 */
	public void actionPerformed(ActionEvent e) {
        // The map-only buttons are shown again before the hook runs, undoing what the table branch
        // hid.
        if (e.getSource() == kartButton) {
        	zoomButtonIn.setVisible(true);
			zoomButtonOut.setVisible(true);
			moveMape.setVisible(true);
        	actionPerformedMapButton();
        }

        if (e.getSource() == tableButton) {
        	zoomButtonIn.setVisible(false);
			zoomButtonOut.setVisible(false);
			moveMape.setVisible(false);
        	actionPerformedTableButton();
        }

        if (e.getSource() == zoomButtonIn) {
            actionPerformedZoomButtonIn(statusBar);
        }
        if (e.getSource() == zoomButtonOut) {
             actionPerformedZoomButtonOut(statusBar);
        }
        if (e.getSource() == getLoggerFrame) {
            new GuiLoggerReader(GuiDesktopFrame.getInstance(), true);
        }
        // Toggle: the first click turns remove mode on, disables the other buttons and calls the
        // hook with true. The second click calls the hook with false and then enables the buttons
        // again.
        if (e.getSource() == removeDistrict) {
        	if(removeDistrictFlag == false){
        		removeDistrictFlag = true;
        		// The create button's background is saved here, and the second click sets it on
        		// the remove button.
        		mycol = getCreateDistrict().getBackground();
				zoomButtonIn.setEnabled(false);
				zoomButtonOut.setEnabled(false);
				createDistrict.setEnabled(false);
				getLoggerFrame.setEnabled(false);
				kartButton.setEnabled(false);
				tableButton.setEnabled(false);
				moveMape.setEnabled(false);
        		actionPerformedRemoveDistrict(removeDistrictFlag);
        	}else{
        		removeDistrictFlag = false;
        		actionPerformedRemoveDistrict(removeDistrictFlag);
        		removeDistrict.setBackground(mycol);
				zoomButtonIn.setEnabled(true);
				zoomButtonOut.setEnabled(true);
				createDistrict.setEnabled(true);
				getLoggerFrame.setEnabled(true);
				kartButton.setEnabled(true);
				tableButton.setEnabled(true);
				moveMape.setEnabled(true);
        	}
     	}
        // The first click only turns create mode on, shows the color chooser and disables the
        // other buttons; the hook is not called. The second click lets the hook decide whether the
        // mode ends.
        if (e.getSource() == createDistrict) {
        	if(createDistrictFlag == false){
        		createDistrictFlag = true;
        		mycol = createDistrict.getBackground();
        		setColorChooserVisible(true);
				zoomButtonIn.setEnabled(false);
				zoomButtonOut.setEnabled(false);
				removeDistrict.setEnabled(false);
				getLoggerFrame.setEnabled(false);
				kartButton.setEnabled(false);
				tableButton.setEnabled(false);
				moveMape.setEnabled(false);
        	}else{
        		// The hook's return value becomes the new flag; for example, the JPG subclass
        		// returns true when the user cancels its warning, so create mode and the disabled
        		// buttons stay as they are.
        		createDistrictFlag = actionPerformedCreateDistrict();
        		if(createDistrictFlag == false){
        			createDistrict.setBackground(mycol);
        			setColorChooserVisible(false);
					zoomButtonIn.setEnabled(true);
					zoomButtonOut.setEnabled(true);
					removeDistrict.setEnabled(true);
					getLoggerFrame.setEnabled(true);
					kartButton.setEnabled(true);
					tableButton.setEnabled(true);
					moveMape.setEnabled(true);
        		}
        	}
     	}
        // Toggle for move-map mode. The move button itself stays enabled so the mode can be turned
        // off, and on exit create and remove are both enabled again.
        if (e.getSource() == moveMape){
        	if(moveMapButtonFlag){
        		moveMape.setSelected(false);
        		moveMapButtonFlag = false;
				zoomButtonIn.setEnabled(true);
				zoomButtonOut.setEnabled(true);
				createDistrict.setEnabled(true);
        		removeDistrict.setEnabled(true);
				getLoggerFrame.setEnabled(true);
				kartButton.setEnabled(true);
				tableButton.setEnabled(true);
				actionPreformedMoveMap();
        	} else {
        		moveMape.setSelected(true);
        		moveMapButtonFlag = true;
				zoomButtonIn.setEnabled(false);
				zoomButtonOut.setEnabled(false);
				createDistrict.setEnabled(false);
        		removeDistrict.setEnabled(false);
				getLoggerFrame.setEnabled(false);
				kartButton.setEnabled(false);
				tableButton.setEnabled(false);
				actionPreformedMoveMap();
        	}
		}
	}

}
