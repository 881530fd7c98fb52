package View.LoggerControl.LCD;

import java.time.ZoneId;
import java.util.Comparator;
import java.util.Date;

/**
 * Vergleicht nur den Kalendertag (Uhrzeit egal); der neueste Tag kommt zuerst.
 */
public class OnlyDateComparator implements Comparator<Date> {

    /** &gt; 0 wenn a vor b liegt, &lt; 0 wenn danach, 0 am gleichen Tag. */
    public int compare(Date a, Date b) {
        return Long.compare(day(b), day(a));
    }

    /** Anzahl ganzer Kalendertage von earlier bis later. */
    public int getDayOffset(Date later, Date earlier) {
        return (int) (day(later) - day(earlier));
    }

    private static long day(Date d) {
        return d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }
}
