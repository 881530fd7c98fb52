package Model.SVG;

/**
 * Wird aufgerufen, wenn ein von der Uebersichtskarte aus geoeffneter Bezirk
 * wieder geschlossen (oder ersetzt) wird.
 */
public interface OnClickDistrictInterface {

	void onClickDistrictClear();
}
