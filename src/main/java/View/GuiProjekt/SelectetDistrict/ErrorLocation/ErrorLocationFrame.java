/*
 * Window for a logger that has measured values in a district but no location there. The
 * constructor lists those values in a read-only table and offers the district's locations that
 * have no logger, sorted, in a combo box. It then shows itself. Assign passes the chosen location
 * to TreeDropTarget2.assignLogger, the same routine a drop in the district tree uses, and then
 * refreshes that tree.
 */
package View.GuiProjekt.SelectetDistrict.ErrorLocation;

import Model.AcousticLogger;
import Model.District;
import Model.Language.LocationTransform;
import Model.Location;
import Model.MeasuredValue;
import Model.Properties.ProgramProperties;

import View.GuiProjekt.SelectetDistrict.DisTree.TreeDropTarget2;
import View.GuiSelectedDistrict;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Fenster "Logger korrigieren" fuer einen Logger, der im Bezirk Messwerte, aber
 * keinen Standort hat: zeigt seine Messwerte im Bezirk und setzt ihn an einen
 * freien Standort des Bezirks.
 */
public class ErrorLocationFrame extends JFrame implements ActionListener {

	private AcousticLogger logger;

	private District district;

	private JComboBox<Location> locations;

	private JButton assign;

	private JButton close;

	public ErrorLocationFrame(AcousticLogger logger, District district) {
		this.logger = logger;
		this.district = district;
		LocationTransform lt = LocationTransform.getInstance();
		setTitle(lt.getLangValue("DistrictTreeCorectLogger", "Logger korrigieren") + " - "
				+ logger.getSerialNumber() + " (" + district.getName() + ")");

		Vector<String> header = new Vector<String>();
		header.add(lt.getLangValue("ErrorLocationDate", "Datum"));
		header.add(lt.getLangValue("ErrorLocationLevel", "Pegel"));
		header.add(lt.getLangValue("ErrorLocationQuality", "Qualität"));
		Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
		// One row per value of this logger in the district (selection day, level, quality), in the
		// iteration order of the map.
		for (MeasuredValue value : logger.getMeasuredValuesMap(district, -1).values()) {
			Vector<Object> row = new Vector<Object>();
			row.add(value.getSelectionDayString());
			row.add(Integer.valueOf(value.getLevel()));
			row.add(Integer.valueOf(value.getQuality()));
			rows.add(row);
		}
		JTable table = new JTable(rows, header);
		// Disabled so cells can be neither edited nor selected.
		table.setEnabled(false);

		ArrayList<Location> free = new ArrayList<Location>();
		for (Location location : district.getLocations().values()) {
			if (!location.hasAcousticLogger()) {
				free.add(location);
			}
		}
		// Sorted by the natural order of Location, then copied into the combo box.
		Collections.sort(free);
		locations = new JComboBox<Location>(new Vector<Location>(free));
		assign = new JButton(lt.getLangValue("ErrorLocationAssign", "Standort zuordnen"));
		// With no free location, Assign stays disabled and only Cancel can close the window.
		assign.setEnabled(!free.isEmpty());
		assign.addActionListener(this);
		close = new JButton(lt.getLangValue("ChancelButton", "Abbrechen"));
		close.addActionListener(this);

		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(new JLabel(lt.getLangValue("ErrorLocationFreeLocation", "Freier Standort:")));
		south.add(locations);
		south.add(assign);
		south.add(close);

		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(520, 360);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == assign && locations.getSelectedItem() != null) {
			try {
				// Failures during assignment are only logged; the window is disposed in every
				// case, including after Cancel.
				TreeDropTarget2.assignLogger(this, logger, (Location) locations.getSelectedItem(), district);
				GuiSelectedDistrict.getInstance().repaintTree(district);
			} catch (Exception ex) {
				ProgramProperties.getInstance().loggException("ErrorLocationFrame actionPerformed Methode", ex);
			}
		}
		dispose();
	}
}
