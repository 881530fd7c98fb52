/*
 * Edits an acoustic logger row in place, using one panel that every instance shares. A left
 * double-click on a SelectedDistrictTable is hit-tested against that panel to choose whether the
 * logger info or the location part is edited. The panel is then filled from the logger and
 * switched into that edit mode. Reading the editor value writes the change back through JDO
 * transactions. The static fields carry the clicked table and the hit part from isCellEditable to
 * getCellEditorValue, so the code depends on that order of calls. Locations are renamed, rebased
 * or created in the table's district, and their leak colour is recalculated after a base level
 * change or a creation.
 */
package View.GuiProjekt.SelectetDistrict.DisTable;

import Model.AcousticLogger;
import Model.District;
import Model.Location;
import Model.Project.CalculateLocationState;
import Model.Properties.ProgramProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.jdo.PersistenceManager;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class NewCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final Color sysColor = SystemColor.control;

	/**
	 * One panel serves as the editor for every row and every instance, so each fill must reset all
	 * of its fields and edit flags.
	 */
	private static RowPanel rowPanel = new RowPanel();

	/**
	 * The row under the last qualifying double-click, used to shift the click point into panel
	 * coordinates.
	 */
	private static int selectedRow;

	/**
	 * The part of the panel hit by the last double-click, as returned by RowPanel, or -1 when the
	 * click fell outside any row. It decides both the edit mode shown and which branch commits.
	 */
	private static int selectionState;

	/**
	 * The table last double-clicked. processObjectChanges reads this table's model and current
	 * selection, not the arguments of the editor call.
	 */
	private static JTable selectedTable;

	/**
	 * @see javax.swing.table.TableCellEditor#isCellEditable(java.util.EventObject)
	 */
	@Override
	public boolean isCellEditable(final EventObject o) {
		// Only a left-button double-click on a SelectedDistrictTable starts editing. As a side
		// effect it records the hit part before the editor component is requested.
		if (o instanceof MouseEvent) {
			final MouseEvent mouseevent = (MouseEvent) o;
			if (o.getSource() instanceof SelectedDistrictTable) {
				if (mouseevent.getButton() == MouseEvent.BUTTON1 && mouseevent.getClickCount() == 2) {
					NewCellEditor.selectionState = setSelectionState(mouseevent.getSource(), mouseevent.getPoint());
					return true;
				}
				return false;
			}
			return false;
		}
		return false;
	}

	/**
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, int, int)
	 */
	@Override
	public Component getTableCellEditorComponent(final JTable table, final Object ref, final boolean isSeclected, final int row, final int column) {
		// Values that are not loggers are cast to a component and returned unchanged as the
		// editor.
		if (ref instanceof AcousticLogger) {
			final AcousticLogger logger = (AcousticLogger) ref;
			final TableModel model = table.getModel();
			fillRowPanel(logger, model);
			// Only a selected row opens an edit mode. An unselected row gets the system
			// background, and both edit flags stay off as fillRowPanel left them.
			if (isSeclected) {
				rowPanel.setBackground(new Color(112, 160, 235));
				if (NewCellEditor.selectionState == RowPanel.LOCATION_IS_SELETED)
					rowPanel.setLocationEdit(true);
				else
					rowPanel.setLoggerEdit(true);
				return rowPanel;
			} else {
				rowPanel.setBackground(sysColor);
				return rowPanel;
			}
		} else
			return (Component) ref;
	}

	@Override
	public Object getCellEditorValue() {
		// Committing happens here, so stopping the edit is what persists it. The returned value is
		// the shared panel itself.
		processObjectChanges();
		return rowPanel;
	}

	private void fillRowPanel(final AcousticLogger logger, final TableModel model) {
		// The district stays null for any other model type, which leaves the location fields
		// blank.
		District district = null;
		if (model instanceof NewTabelModel)
			district = ((NewTabelModel) model).getDistrict();
		rowPanel.setSerialNumber(logger.getSerialNumber());
		rowPanel.setLoggerInfo(logger.getInfoText());
		rowPanel.setReciveTime(logger.getDateTimeReciver());
		rowPanel.setActualLow(logger.getCurrentLow());
		rowPanel.setActualHight(logger.getCurrentHigh());
		rowPanel.setAmplification(logger.getStatusReinforcement());
		if (district != null && logger.hasLocation(district)) {
			rowPanel.setLocationName(logger.getLocation(district).getName());
			rowPanel.setLocationBaseLine(logger.getLocation(district).getBaseLevel());
			rowPanel.setLeakState(logger.getLocation(district).getColor());
		} else {
			// Without a location in this district, the panel shows a blank name, a base line of 0
			// and a leak state of 99.
			rowPanel.setLocationName("                              ");
			rowPanel.setLocationBaseLine(0);
			rowPanel.setLeakState(99);
		}
		// Clears both edit flags left over from the previously edited row.
		rowPanel.setLocationEdit(false);
		rowPanel.setLoggerEdit(false);
	}

	private int setSelectionState(final Object o, final Point point) {
		if (o != null && o instanceof SelectedDistrictTable && point != null) {
			selectedTable = (JTable) o;
			final Point original = point;
			NewCellEditor.selectedRow = selectedTable.rowAtPoint(original);
			if (NewCellEditor.selectedRow > -1) {
				// Moves the click into the row's own coordinates, assuming all rows have the same
				// height. With a height of 40, a click at y=130 falls in row 3 and becomes y=10
				// inside the panel.
				original.y -= NewCellEditor.selectedRow * selectedTable.getRowHeight();
				return rowPanel.getSelectionStateAt(original);
			}
			return -1;
		}
		return -1;
	}

	private void processObjectChanges() {
		// Dispatches on the part recorded by the last double-click. Any other state, or no
		// recorded table, commits nothing.
		if (selectedTable != null && selectionState == RowPanel.LOGGER_IS_SELECTED) {
			final TableModel model = selectedTable.getModel();
			if (model instanceof NewTabelModel) {
				final int row = selectedTable.getSelectedRow();
				if (row > -1) {
					final AcousticLogger logger = (AcousticLogger) model.getValueAt(row, 0);
					if (logger != null) {
						// The panel's pending text is committed before it is read into the logger.
						rowPanel.commitLoggerEdit();
						final PersistenceManager manager = ProgramProperties.getInstance().getPersistenceManager();
						manager.currentTransaction().begin();
						logger.setInfoText(rowPanel.getLoggerInfo());
						manager.currentTransaction().commit();
						// After the commit, the logger is reloaded from the store before the table
						// is told its data changed.
						manager.refresh(logger);
						((NewTabelModel) model).fireTableDataChanged();
					}
				}
			}
		} else if (selectedTable != null && selectionState == RowPanel.LOCATION_IS_SELETED) {
			final TableModel model = selectedTable.getModel();
			if (model instanceof NewTabelModel) {
				final int row = selectedTable.getSelectedRow();
				if (row > -1) {
					rowPanel.commitLocationEdit();
					final AcousticLogger logger = (AcousticLogger) model.getValueAt(row, 0);
					final District dis = ((NewTabelModel) model).getDistrict();
					if (logger != null && dis != null) {
						final Location location = logger.getLocation(dis);
						if (location != null) {
							// The name must be non-blank and the base line at least 0. Otherwise
							// the panel is reset to the stored values and nothing is written.
							if (rowPanel.getLocationBaseLine() > -1 && !rowPanel.getLocationName().trim().equals("")) {
								// The rename is skipped when the name is unchanged or already used
								// by another location in the district, and the old name is kept.
								if (!location.getName().equals(rowPanel.getLocationName()) && !dis.getLocations().containsKey(rowPanel.getLocationName()))
									// ****************** Position
									// umbenennen ****************************
									changeLocationName(dis, location.getName(), rowPanel.getLocationName());
								if (location.getBaseLevel() != rowPanel.getLocationBaseLine())
									// ******************* Grundlinie anpassen
									// ************************
									changeLocationBaseLevel(dis, location.getName(), rowPanel.getLocationBaseLine());
							} else {
								rowPanel.setLocationName(location.getName());
								rowPanel.setLocationBaseLine(location.getBaseLevel());
							}
							((NewTabelModel) model).fireTableDataChanged();
						} else {
							boolean locFlag = false;
							if (rowPanel.getLocationBaseLine() > -1 && !rowPanel.getLocationName().trim().equals("") && !dis.getLocations().containsKey(rowPanel.getLocationName())) {
								final PersistenceManager manager = ProgramProperties.getInstance().getPersistenceManager();
								manager.currentTransaction().begin();
								final String locName = rowPanel.getLocationName();
								// Position anlegen
								final Location loca = new Location(locName, dis, Color.blue);
								loca.setBaseLevel(logger.getBaseLevel());
								loca.setAcousticLogger(logger);
								manager.makePersistent(loca);
								dis.getLocations().put(locName, loca);
								locFlag = true;

								// The location is created and stored in one transaction. Its leak
								// colour is then computed in a second one from its base level, the
								// district's evaluation correction and the logger's day version.
								manager.currentTransaction().commit();

								manager.refreshAll();
								manager.refreshAll(dis.getLocations().values());
								if (locFlag) {
									// Position errechnen
									manager.currentTransaction().begin();
									loca.setColor(new CalculateLocationState().calculateState(loca, loca.getBaseLevel(), loca.getDistrict().getEvaluationCorrection(), loca
											.getAcousticLogger().getDayVersion()));
									manager.currentTransaction().commit();
									locFlag = false;
									manager.refreshAll();
									manager.refreshAll(dis.getLocations().values());
									// tableModel aktualisieren
									((NewTabelModel) model).fireTableDataChanged();
								}

							} else {
								// Invalid or duplicate input clears the panel and creates nothing.
								rowPanel.setLocationName("");
								rowPanel.setLocationBaseLine(0);
							}
						}
					}
				}
			}

		}
	}

	private void changeLocationName(final District dis, final String oldName, final String newName) {
		Location loc = null;
		final PersistenceManager manager = ProgramProperties.getInstance().getPersistenceManager();
		manager.currentTransaction().begin();
		// The entry is removed under the old key and put back under the new name in the same
		// transaction, so the map key stays equal to the location name.
		if (dis.getLocations().containsKey(oldName)) {
			loc = dis.getLocations().remove(oldName);
			if (loc != null) {
				loc.setName(newName);
				// ****************** Position umbenennen
				// ****************************
				dis.getLocations().put(loc.getName(), loc);
			}
		}
		manager.currentTransaction().commit();
		// After the commit, the renamed location, all district locations and the logger's own view
		// of its location are reloaded.
		if (loc != null) {
			manager.refresh(loc);
			manager.refreshAll(dis.getLocations().values());
			manager.refresh(loc.getAcousticLogger().getLocation(dis));
		}
	}

	private void changeLocationBaseLevel(final District dis, final String locname, final int baseLevel) {
		Location loc = null;
		final PersistenceManager manager = ProgramProperties.getInstance().getPersistenceManager();
		manager.currentTransaction().begin();
		if (dis.getLocations().containsKey(locname)) {
			loc = dis.getLocations().get(locname);
			if (loc != null)
				loc.setBaseLevel(baseLevel);
		}
		manager.currentTransaction().commit();
		// Leak colour depends on the base level, so it is recalculated in a second transaction
		// when a logger is attached. Without a logger, only the base level changes.
		if (loc != null) {
			manager.refresh(loc);
			manager.refreshAll(dis.getLocations().values());
			if (loc.hasAcousticLogger()) {
				// Position errechnen
				manager.currentTransaction().begin();
				loc.setColor(new CalculateLocationState().calculateState(loc, loc.getBaseLevel(), dis.getEvaluationCorrection(), loc.getAcousticLogger().getDayVersion()));
				manager.currentTransaction().commit();
				manager.refresh(loc);
				manager.refreshAll(dis.getLocations().values());
			}
		}
	}

}
