/*
 * Exercises three helpers from ConverterUtilities. getDateDifference counts calendar days between
 * two moments. getLoggerArray turns fourteen-day and one-day receiver records into loggers plus
 * day-keyed measured values. SelectedDistrictKeyAdapter refuses typed keys according to the kind
 * number passed to its constructor, and reports Enter to a callback. Each test builds its input
 * objects directly and reads the results back through public getters only.
 */
package Model.Utilities;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

import Model.AcousticLogger;
import Model.MeasuredValue;
import Model.com.Az.Event.LcdEventData1;
import Model.com.Az.Event.LcdEventData14;

/** Day arithmetic and LCD data -> model objects (inverse of LcdReadThread), the name/level/info key filter. */
public class ConverterUtilitiesTest {

	/**
	 * Every helper date falls at minute 30 of the given hour in one fixed month, so only the day
	 * and the hour vary between cases.
	 */
	private static Date date(int day, int hour) {
		return new GregorianCalendar(2026, Calendar.MARCH, day, hour, 30).getTime();
	}

	@Test
	public void dateDifferenceCountsCalendarDays() {
		// Here 23:30 on day 28 and 01:30 on day 29 are two hours apart yet count as one day,
		// because the difference goes by calendar day rather than by 24-hour spans. From day 27
		// 01:30 to day 30 23:30 is almost four days but counts 3. With the earlier date second,
		// the result is 0.
		assertEquals(1, ConverterUtilities.getDateDifference(date(28, 23), date(29, 1)));
		assertEquals(3, ConverterUtilities.getDateDifference(date(27, 1), date(30, 23)));
		assertEquals(0, ConverterUtilities.getDateDifference(date(30, 1), date(27, 1)));
	}

	@Test
	public void loggerArrayPutsLevelIOnDayIBeforeReceiving() {
		LcdEventData14 d = new LcdEventData14();
		d.setSerialNumber(1500);
		d.setLeakState(2);
		d.setInfo("Hydrant");
		d.setReciveTime(date(20, 14));
		// Level index 0 belongs to the receiving day and index 13 to the oldest day. After the
		// keys are sorted newest first, days.get(0) must hold 33 on the receive day, and
		// days.get(13) must hold 44 thirteen calendar days before it.
		d.setLevel(0, (short) 33);
		d.setLevel(13, (short) 44);
		LoggerReadingResult r = ConverterUtilities.getLoggerArray(new LcdEventData14[] { d });
		AcousticLogger log = r.getAcousticLoggerArray()[0];
		assertEquals(1500, log.getSerialNumber());
		assertEquals(14, log.getDayVersion());
		assertEquals(2, log.getStatusLeak());
		assertEquals("Hydrant", log.getInfoText());
		List<Date> days = new ArrayList<Date>(r.getMeasuredValuesMapArray()[0].keySet());
		Collections.sort(days);
		Collections.reverse(days);
		assertEquals(14, days.size());
		MeasuredValue newest = r.getMeasuredValuesMapArray()[0].get(days.get(0));
		assertEquals(33, newest.getLevel());
		assertEquals(0, ConverterUtilities.getDateDifference(newest.getSelectionDay(), d.getReciveTime()));
		assertEquals(44, r.getMeasuredValuesMapArray()[0].get(days.get(13)).getLevel());
		assertEquals(13, ConverterUtilities.getDateDifference(days.get(13), d.getReciveTime()));

		LcdEventData1 one = new LcdEventData1();
		one.setSerialNumber(7);
		one.setReciveTime(date(20, 14));
		// A one-day record carries a single history level. It is keyed by the exact receive time,
		// not by midnight, which is why the lookup uses date(20, 14).
		one.setHistoryLevel((short) 55);
		r = ConverterUtilities.getLoggerArray(new LcdEventData1[] { one });
		assertEquals(1, r.getAcousticLoggerArray()[0].getDayVersion());
		assertEquals(55, r.getMeasuredValuesMapArray()[0].get(date(20, 14)).getLevelHitory());
	}

	@Test
	public void keyAdapterFiltersFieldsAndReportsEnter() {
		JTextField field = new JTextField("Ort");
		Object[] entered = new Object[1];
		// With kind 1000 a letter is accepted and '/' is refused. Once the field holds 30
		// characters, any further letter is refused while backspace still passes. The lambda
		// receives the event source when Enter is pressed.
		SelectedDistrictKeyAdapter name = new SelectedDistrictKeyAdapter(1000, source -> entered[0] = source);
		assertFalse(typed(name, field, 'a'));
		assertTrue(typed(name, field, '/'));
		field.setText("123456789012345678901234567890");
		assertTrue(typed(name, field, 'a'));
		assertFalse(typed(name, field, (char) KeyEvent.VK_BACK_SPACE));
		field.setText("12");
		// The one-argument constructor gives no Enter callback. With kind 1100 only digits get
		// through, so the two-character field refuses 'x' and accepts '7'.
		SelectedDistrictKeyAdapter level = new SelectedDistrictKeyAdapter(1100);
		assertTrue(typed(level, field, 'x'));
		assertFalse(typed(level, field, '7'));
		name.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		assertSame(field, entered[0]);
	}

	/** @return true if the key was refused */
	private static boolean typed(SelectedDistrictKeyAdapter a, JTextField f, char c) {
		// keyTyped marks a refused key by consuming the event, so isConsumed() gives the verdict.
		// Swing requires VK_UNDEFINED as the key code of a KEY_TYPED event and throws otherwise.
		KeyEvent e = new KeyEvent(f, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c);
		a.keyTyped(e);
		return e.isConsumed();
	}
}
