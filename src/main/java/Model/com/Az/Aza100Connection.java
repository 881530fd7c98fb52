package Model.com.Az;

import Model.AcousticLogger;
import Model.MeasuredValue;
import Model.MeasuredValuesMap;
import Model.Project.CalculateLocationState;
import Model.Utilities.LoggerReadingResult;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.TimeoutException;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Treiber des Empfaengers AZA 100 (und ueber AZALocal200Connection der AZA Local 200).
 *
 * <pre>
 * Protokoll: ASCII-Zeilen (Infotexte ISO-8859-1), jede Zeile endet mit CR LF.
 * Jede Antwortzeile muss innerhalb von 3 s kommen.
 *
 *  PC -> Empfaenger       Empfaenger -> PC
 *  VER                    VER &lt;1|14|21&gt;                  Tagesversion (System) des Empfaengers
 *  DAY &lt;1|14|21&gt;          OK                               Satzaufbau der folgenden Lesebefehle
 *  CNT                    CNT &lt;erste Seriennr&gt; &lt;Anzahl&gt;   gespeicherte Logger
 *  PTR &lt;Seriennr&gt;         OK                               Lesezeiger auf diesen Logger
 *  GET &lt;n&gt;                n Zeilen REC, dann END           n Logger ab Zeiger (Zeiger rueckt weiter)
 *  LST                    eine Zeile REC, dann END         (Local 200) zuletzt empfangener Logger
 *  INF &lt;Seriennr&gt; &lt;Text&gt;  OK                               Infotext des Loggers setzen
 *  (jeder Befehl)         ERR &lt;Grund&gt;                     Befehl abgelehnt
 *
 *  REC &lt;Seriennr&gt;;&lt;Leck 0|1|2&gt;;&lt;Verstaerkung 0 hoch|1 nieder&gt;;&lt;Grundpegel&gt;;&lt;akt. Low&gt;;
 *      &lt;akt. High&gt;;&lt;Empfangszeit yyyyMMddHHmmss&gt;;&lt;Tage&gt;;&lt;Infotext bis Zeilenende&gt;
 *      Tage: Tageswerte, neuester (= Tag der Empfangszeit) zuerst, durch Leerzeichen
 *      getrennt, je &lt;Pegel&gt;/&lt;Qualitaet&gt;; "-" = Tag fehlt.
 *
 * Regeln beim Lesen:
 *  - keine Antwort, Zeile ohne Ende, zu wenige Felder, END vor n Saetzen: TimeoutException
 *  - ERR, unerwartete Antwort, unlesbare Zahl oder Zeit: Aza100ConnectionException
 *  - Port nicht zu oeffnen: SerialConnectionException
 *  - ein Satz liefert immer so viele Tage wie der Satzaufbau hat (1-Tag: 1, 14-Tage: 14,
 *    21-Tage: 16), Tag i = Empfangstag - i. Ein fehlender Tag ("-" oder nicht gesendet) wird
 *    Pegel 112 / Qualitaet 0; Pegel 112 heisst "kein Wert" und wird wie gesendet weitergegeben.
 *    History-Pegel von Tag i ist der Pegel von Tag i+1 (112 wenn er fehlt).
 * </pre>
 * Jeder Befehl oeffnet den Port und schliesst ihn danach wieder.
 */
public class Aza100Connection {

    static final int ANSWER_TIMEOUT = 3000;
    static final String[] VERSIONS = {"ONE_DAY_VERSION", "FOURTEEN_DAY_VERSION", "TWENTYONE_DAY_VERSION"};
    static final int[] VERSION_NUMBERS = {1, 14, 21};
    static final int[] VERSION_DAYS = {1, 14, 16};

    private final SerialIoConnection io;
    private int version;

    public Aza100Connection(SerialIoConnection io, String dayVersion) {
        this.io = io;
        // An unknown or null dayVersion falls back to index 0, the one-day version.
        this.version = Math.max(0, java.util.Arrays.asList(VERSIONS).indexOf(dayVersion));
    }

