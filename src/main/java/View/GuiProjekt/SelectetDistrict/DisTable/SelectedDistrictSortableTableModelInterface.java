package View.GuiProjekt.SelectetDistrict.DisTable;

/**
 * Sort keys 0 to 3 are passed to sort as sortType.
 */
public interface SelectedDistrictSortableTableModelInterface {

  // Sort STATICS
  public static final int SORT_BY_SERIAL_NUMBER = 0;
  public static final int SORT_BY_LOCATION_NAME = 1;
  public static final int SORT_BY_RECIVING_TIME = 2;
  public static final int SORT_BY_LEAK_STATE = 3;

  /**
   * sortiert das Model nach der übergebenen Variable
   * @param sortType int
   */
  void sort(int sortType);
}
