package View;

import Model.Language.LocationTransform;

import View.GuiProjekt.District.GuiDistrictPanel;
import View.GuiProjekt.District.GuiJPGDistrictPanel;
import View.GuiProjekt.District.GuiSvgDistrictPanel;
import View.GuiProjekt.District.GuiTablePanel;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

/**
 * Diese Klasse ist ein Container für die eigentlich Anzeige der Inhalte
 * Diese ist immer eine Implementation von
 * 
 *  @see GuiDistrictPanel.java
 */

public class GuiDistrict extends JInternalFrame {

	/**
	 * @see getInstance()
	 */
	private static GuiDistrict instance;

	/**
	 * Konstruktor
	 */
	private GuiDistrict() {
		// Resizable and maximizable, but neither closable nor iconifiable.
		super("Bezirk", true, false, true, false);

		ClassLoader loader = getClass().getClassLoader();
		// A missing resource yields a null URL, and the ImageIcon constructor then fails.
		setFrameIcon(new ImageIcon(loader
				.getResource("images/Alldistrict.gif")));

		// find the ideal location and the size of the frame
		setLocation((int) (Toolkit.getDefaultToolkit().getScreenSize()
				.getWidth() * 0.75) - 40, 5);
		// Example for 1920x1080: location (1400, 5), size 510x320. The frame ends at y = 325, just
		// above GuiDetail at y = 327.
		setSize(
				(int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth() * 0.25 + 30),
				(int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.25) + 50);

		// add to location transformer
		LocationTransform.getInstance().addItem(this, "Bezirk");

		setVisible(true);
	}
	
	/**
	 * wie gross soll das Frame werden und an welche position
	 */
	public void setInitPosition(int i){
		// Both modes give the same geometry. Unlike GuiDetail, this frame is never hidden here.
		if (i==0){
			//find the ideal location and the size of the frame
			setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()*0.75)-40, 5);
			setSize((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()*0.25+30), (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()*0.25)+50);
		}else if (i==1) {
			setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()*0.75)-40, 5);
			setSize((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()*0.25+30), (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()*0.25)+50);
		}
		repaint();
	}
	
	/**
	 * neue Positionierung vornehmen
	 * @param i
	 * @param desktopSize
	 */
	public void resizePosition(int i, Dimension desktopSize){
		// A null desktop or any other i leaves the geometry unchanged. The +35 width matches
		// GuiDetail.resizePosition, so both frames stay equally wide.
		if (i==0 && desktopSize != null){
			//find the ideal location and the size of the frame
			setLocation((int)(desktopSize.getWidth()*0.75)-40, 5);
			setSize((int)(desktopSize.getWidth()*0.25+35), (int)(desktopSize.getHeight()*0.25)+50);
		}else if (i==1 && desktopSize != null) {
			setLocation((int)(desktopSize.getWidth()*0.75)-40, 5);
			setSize((int)(desktopSize.getWidth()*0.25+35), (int)(desktopSize.getHeight()*0.25)+50);
		}
		repaint();
	}

	/**
	 * Singleton
	 * 
	 * @return GuiDistrict
	 */
	public static synchronized GuiDistrict getInstance() {
		if (instance == null) {
			instance = new GuiDistrict();
		}
		return instance;
	}

	/**
	 *  Panel setzen
	 * @see getPanel
	 */
	public void setDistrictPannel(GuiDistrictPanel pannel) {
		
		// clearPanel removes only the three known panel types. Any other component stays at index
		// 0 and the new panel is added after it.
		if (isDistrictPannelSet()){
			clearPanel();
			getContentPane().add(pannel);
		}else {
			getContentPane().add(pannel);
		}
		
		//neuzeichnen
		updateUI();
	}

	/**
	 * wurde das Feld schon gesetzt
	 * @return boolean
	 * @see getPanel
	 */
	private boolean isDistrictPannelSet() {
		if (getContentPane().getComponentCount() > 0){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * loescht das Panel
	 */
	public void clearPanel() {
		if (isDistrictPannelSet()){
			if (getContentPane().getComponent(0) instanceof GuiSvgDistrictPanel) {
				((GuiSvgDistrictPanel)getContentPane().getComponent(0)).clear();
				getContentPane().remove(0);
				updateUI();
			}else if (getContentPane().getComponent(0) instanceof GuiJPGDistrictPanel) {
				((GuiJPGDistrictPanel)getContentPane().getComponent(0)).clear();
				getContentPane().remove(0);
				updateUI();
			}else if (getContentPane().getComponent(0) instanceof GuiTablePanel) {
				((GuiTablePanel)getContentPane().getComponent(0)).clear();
				getContentPane().remove(0);
				updateUI();
			}
		}	
	}

	/**
	 * Instace des Panel zurückgeben
	 */
	public GuiDistrictPanel getPanel() {
		if (isDistrictPannelSet()){
			// The cast assumes index 0 holds a GuiDistrictPanel.
			return (GuiDistrictPanel) getContentPane().getComponent(0);
		}else
			return null;	
	}
}