    /** Fragt den Empfaenger nach seiner Tagesversion. */
    public String getReciverDayVersion() throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        String[] f = ask("VER", "VER", 1);
        int n = number(f[0]);
        for (int i = 0; i < VERSIONS.length; i++)
            if (VERSION_NUMBERS[i] == n) return VERSIONS[i];
        throw new Aza100ConnectionException("Unbekannte Tagesversion " + n);
    }

    /** Stellt den Satzaufbau der folgenden Lesebefehle ein. */
    public void setDayVersion(String dayVersion) throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        int v = java.util.Arrays.asList(VERSIONS).indexOf(dayVersion);
        if (v < 0) throw new Aza100ConnectionException("Unbekannte Tagesversion " + dayVersion);
        // version changes only after the receiver answered OK. On an exception it keeps its old
        // value.
        ask("DAY " + VERSION_NUMBERS[v], "OK", 0);
        version = v;
    }

    /** [0] = Seriennummer des ersten gespeicherten Loggers, [1] = Anzahl der Logger */
    public int[] getLoggerCount() throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        String[] f = ask("CNT", "CNT", 2);
        return new int[]{number(f[0]), number(f[1])};
    }

    public void setPointerToSerialnumber(int serialNumber) throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        ask("PTR " + serialNumber, "OK", 0);
    }

    /** Liest count Logger ab dem Zeiger. */
    public LoggerReadingResult getLoggerFromPointer(int count) throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        return readRecords("GET " + count, count);
    }

    public void setInfo(int serialNumber, String text) throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        // null sends an empty info text.
        setInfo(serialNumber, text == null ? new byte[0] : text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** text: Zeichen schon in der Codetabelle der Anzeige */
    public void setInfo(int serialNumber, byte[] text) throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        byte[] head = ("INF " + serialNumber + " ").getBytes(StandardCharsets.ISO_8859_1);
        byte[] line = new byte[head.length + text.length];
        System.arraycopy(head, 0, line, 0, head.length);
        System.arraycopy(text, 0, line, head.length, text.length);
        try {
            io.writeLine(line);
            fields(io.readLine(ANSWER_TIMEOUT), "OK", 0);
        } finally {
            io.close();
        }
    }

    /** Sendet cmd und liest count Saetze REC bis END (Satzaufbau: eingestellte Tagesversion). */
    LoggerReadingResult readRecords(String cmd, int count) throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        ArrayList<AcousticLogger> loggers = new ArrayList<AcousticLogger>();
        ArrayList<MeasuredValuesMap> values = new ArrayList<MeasuredValuesMap>();
        try {
            io.writeLine(cmd);
            String line;
            // Reads until END. A record beyond count raises Aza100ConnectionException. Fewer
            // records raise TimeoutException after the port is closed.
            while (!(line = io.readLine(ANSWER_TIMEOUT)).equals("END")) {
                if (loggers.size() == count) throw new Aza100ConnectionException("Mehr Saetze als " + count);
                fields(line, "REC", 1);
                MeasuredValuesMap map = new MeasuredValuesMap();
                // substring(4) drops "REC ".
                loggers.add(parseRecord(line.substring(4), map));
                values.add(map);
            }
        } finally {
            io.close();
        }
        if (loggers.size() < count)
            throw new TimeoutException(loggers.size() + " von " + count + " Loggern empfangen");
        return new LoggerReadingResult(loggers.toArray(new AcousticLogger[0]), values.toArray(new MeasuredValuesMap[0]));
    }

    /** Liest einen Satz (ohne "REC ") in einen Logger, seine Tageswerte in map. */
    AcousticLogger parseRecord(String record, MeasuredValuesMap map) throws TimeoutException, Aza100ConnectionException {
        // Limit 9 keeps semicolons in the info text inside the last field.
        String[] f = record.split(";", 9);
        // Too few fields count as a timeout, following the reading rules above.
        if (f.length < 9) throw new TimeoutException("Unvollstaendiger Satz: " + record);
        AcousticLogger log = new AcousticLogger(number(f[0]), VERSION_NUMBERS[version]);
        log.setStatusLeak(number(f[1]));
        log.setStatusReinforcement(number(f[2]));
        log.setBaseLevel(number(f[3]));
        log.setCurrentLow(number(f[4]));
        log.setCurrentHigh(number(f[5]));
        Date time;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            // Non-lenient parsing rejects values such as month 13 instead of rolling them over.
            format.setLenient(false);
            time = format.parse(f[6].trim());
        } catch (ParseException e) {
            throw new Aza100ConnectionException("Unlesbare Zeit: " + f[6]);
        }
        log.setTimeLogger(time);
        log.setInfoText(f[8]);

        String[] days = f[7].trim().isEmpty() ? new String[0] : f[7].trim().split(" +");
        // One slot more than the days read. It holds the history level of the oldest day: a
        // further entry if sent, else NO_VALUE. For 14 days: 15 slots, 14 values stored.
        int[] level = new int[VERSION_DAYS[version] + 1];
        int[] quality = new int[level.length];
        for (int i = 0; i < level.length; i++) {
            // A missing day keeps quality 0.
            level[i] = CalculateLocationState.NO_VALUE;
            if (i < days.length && !days[i].equals("-")) {
                String[] lq = days[i].split("/");
                if (lq.length != 2) throw new Aza100ConnectionException("Unlesbarer Tageswert: " + days[i]);
                level[i] = number(lq[0]);
                quality[i] = number(lq[1]);
            }
        }
        // Keys keep the clock time of the receive time and go back one calendar day each, in the
        // default time zone.
        Calendar day = Calendar.getInstance();
        day.setTime(time);
        // The last slot only supplies the history level and gets no entry of its own.
        for (int i = 0; i < level.length - 1; i++) {
            map.put(day.getTime(), new MeasuredValue(log, day.getTime(), level[i], quality[i], level[i + 1]));
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return log;
    }

    /** Sendet cmd, liest die Antwortzeile und liefert ihre n Felder nach answer. */
    private String[] ask(String cmd, String answer, int n) throws TimeoutException, SerialConnectionException, Aza100ConnectionException {
        try {
            io.writeLine(cmd);
            return fields(io.readLine(ANSWER_TIMEOUT), answer, n);
        } finally {
            io.close();
        }
    }

    /** Prueft eine Antwortzeile auf answer und liefert die ersten n Felder danach. */
    private static String[] fields(String line, String answer, int n) throws TimeoutException, Aza100ConnectionException {
        // After trim, an empty line gives f[0] = "". "" is a prefix of every answer, so it is
        // reported as an incomplete answer.
        String[] f = line.trim().split(" +");
        if (f[0].equals("ERR")) throw new Aza100ConnectionException("Befehl abgelehnt: " + line);
        // A cut-off keyword, e.g. "CN" for "CNT", counts as a timeout, not a wrong answer.
        if (answer.startsWith(f[0]) && !answer.equals(f[0]))
            throw new TimeoutException("Unvollstaendige Antwort: " + line);
        if (!f[0].equals(answer)) throw new Aza100ConnectionException("Unerwartete Antwort: " + line);
        // Extra fields are returned as well; only too few fail.
        if (f.length - 1 < n) throw new TimeoutException("Unvollstaendige Antwort: " + line);
        return java.util.Arrays.copyOfRange(f, 1, f.length);
    }

    private static int number(String s) throws Aza100ConnectionException {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Aza100ConnectionException("Unlesbare Zahl: " + s);
        }
    }
}
