/*
 * Shows one detail view inside a single shared internal frame. The view is either a raster image
 * with an optional overlay, drawn by PaintPanel, or an SVG document rendered by the Batik canvas
 * SVGCan. In both cases the view is shifted so that a given point lands under a red crosshair at
 * the panel centre, with a caption string drawn there. setPicture, newSVGDocument and
 * setSVGDocument store that point in locationPoint and hand the panel to setDetailPannel, which
 * replaces the component at index 0 of the content pane. clearPanel resets the point and removes
 * whichever kind of panel is present.
 */
package View;

import Model.Language.LocationTransform;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

public class GuiDetail extends JInternalFrame{
	
	/**
	 * @see getInstance()
	 */
	private static GuiDetail instance;
	
	/**
	 * Bild
	 */
	private PaintPanel pan;

	/**
	 * SVG canvas that setSVGDocument reuses and newSVGDocument replaces; clearPanel has a local
	 * variable of the same name, so clearing leaves this field unchanged.
	 */
	private SVGCan canvas;
	
	/**
	 * Point the current view is centred on; null until a picture or SVG document is set, and null
	 * again after clearPanel.
	 */
	private Point2D locationPoint = null;
	
	
	/**
	 * Konstruktor
	 */
	private GuiDetail(){
		// Resizable and maximizable, but neither closable nor iconifiable.
		super("Detail Leitungsplan", true,false,true,false);
		
 
		//find the ideal location and the size of the frame
		setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()*0.75)-40, (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()*0.25)+57);
		// On a 1920x1080 screen this puts the frame at (1400, 327) with a size of 510 by 270
		// pixels.
		setSize((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()*0.25+30), (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()*0.25)); 
		
		//add to location transformer
		LocationTransform.getInstance().addItem(this, "DetailLeitungsplan");
		
		// Shown at once, so the first getInstance call already makes the frame visible.
		setVisible(true);		
	}
	
	/**
	 * wie gross soll das Frame werden und an welche position
	 */
	public void setInitPosition(int i){
		// Mode 0 applies the screen-based layout and shows the frame; mode 1 hides and disables it
		// first and then sets the same bounds, so it reappears there later; any other value only
		// repaints.
		if (i == 0){
			//find the ideal location and the size of the frame
			setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()*0.75)-40, (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()*0.25)+57);
			setSize((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()*0.25+30), (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()*0.25)); 
			setVisible(true);
			setEnabled(true);
		}else if (i==1) {
			setVisible(false);
			setEnabled(false);
			//find the ideal location and the size of the frame
			setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()*0.75)-40, (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()*0.25)+57);
			setSize((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()*0.25+30), (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()*0.25)); 
		}
		repaint();
	}
		
	/**
	 * neue Positionierung vornehmen
	 * @param i
	 * @param desktopSize
	 */
	public void resizePosition(int i, Dimension desktopSize){
		// Same layout as the constructor but measured from the given desktop size and 5 pixels
		// wider; a null size or any mode other than 0 hides and disables the frame.
		if (i == 0 && desktopSize != null){
			//find the ideal location and the size of the frame
			setLocation((int)(desktopSize.getWidth()*0.75)-40, (int)(desktopSize.getHeight()*0.25)+57);
			setSize((int)(desktopSize.getWidth()*0.25+35), (int)(desktopSize.getHeight()*0.25)); 
			setVisible(true);
			setEnabled(true);
		}else {
			setVisible(false);
			setEnabled(false);
		}
		repaint();
	}
	
	/**
	 * Singleton
	 * 
	 * @return GuiDetail
	 */
	public static synchronized GuiDetail getInstance(){
		// Created lazily on first call; the method is synchronized so concurrent first calls build
		// one frame.
		if (instance == null){
			instance = new GuiDetail();
		}
		return instance;		
	}
	
	/**
	 * Geodaten holen
	 * @return Point2D Punkt im Raum
	 */
	public Point2D getLocationPoint(){
		return locationPoint;
	}
	
	/**
	 * Feld setzen
	 */
	private void setDetailPannel(JPanel pannel){
		// Removes index 0 before adding, so the content pane holds one detail panel; passing the
		// same panel again removes and re-adds it.
		if (isDetailPannelSet()){
			//entferne altes Panel
			getContentPane().remove(0);
			//füge neues Panel hinzu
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
	 */
	private boolean isDetailPannelSet(){
		if (getContentPane().getComponentCount() > 0){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * loescht das Panel
	 */
	public void clearPanel(){
		// The point is cleared even when no panel is present.
		locationPoint = null;
		if (isDetailPannelSet()){
			// PaintPanel is itself a JPanel, so it must be tested before the general JPanel case,
			// which is the BorderLayout wrapper around an SVG canvas.
			if (getContentPane().getComponent(0) instanceof PaintPanel) {
				((PaintPanel)getContentPane().getComponent(0)).removeAll();
				getContentPane().remove(0);
				updateUI();
			}else if (getContentPane().getComponent(0) instanceof JPanel){
				JPanel panel = (JPanel)getContentPane().getComponent(0);
				// The wrapper's first child is the SVGCan added by newSVGDocument or
				// setSVGDocument; setting a null document detaches the SVG from it.
				SVGCan canvas = (SVGCan)panel.getComponent(0);
				canvas.setDocument(null);
				canvas.removeAll();
				canvas = null;
				panel.removeAll();
				getContentPane().remove(0);
				updateUI();
			}
		}
	}
	
	/**
	 * Bild setzen
	 */
	public void setPicture(Image i, Image j, Point2D po, String serialLogger){
		locationPoint = po;
		// One PaintPanel is created and then reused; later calls swap its images, point and
		// caption, and setDetailPannel re-adds it in case clearPanel or an SVG panel removed it.
		if (pan == null) {
			pan = new PaintPanel(i, j,po,serialLogger);
			setDetailPannel(pan);
		}else {
			pan.setPicture(i, j,po,serialLogger);
			setDetailPannel(pan);
		}
	}
	
	/**
	 * SVG Document setzen
	 */
	public void newSVGDocument(SVGDocument svg, Point2D po, String serialLogger){
		locationPoint = po;
		// A new canvas is always built here, so its listener centres and zooms the new document
		// after its first rendering.
		if (canvas == null) {
			canvas = new SVGCan(svg,po,serialLogger);
			JPanel panel = new JPanel(new BorderLayout());
			panel.add("Center", canvas);
			setDetailPannel(panel);
		}else {
			// The old canvas drops its document before being replaced.
			canvas.setDocument(null);
			canvas = null;
			canvas = new SVGCan(svg,po,serialLogger);
			JPanel panel = new JPanel(new BorderLayout());
			panel.add("Center", canvas);
			setDetailPannel(panel);
		}
	}
	
	/**
	 * SVG Document setzen
	 */
	public void setSVGDocument(SVGDocument svg, Point2D po, String serialLogger){
		locationPoint = po;
		if (canvas == null) {
			canvas = new SVGCan(svg,po,serialLogger);
			JPanel panel = new JPanel(new BorderLayout());
			panel.add("Center", canvas);
			setDetailPannel(panel);
		}else {
			// Reuses the canvas; if it already has a document, the passed svg is not loaded and
			// only the view is shifted to the new point.
			canvas.setDocument(svg,po,serialLogger);
			JPanel panel = new JPanel(new BorderLayout());
			panel.add("Center", canvas);
			setDetailPannel(panel);
		}
	}
	
	/**
	 * Ein Feld, dass Bilder darstellen kann
	 */
	private class PaintPanel extends JPanel{
		
		/**
		 * Bild
		 */
		private Image pic;
		/**
		 * Overlay drawn over the picture with the same bounds; may be null.
		 */
		private Image draw;
		private Point2D point;
		
		private int pictWidth = 0;
		private int pictHeight = 0;
		private int currentwidth = 0;
		private int currendheight = 0;
		
		private int centerX = 0;
		private int centerY = 0;
		/**
		 * Scale factor: each image pixel is drawn 6 by 6 screen pixels.
		 */
		private int currendSize = 6;
		
		private String serialLogger = "";
		
		/**
		 * Konstruktor
		 */
		public PaintPanel(Image i,Image j, Point2D po, String serialLogger){
			super();
			pic = i;
			draw = j;
			point = po;
			// Sizes are read once here, and Image.getWidth returns -1 while the size is not yet
			// known.
			pictWidth = pic.getWidth(null);
			pictHeight = pic.getHeight(null);
			this.serialLogger = serialLogger;
			repaint();
		}
		
		/**
		 * das eigentlich Zeichnen
		 */
		public void paint(Graphics g){
			super.paint(g);
			Graphics2D g2 = (Graphics2D)g;
			
			// Recomputed on every paint, so resizing the frame keeps the point centred.
			setPosition();
			
			//Bild darstellen
			g2.drawImage(pic,centerX,centerY,currentwidth,currendheight,null);
			if (draw != null){
				g2.drawImage(draw,centerX,centerY,currentwidth,currendheight,null);
			}
			
			//name
			g2.setColor(Color.BLACK);
			g2.setFont(new Font("Arial",Font.BOLD,60));
			FontMetrics font = getFontMetrics(g2.getFont());
			int X = getWidth()/2 - font.stringWidth(serialLogger)/2;
			// Subtracting half the font height and adding the ascent centres the caption
			// vertically on the panel middle.
			int y = getHeight()/2 - font.getHeight()/2 + font.getAscent();
			g2.drawString(serialLogger,X,y);
			
			//kreuz
			g2.setColor(Color.red);
			float[] dash = {10,12};
			// Dashed stroke with 10-pixel dashes and 12-pixel gaps.
			g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,1,dash,0));
			g2.drawLine(getWidth()/2, 0, getWidth()/2, getHeight());
			g2.drawLine(0, getHeight()/2, getWidth(), getHeight()/2);
		}
		
		/**
		 * neues Bild setzen
		 */
		public void setPicture(Image i, Image j, Point2D po, String serialLogger){
			pic = i;
			draw =j;
			point = po;
			pictWidth = pic.getWidth(null);
			pictHeight = pic.getHeight(null);
			this.serialLogger = serialLogger;
			repaint();
		}
		
		/**
		 * center punkt des Bildes bestimmen und grösse 
		 */
		public void setPosition(){
			int centerPanelX = getWidth()/2;
			int centerPanelY = getHeight()/2;
			
			currentwidth = currendSize*pictWidth;
			currendheight = currendSize*pictHeight;
			
			// Both branches reduce to centerX = centerPanelX - currendSize*x (likewise for y), up
			// to int truncation, which puts the scaled point under the crosshair. For example, a
			// width of 400 and point x 30 give 200 - 6*30 = 20, and the point is drawn at 20 + 180
			// = 200.
			if (centerPanelX-currentwidth/2+currendSize*point.getX() > centerPanelX ){
				centerX = centerPanelX - currentwidth/2 - (int)(centerPanelX-currentwidth/2+currendSize*point.getX() - centerPanelX);
				if (centerPanelY-currendheight/2+currendSize*point.getY() > centerPanelY){
					centerY = centerPanelY - currendheight/2 - (int)(centerPanelY-currendheight/2+currendSize*point.getY() - centerPanelY);
				}else {
					centerY = centerPanelY - currendheight/2 + (int)(centerPanelY - (centerPanelY-currendheight/2+currendSize*point.getY()));
				}
			}else {
				centerX = centerPanelX - currentwidth/2 + (int)(centerPanelX - (centerPanelX-currentwidth/2+currendSize*point.getX()));
				if (centerPanelY-currendheight/2+currendSize*point.getY() > centerPanelY){
					centerY = centerPanelY - currendheight/2 - (int)(centerPanelY-currendheight/2+currendSize*point.getY() - centerPanelY);
				}else {
					centerY = centerPanelY - currendheight/2 + (int)(centerPanelY - (centerPanelY-currendheight/2+currendSize*point.getY()));
				}
			}
		}
	}
	
	private class SVGCan extends JSVGCanvas{
		
		private double centerX = 0;
		private double centerY = 0;
		private double currendSize = 1;
		
		private Point2D point;
		
		private String serialLogger = "";
		
		SVGCan(SVGDocument svg,Point2D p, String serialLogger){
			super();
			
			// Dynamic mode gives the canvas an update manager, which the listener needs to remove
			// the selection frame from the DOM.
			this.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
			this.setDocument(svg);
			point = p;
			this.serialLogger = serialLogger;
			
			addGVTTreeRendererListener(new GVTTreeRendererAdapter(){

				public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
					// From the root element's screen matrix, a is the horizontal scale and e, f
					// are the translation, so a point x appears at a*x + e on screen.
					currendSize = getSVGDocument().getRootElement().getScreenCTM().getA();
					
					centerX = getSVGDocument().getRootElement().getScreenCTM().getE();
					centerY = getSVGDocument().getRootElement().getScreenCTM().getF();
					
					int zoom = 10;
					
					// Shift that moves the point's screen position to the canvas centre: width
					// 400, a = 2, x = 50 and e = 10 give 200 - 100 - 10 = 90, moving the point
					// from 110 to 200.
					double x = (getSVGWidth()/2-currendSize*getPoint2D().getX()-centerX);
					double y = (getSVGHeight()/2-currendSize*getPoint2D().getY()-centerY);
					AffineTransform at = getRenderingTransform();
					at.translate(x,y);
					setRenderingTransform(at);
					
					AffineTransform zoomat = getRenderingTransform();
					// Scaling by 10 after translating by -(zoom-1)*q keeps coordinate q = centerX
					// + currendSize*x fixed (10*110 - 9*110 = 110), so the centred point stays
					// under the crosshair while zooming in.
					zoomat.translate(-(centerX*(zoom-1) + (zoom-1)*currendSize*getPoint2D().getX()),-(centerY*(zoom-1) + (zoom-1)*currendSize*getPoint2D().getY()));
					zoomat.scale(zoom,zoom);
					setRenderingTransform(zoomat);
					
					Element root = getSVGDocument().getDocumentElement();
					NodeList children = root.getElementsByTagName("g");
					Node selecionframe = null;
					// Looks for the first g element whose id is selectionframe; selecionframe ends
					// up null if none matches.
					for (int i = 0; i < children.getLength(); i++) {
						selecionframe = children.item(i);
						if (selecionframe.getAttributes().getNamedItem("id") != null && selecionframe.getAttributes().getNamedItem("id").getNodeValue().equals("selectionframe")){
							break;
						}else {
							selecionframe = null;
						}
					}
					
					if (selecionframe != null) {
						final Node frame = selecionframe;
						// The DOM of a dynamic document is changed through the update manager's
						// queue, so the removal runs in Batik's update thread.
						getUpdateManager().getUpdateRunnableQueue().invokeLater(new Runnable() {
							public void run() {
								frame.getParentNode().removeChild(frame);
							}
						});
					}
					
					// Removing the listener limits centring and zooming to the first completed
					// rendering; later re-renders, such as the one after removing the frame, keep
					// the view.
					getCanvas().removeGVTTreeRendererListener(this);
				}

				public void gvtRenderingPrepare(GVTTreeRendererEvent e) {
				}
			});
		}
		
		/**
		 * Lets the anonymous listener reach the canvas, since this inside the listener refers to
		 * the adapter.
		 */
		public SVGCan getCanvas(){
			return this;
		}
		
		public int getSVGWidth(){
			return this.getWidth();
		}
		public int getSVGHeight(){
			return this.getHeight();
		}
		
		public Point2D getPoint2D(){
			return point;
		}
		
		
		/**
		 * das eigentlich Zeichnen
		 */
		public void paint(Graphics g){
			super.paint(g);
			Graphics2D g2 = (Graphics2D)g;
			
			//name
			g2.setColor(Color.BLACK);
			// Caption is half the size of PaintPanel's, and the crosshair below is solid, not
			// dashed.
			g2.setFont(new Font("Arial",Font.BOLD,30));
			FontMetrics font = getFontMetrics(g2.getFont());
			int X = getWidth()/2 - font.stringWidth(serialLogger)/2;
			int y = getHeight()/2 - font.getHeight()/2 + font.getAscent();
			g2.drawString(serialLogger,X,y);
			
			g2.setColor(Color.red);
			g2.drawLine(getWidth()/2, 0, getWidth()/2, getHeight());
			g2.drawLine(0, getHeight()/2, getWidth(), getHeight()/2);
		}
		
		public void setDocument(Document doc, Point2D p, String serialLogger){
			// Only a canvas without a document loads the given one and registers the same one-shot
			// centring listener as the constructor; the doc must be an SVGDocument for the cast.
			if (getSVGDocument() == null){
				point = p;
				this.serialLogger = serialLogger;
				super.setSVGDocument((SVGDocument)doc);
				
				addGVTTreeRendererListener(new GVTTreeRendererAdapter(){

					public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
						currendSize = getSVGDocument().getRootElement().getScreenCTM().getA();
						
						centerX = getSVGDocument().getRootElement().getScreenCTM().getE();
						centerY = getSVGDocument().getRootElement().getScreenCTM().getF();
						
						int zoom = 10;
						
						double x = (getSVGWidth()/2-currendSize*getPoint2D().getX()-centerX);
						double y = (getSVGHeight()/2-currendSize*getPoint2D().getY()-centerY);
						AffineTransform at = getRenderingTransform();
						at.translate(x,y);
						setRenderingTransform(at);
						
						AffineTransform zoomat = getRenderingTransform();
						zoomat.translate(-(centerX*(zoom-1) + (zoom-1)*currendSize*getPoint2D().getX()),-(centerY*(zoom-1) + (zoom-1)*currendSize*getPoint2D().getY()));
						zoomat.scale(zoom,zoom);
						setRenderingTransform(zoomat);
						
						Element root = getSVGDocument().getDocumentElement();
						NodeList children = root.getElementsByTagName("g");
						Node selecionframe = null;
						for (int i = 0; i < children.getLength(); i++) {
							selecionframe = children.item(i);
							if (selecionframe.getAttributes().getNamedItem("id") != null && selecionframe.getAttributes().getNamedItem("id").getNodeValue().equals("selectionframe")){
								break;
							}else {
								selecionframe = null;
							}
						}
						
						if (selecionframe != null) {
							final Node frame = selecionframe;
							getUpdateManager().getUpdateRunnableQueue().invokeLater(new Runnable() {
								public void run() {
									frame.getParentNode().removeChild(frame);
								}
							});
						}
						
						getCanvas().removeGVTTreeRendererListener(this);
					}

					public void gvtRenderingPrepare(GVTTreeRendererEvent e) {
					}
				});
				
			}else {
				// With a document already shown, only the caption, the point and the pan change;
				// the zoom already applied stays in place.
				point = p;
				this.serialLogger = serialLogger;
				currendSize = getSVGDocument().getRootElement().getScreenCTM().getA();
				
				int zoom = 10;
				
				centerX = getSVGDocument().getRootElement().getScreenCTM().getE();
				centerY = getSVGDocument().getRootElement().getScreenCTM().getF();
				
				
				// The rendering transform is already scaled by 10, so a translation in its units
				// moves the view 10 times as far; a 50-pixel correction becomes translate(5).
				double x = (getSVGWidth()/2-currendSize*getPoint2D().getX()-centerX)/zoom;
				double y = (getSVGHeight()/2-currendSize*getPoint2D().getY()-centerY)/zoom;
				AffineTransform at = getRenderingTransform();
				at.translate(x,y);
				setRenderingTransform(at);
			}
			
		}
	}
}
