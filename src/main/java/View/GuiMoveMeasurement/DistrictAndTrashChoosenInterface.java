package View.GuiMoveMeasurement;

/**
 * Implemented by whoever reacts to TreeAZA selections. It receives true when a district or the
 * trash node is chosen, and false for a project or any other node.
 */
public interface DistrictAndTrashChoosenInterface {
	/**
	 * method that controls that a district or trash is choosen
	 * @param districtOrTrashChoosen district or trash selected?
	 */
	public void actionPreformedDistrictOrTrashChoosen(boolean districtOrTrashChoosen);
}
