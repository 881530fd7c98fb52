package Model.com.Az;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Model.MeasuredValue;
import Model.MeasuredValuesMap;
import Model.com.SerialIo.SerialIoConnection;
import Model.com.SerialParametersAz;
import Model.com.TimeoutException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The parsing rules of the receiver protocol (see the top of Aza100Connection). */
public class Aza100ConnectionTest {

    private static Aza100Connection connection() {
        return new Aza100Connection(new SerialIoConnection(new SerialParametersAz()), "FOURTEEN_DAY_VERSION");
    }

    /**
     * Removes the port and baud rate that each ReceiverPair put into ProgramProperties, so later
     * tests do not open a pseudo-terminal path that is gone once socat has stopped.
     */
    @After
    public void forgetPort() {
        ReceiverPair.forgetPort();
    }

    @Test
    public void missingDaysBecomeNoValueAndLaterDaysKeepTheirDate() throws Exception {
        try (ReceiverPair p = new ReceiverPair(9600)) {
            p.standIn("version 14", "15000039;1;0;35;20;45;Info;2026-12-10 08:30;40/1 - 112/1 36/0");
            Aza100Connection con = connection();
            // getLoggerCount answers with the first serial and the number of loggers. The pointer
            // is then set to that serial so that getLoggerFromPointer(1) reads exactly one logger
            // from there.
            con.setDayVersion(con.getReciverDayVersion());
            int[] count = con.getLoggerCount();
            assertArrayEquals(new int[]{15000039, 1}, count);
            con.setPointerToSerialnumber(count[0]);
            MeasuredValuesMap map = con.getLoggerFromPointer(1).getMeasuredValuesMapArray()[0];

            assertEquals(14, map.size());
            // descendingKeySet lists the days newest first, so index i lies i days before the
            // receive time. Each selection day keeps the 08:30 time of day rather than midnight.
            List<Date> days = new ArrayList<Date>(map.descendingKeySet());
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-10 08:30"));
            int[][] expected = {{40, 1, 112}, {112, 0, 112}, {112, 1, 36}, {36, 0, 112}, {112, 0, 112}};
            for (int i = 0; i < 14; i++) {
                MeasuredValue v = map.get(days.get(i));
                assertEquals(day.getTime(), v.getSelectionDay());
                // Indices 0 to 3 each expect their own level, quality and history triple. From
                // index 4 on, every day expects 112/0/112, so Math.min(i, 4) reuses the last row
                // for the remaining ten days.
                int[] e = expected[Math.min(i, 4)];
                assertArrayEquals(e, new int[]{v.getLevel(), v.getQuality(), v.getLevelHitory()});
                day.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
    }

    @Test
    public void shortAnswersAreTimeoutsAndRefusalsAreConnectionErrors() throws Exception {
        try (ReceiverPair p = new ReceiverPair(9600)) {
            // A complete record line ends with CRLF. Below it is followed by END to finish the
            // single record requested by getLoggerFromPointer(2).
            String rec = "REC 15000039;0;0;35;20;45;20261210083000;40/1;Info\r\n";
            // Each reply answers the next command line in turn: a count line without the number of
            // loggers, a record cut short before its fields, one record where two are asked for, a
            // refusal of the info text, and a version line that lacks CRLF.
            p.script("CNT 15000039\r\n", "REC 15000039;0;1\r\nEND\r\n", rec + "END\r\n",
                    "ERR unknown logger 7\r\n", "VER 1");
            Aza100Connection con = connection();
            try {
                con.getLoggerCount();
                fail("count without number of loggers");
            } catch (TimeoutException e) {
            }
            try {
                con.getLoggerFromPointer(1);
                fail("record cut short");
            } catch (TimeoutException e) {
            }
            try {
                con.getLoggerFromPointer(2);
                fail("END before 2 records");
            } catch (TimeoutException e) {
            }
            try {
                con.setInfo(7, "Text");
                fail("refused");
            } catch (Aza100ConnectionException e) {
            }
            try {
                // The version reply never gets its line end, so the read waits and then ends in a
                // timeout instead of accepting the partial line.
                con.getReciverDayVersion();
                fail("line without end");
            } catch (TimeoutException e) {
            }
        }
    }
}
