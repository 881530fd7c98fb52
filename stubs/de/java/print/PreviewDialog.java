/*
 * Ersatz fuer de.java.print.PreviewDialog aus der Hilfsbibliothek "de.java.print",
 * die keine Paketquelle anbietet. Nur die Mitglieder, die das Projekt aufruft:
 * der Konstruktor (Titel, Besitzer, Pageable), setTextForCloseButton und das geerbte setVisible.
 */
package de.java.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modale Druckvorschau: zeigt die Seiten des Pageable (so wie sie gedruckt werden) einzeln mit
 * Blaettern vor/zurueck; "Drucken" gibt das Pageable an java.awt.print.PrinterJob.
 */
public class PreviewDialog extends JDialog implements ActionListener {

	private final Pageable pageable;
	private final JButton back = new JButton("<");
	private final JButton next = new JButton(">");
	private final JButton print = new JButton("Drucken");
	private final JButton close = new JButton("Schlie\u00dfen");
	private final JLabel pageInfo = new JLabel();
	private final PagePanel page = new PagePanel();
	private int current;

	public PreviewDialog(String title, Frame owner, Pageable pageable) {
		super(owner, title, true);
		this.pageable = pageable;

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton b : new JButton[] { back, next, print, close }) {
			b.addActionListener(this);
		}
		buttons.add(back);
		buttons.add(pageInfo);
		buttons.add(next);
		buttons.add(print);
		buttons.add(close);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(page), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		showPage(0);

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(Math.min(screen.width, page.getPreferredSize().width + 60),
				Math.min(screen.height - 40, page.getPreferredSize().height + 110));
		setLocationRelativeTo(null);
	}

	public void setTextForCloseButton(String text) {
		close.setText(text);
	}

	private void showPage(int index) {
		int count = pageable.getNumberOfPages();
		current = Math.max(0, Math.min(index, count - 1));
		back.setEnabled(current > 0);
		next.setEnabled(current < count - 1);
		print.setEnabled(count > 0);
		pageInfo.setText(count > 0 ? (current + 1) + " / " + count : "0 / 0");
		page.revalidate();
		page.repaint();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == back) {
			showPage(current - 1);
		} else if (e.getSource() == next) {
			showPage(current + 1);
		} else if (e.getSource() == print) {
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPageable(pageable);
			try {
				if (job.printDialog()) {
					job.print();
				}
			} catch (PrinterException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			}
		} else if (e.getSource() == close) {
			dispose();
		}
	}

	/** zeichnet die aktuelle Seite in Originalgroesse (1 Punkt = 1 Pixel) auf weissem Papier */
	private class PagePanel extends JPanel {

		private static final int BORDER = 10;

		PagePanel() {
			setBackground(Color.gray);
		}

		private PageFormat format() {
			return pageable.getNumberOfPages() > 0 ? pageable.getPageFormat(current) : new PageFormatDinA4();
		}

		public Dimension getPreferredSize() {
			PageFormat pf = format();
			return new Dimension((int) pf.getWidth() + 2 * BORDER, (int) pf.getHeight() + 2 * BORDER);
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			PageFormat pf = format();
			Graphics2D g2 = (Graphics2D) g.create();
			g2.translate(BORDER, BORDER);
			g2.setColor(Color.white);
			g2.fillRect(0, 0, (int) pf.getWidth(), (int) pf.getHeight());
			if (pageable.getNumberOfPages() > 0) {
				try {
					pageable.getPrintable(current).print(g2, pf, current);
				} catch (PrinterException ex) {
					g2.setColor(Color.red);
					g2.drawString(ex.toString(), 20, 40);
				}
			}
			g2.dispose();
		}
	}
}
