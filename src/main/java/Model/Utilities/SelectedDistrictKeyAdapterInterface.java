package Model.Utilities;

/**
 * Rueckruf, wenn in einem Eingabefeld des selektierten Bezirks Enter gedrueckt wurde.
 */
public interface SelectedDistrictKeyAdapterInterface {

	void enterTyped(Object source);
}
