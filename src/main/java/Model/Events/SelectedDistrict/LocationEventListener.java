package Model.Events.SelectedDistrict;

import java.util.EventListener;

/**
 * Empfänger der Standort-Ereignisse des ausgewählten Bezirks (z.B. die Karten).
 * Die Ereignisse kommen innerhalb einer offenen JDO-Transaktion an:
 * ein Empfänger darf keine Transaktion beginnen.
 */
public interface LocationEventListener extends EventListener {

	void calculateLocationState(CalculateLocationStateEvent e);

	void selectLocation(SelectLocationEvent e);

	void renameLocation(RenameLocationEvent e);

	void deleteLocationSucceeded(DeleteLocationEvent e);
}
