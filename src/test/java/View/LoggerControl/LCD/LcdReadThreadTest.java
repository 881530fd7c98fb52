/*
 * Runs LcdReadThread against a ReceiverPair loaded with generated logger lines and checks, in
 * order, what the thread reports to a recording listener. line, level, quality and time derive
 * every field of logger k from k and the day index, so the assertions recompute expected values
 * instead of storing them. read() starts one thread, waits for it and returns the reported items:
 * the max item count, each logger's data object, any exception and a closing "finish". The tests
 * cover the 14-, 21- and 1-day formats, the single-logger answer at 115200 baud, an info text
 * written beforehand, a missing port and a receiver given no data.
 */
package View.LoggerControl.LCD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Model.Properties.ProgramProperties;
import Model.com.Az.Aza100Connection;
import Model.com.Az.Aza100ConnectionException;
import Model.com.Az.Event.AzaLcdEvent;
import Model.com.Az.Event.AzaLcdSpecialEvent;
import Model.com.Az.Event.LcdEventData1;
import Model.com.Az.Event.LcdEventData14;
import Model.com.Az.Event.LcdEventData21;
import Model.com.Az.Event.ReadingStateEvent;
import Model.com.Az.Event.StatebarEventInterface;
import Model.com.Az.ReceiverPair;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.SerialParametersAz;
import Model.com.TimeoutException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** A reading through LcdReadThread: receiver stand-in -> socat -> SerialPortLocal -> SerialIoConnection -> driver. */
public class LcdReadThreadTest {

    /** Logger k of a stand-in file: serial;leak;amply;base;low;high;info;time;days */
    static String line(int k, int days) {
        StringBuilder d = new StringBuilder();
        for (int i = 0; i < days; i++) d.append(level(k, i)).append('/').append(quality(k, i)).append(' ');
        // For k=1 this gives 15000002;1;1;31;21;51;Strasse 1; then the time and "10/1 11/0 12/1
        // ..." with a trailing space.
        return (15000001 + k) + ";" + k % 3 + ";" + k % 2 + ";" + (30 + k) + ";" + (20 + k) + ";" + (50 + k)
                + ";Strasse " + k + ";" + time(k) + ";" + d;
    }

    /**
     * Every level is distinct within one logger; for example, logger 2 on day 13 is 33.
     */
    static int level(int k, int i) { return 10 * k + i; }

    /**
     * Quality alternates from day to day, starting at 1 for odd k and at 0 for even k.
     */
    static int quality(int k, int i) { return (i + k) % 2; }

    /**
     * 08:30 on day 8+k of the month, so a higher k is a later time; the 115200 test expects the
     * logger with the highest k.
     */
    static String time(int k) { return String.format("2026-12-%02d 08:30", 8 + k); }

