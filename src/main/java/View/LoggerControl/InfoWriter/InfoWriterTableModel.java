package View.LoggerControl.InfoWriter;

import Model.AcousticLogger;
import Model.District;
import Model.Language.LocationTransform;
import Model.Location;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Four columns: checkbox, serial number, location name and infotext. Rows follow the district's
 * logger map.
 */
public class InfoWriterTableModel extends AbstractTableModel {

    /**
     * selection[i] is the checked state of value[i]. Both are filled together, so their sizes
     * match.
     */
    private Vector<Boolean> selection = new Vector<Boolean>();

    private Vector<String> headerDate = new Vector<String>();

    private Vector<AcousticLogger> value;

    private District district;

    /**
     * Konstruktor der Klasse
     * @param district District
     */
    public InfoWriterTableModel(District district) {
        this.buildHeader();
        this.value = new Vector<AcousticLogger>();
        this.district = district;
        this.buildValuelist();
    }

    /**
     * Baut den Tabellenkopf
     */
    private void buildHeader() {
        headerDate.add(0, "");
        String column2 = LocationTransform.getInstance().getLangValue("InfoWriterTableModelcolumn2", "Seriennummer");
        headerDate.add(1, column2);
        String column3 = LocationTransform.getInstance().getLangValue("InfoWriterTableModelcolumn3", "Standort");
        headerDate.add(2, column3);
        String column4 = LocationTransform.getInstance().getLangValue("InfoWriterTableModelcolumn4", "Logger Infotext");
        headerDate.add(3, column4);
    }

    /**
     * Baut die Tabellenzeilenwerte
     */
    private void buildValuelist() {
        if (this.district != null) {
            if (this.district.getAcousticsLogger() != null &&
                this.district.getAcousticsLogger().size() > 0) {
                // Row order is the key iteration order of the district's logger map.
                for (Object valKey : this.district.getAcousticsLogger().keySet()) {
                    AcousticLogger AcLog = this.district.getAcousticsLogger().
                            get(valKey);
                    this.value.add(AcLog);
                    // Every logger starts checked.
                    selection.add(new Boolean(true));
                } // for end
            }
        }
    }

    /**
     * Gibt die Spaltenanzahl zurück
     * @return anzahl der Spalten int
     */
    public int getColumnCount() {
        if(this.headerDate != null && this.headerDate.size() > 0) {
            return this.headerDate.size();
        } else {
            return 0;
        }
    }

    /**
     * Gibt die Tabellenzeilenanzahl
     * @return reihenzahl int
     */
    public int getRowCount() {
        if(this.value != null && this.value.size() > 0) {
            return this.value.size();
        } else {
            return 0;
        }
    }

    /**
     * Gibt die Werte der einzelnen Zelle zurück
     * @param rowIndex Int Wert der TabellenZeile
     * @param columnIndex Int Wert der Tabellen Spalte
     * @return Object 
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // An empty model returns "--" for every cell.
        if(this.value != null && this.value.size() > 0) {
            AcousticLogger alog = this.value.get(rowIndex);
            if(alog != null) {
                if(alog instanceof AcousticLogger) {
                    switch (columnIndex) {
                        case 0:
                            return this.selection.get(rowIndex);
                        case 1:
                            // The serial number is shown as decimal text.
                            return  new Integer(alog.getSerialNumber()).toString();
                        case 2:                    
                           return getLocationName(alog);
                        case 3:
                            return alog.getInfoText();
                        default:
                            return "--";

                    }
                } else {
                    return "--";
                }
            } else {
                return "--";
            }
        } else {
            return "--";
        }
    }

    /**
     * Gibt die Information zurück ob eine Zelle editierbar ist oder nicht
     * @param rowIndex rowIndex
     * @param columnIndex columnIndex
     * @return true wenn Zelle editierbar ist sonst false
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      // Only the checkbox column is editable.
      if(columnIndex == 0) {
        return true;
      } else {
        return false;
      }
    }

    /**
     * Setzt den Wert auf einer Zelle
     * (wird nur für die Checkbox der ersten Spalte verwendet)
     * @param aValue Object
     * @param rowIndex int
     * @param columnIndex int
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      // Other columns, non-Boolean values and out-of-range rows are ignored. No change event is
      // fired, so views must repaint themselves.
      if(columnIndex == 0 && this.selection != null &&
               this.selection.size() > rowIndex && aValue instanceof Boolean) {
          Boolean bol;
          if( ( (Boolean) aValue).booleanValue() == true) {
            bol = new Boolean(true);
          } else {
            bol = new Boolean(false);
          }

          this.selection.set(rowIndex,bol);
      }
    }

    /**
     * Gibt die Logger aller selektierten Zeilen zurück
     *
     * @return Object[] Array mit den selektierten Loggern oder null
     */
    public Object[] getSelectedValues() {

     // counter pairs each flag with the logger at the same index.
     Iterator selIns = this.selection.iterator();
     Vector<AcousticLogger> selObj = new Vector<AcousticLogger>();
     int counter = 0;

     while(selIns.hasNext()) {
       Boolean flag = (Boolean) selIns.next();
       if(flag.booleanValue() == true) {
         selObj.add(this.value.get(counter));
       }
       counter++;
     }

     // Returns null, not an empty array, when nothing is checked; callers treat null as nothing to
     // write.
     if(selObj.size() > 0) {
         return selObj.toArray();
     } else {
         return null;
     }

    }

    /**
     * Gibt den Lokationsnamen eines Loggers zurück
     * @param log Logger
     * @return String Lokationsname
     */
    private String getLocationName(AcousticLogger log)  {
        // Loggers without a location in this district show "--", like the other placeholder cells.
        if(log != null && log.hasLocation(this.district)) {
            Location loc = log.getLocation(this.district);
            return loc.getName();
        } else {
            return "--";
        }
    }

    /**
     * Gibt jeder Spalte einen Namen
     *
     * @param columnIndex number of column
     * @return column-Name
     */
    public String getColumnName(int columnIndex) {
      // Column indexes beyond the header get an empty name.
      if(this.headerDate != null && columnIndex < this.headerDate.size()) {
          return this.headerDate.get(columnIndex);
      } else {
          return "";
      }

    }

  }
