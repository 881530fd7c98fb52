/*
 * Shows an undecorated, always-on-top frame with a label and a progress bar that sweeps from 0 to
 * 99 again and again while other work runs. The constructor builds and shows the frame. When
 * started as a thread, run animates the bar through the Swing event thread. It stops and disposes
 * the frame once stopProcessingBar or setFlag(true) sets the volatile flag, or once more than 360
 * seconds have passed.
 */
package View.Utilities;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * ProcessingBar.java
 * 
 * Diese Klasse liefert eine ProcessBar, die eine laufende Verarbeitung
 * sichtbar macht. Nach spätestens 360 Sekunden wird sie geschlossen.
 * 
 */
public class ProcessingBar extends Thread {

	private JProgressBar processBar;
	private JFrame frame;
	private JLabel discription;
	private JPanel mainPanel;
	private int sizex = 250;
	private int sizey = 45;
	/**
	 * Volatile so a stop requested from another thread is seen by the loop on its next pass.
	 */
	private volatile boolean flag = false;
	private long runtime;

	public ProcessingBar(String startLabel) {

		frame = new JFrame();
		mainPanel = new JPanel(new GridBagLayout());
		discription = new JLabel(startLabel);
		processBar = new JProgressBar();
		processBar.setMaximum(100);
		processBar.setMinimum(0);

		mainPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));

		GridBagConstraints c = new GridBagConstraints();

		c.insets = new Insets(5, 5, 0, 5);
		c.weightx = 1.0;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		mainPanel.add(discription, c);

		c.insets = new Insets(5, 0, 0, 0);
		c.weightx = 1.0;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.BOTH;
		mainPanel.add(processBar, c);

		frame.getContentPane().add(mainPanel);

		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.setSize(sizex, sizey);
		frame.setResizable(false);
		frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - sizex / 2, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - sizey / 2);
		frame.setUndecorated(true);
		frame.setAlwaysOnTop(true);
		// pack sizes the frame to its contents; sizex and sizey still decide the centred position.
		frame.pack();
		frame.setVisible(true);
	}

	public void run() {

		Runnable run;
		int i = 0;
		runtime = System.currentTimeMillis();
		while (true) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException ignore) {
				// An interrupt only skips this step and does not end the loop.
				continue;
			}

			// A final copy is needed because the queued Runnable runs later, after i has changed.
			final int currentProgress = i;
			run = new Runnable() {

				public void run() {
					processBar.setValue(currentProgress);
					processBar.repaint();
				}
			};

			SwingUtilities.invokeLater(run);
			i++;

			// At 30 ms per step, a full sweep takes about 3 seconds before the bar resets to 0.
			if (i == 100) {
				run = new Runnable() {
					public void run() {
						processBar.setValue(0);
						processBar.repaint();
					}
				};
				SwingUtilities.invokeLater(run);
				i = 0;
			}

			// Whole seconds are compared, so the frame closes once at least 361 seconds have
			// elapsed.
			if (((System.currentTimeMillis() - runtime) / 1000) > 360)
				flag = true;

			if (flag) {
				frame.dispose();
				break;
			}
		}
	}

	public void setFlag(boolean value) {
		this.flag = value;
	}

	public void stopProcessingBar() {
		discription.setText("");
		discription.repaint();
		// The frame closes on the loop's next pass, within about 30 ms.
		setFlag(true);
	}

	public boolean isFlag() {
		return this.flag;
	}

	public void setLabel(final String textIt) {
		final Runnable run = new Runnable() {
			public void run() {
				discription.setText(textIt);
				discription.repaint();
				// Repacks so the frame fits the new text.
				frame.pack();
			}
		};
		SwingUtilities.invokeLater(run);
	}

}