    /**
     * Parses the same text in the default time zone, for comparison with getReciveTime.
     */
    static Date date(int k) throws Exception { return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time(k)); }

    /** Runs one reading; returns what reached the GUI in order (max items, data, exceptions, "finish"). */
    static List<Object> read() throws Exception {
        // Synchronized because the callbacks may run on the read thread as well as on the event
        // dispatch thread.
        List<Object> got = Collections.synchronizedList(new ArrayList<Object>());
        // Each callback adds one item; readingStateEvent adds only the Integer max item count.
        class Gui implements GuiLcdEvent, StatebarEventInterface {
            public void reciveLcdEvent(AzaLcdEvent e) { got.add(e.getDataObject()); }
            public void receiveLcdSpecialEvent(AzaLcdSpecialEvent e) { got.add(e); }
            public void lcdReaderThreadFinishEvent() { got.add("finish"); }
            public void showAZAException(Aza100ConnectionException e) { got.add(e); }
            public void showTimeOutException(TimeoutException e) { got.add(e); }
            public void showSerialException(SerialConnectionException e) { got.add(e); }
            public void showOtherExceptions(Exception e) { got.add(e); }
            public void readingStateEvent(ReadingStateEvent e) { got.add(e.getMaxItems()); }
        }
        Gui gui = new Gui();
        // The same object serves as both the LCD listener and the state bar listener.
        LcdReadThread t = new LcdReadThread(gui, gui);
        t.start();
        // Waits up to 30 s, then runs an empty task on the event dispatch thread so that anything
        // the thread queued there is recorded before the list is returned.
        t.join(30000);
        SwingUtilities.invokeAndWait(() -> { });
        return got;
    }

    @After
    public void forgetPort() {
        ReceiverPair.forgetPort();
    }

    @Test
    public void readsFourteenDayLoggersAndTheInfoTextWrittenBefore() throws Exception {
        try (ReceiverPair p = new ReceiverPair(9600)) {
            p.standIn("version 14", line(0, 14), line(1, 14), line(2, 14));
            List<Object> got = read();
            // Three loggers give 5 items: max items 3, three data objects in file order, then
            // finish.
            assertEquals(5, got.size());
            assertEquals(3, got.get(0));
            for (int k = 0; k < 3; k++) {
                LcdEventData14 d = (LcdEventData14) got.get(1 + k);
                assertEquals(15000001 + k, d.getSerialNumber());
                assertEquals(k % 3, d.getLeakState());
                assertEquals(k % 2, d.getAmply());
                assertEquals(30 + k, d.getBaseLevel());
                assertEquals(20 + k, d.getActualLow());
                assertEquals(50 + k, d.getActualHigh());
                assertEquals("Strasse " + k, d.getInfo());
                assertEquals(date(k), d.getReciveTime());
                for (int i = 0; i < 14; i++) {
                    // For example, logger 1 on day 3 must read level 13 and quality 0.
                    assertEquals(level(k, i), d.getLevel(i));
                    assertEquals(quality(k, i), d.getQuality(i));
                }
            }
            assertEquals("finish", got.get(4));

            // Writes a new info text for 15000002 over its own connection while the pair is open;
            // the next read returns that text for that logger only.
            new Aza100Connection(new SerialIoConnection(new SerialParametersAz()), "FOURTEEN_DAY_VERSION")
                    .setInfo(15000002, "Neuer Text");
            got = read();
            assertEquals("Neuer Text", ((LcdEventData14) got.get(2)).getInfo());
            assertEquals("Strasse 2", ((LcdEventData14) got.get(3)).getInfo());
        }
    }

    @Test
    public void readsTwentyOneAndOneDayReceiversAndTheLocal200() throws Exception {
        try (ReceiverPair p = new ReceiverPair(9600)) {
            p.standIn("version 21", line(0, 21), line(1, 21), line(2, 21));
            List<Object> got = read();
            assertEquals(Arrays.asList(3, "finish"), Arrays.asList(got.get(0), got.get(4)));
            LcdEventData21 d = (LcdEventData21) got.get(2);
            assertEquals(15000002, d.getSerialNumber());
            // Day lists are 21 long here, but getLevelArray must equal only the first 16 levels of
            // logger 1, that is 10 to 25.
            short[] levels = new short[16];
            for (int i = 0; i < 16; i++) levels[i] = (short) level(1, i);
            assertArrayEquals(levels, d.getLevelArray());
        }
        try (ReceiverPair p = new ReceiverPair(9600)) {
            p.standIn("version 1", line(0, 2), line(1, 2), line(2, 2));
            List<Object> got = read();
            assertEquals(Arrays.asList(3, "finish"), Arrays.asList(got.get(0), got.get(4)));
            // The 1-day format keeps day 0 as level and quality and day 1 as history level; for
            // logger 2 that is 20, quality 0 and 21.
            LcdEventData1 d = (LcdEventData1) got.get(3);
            assertEquals(15000003, d.getSerialNumber());
            assertEquals(2, d.getLeakState());
            assertEquals(level(2, 0), d.getLevel());
            assertEquals(quality(2, 0), d.getQuality());
            assertEquals(level(2, 1), d.getHistoryLevel());
            assertEquals(date(2), d.getReciveTime());
        }
        // At 115200 baud only one logger comes back: 15000003, with the latest time, although it
        // stands in the middle of the file; its day-13 level is 33.
        try (ReceiverPair p = new ReceiverPair(115200)) {
            p.standIn("version 14", line(0, 14), line(2, 14), line(1, 14));
            List<Object> got = read();
            assertEquals(3, got.size());
            assertEquals(1, got.get(0));
            assertEquals(15000003, ((LcdEventData14) got.get(1)).getSerialNumber());
            assertEquals(level(2, 13), ((LcdEventData14) got.get(1)).getLevel(13));
        }
    }

    @Test
    public void missingPortAndSilentReceiverEndInTheirMessages() throws Exception {
        // A port path that does not exist makes the read end in SerialConnectionException followed
        // by finish.
        ProgramProperties.getInstance().put("CommPort", "/nonexistent/azaA");
        List<Object> got = read();
        assertTrue(got.get(0) instanceof SerialConnectionException);
        assertEquals("finish", got.get(1));
        // A pair given no lines is expected to stay silent, which ends in TimeoutException and
        // finish.
        try (ReceiverPair p = new ReceiverPair(9600)) {
            got = read();
            assertTrue(got.get(0) instanceof TimeoutException);
            assertEquals("finish", got.get(1));
        }
    }
}
