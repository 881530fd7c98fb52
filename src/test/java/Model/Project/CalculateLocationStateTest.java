/*
 * Tests the leak rule in CalculateLocationState. calculateLeakState takes daily levels and
 * qualities, newest first, and returns 0, 1, 2 or NO_STATE, and calculateState returns a
 * location's colour. With the state helper's fixed arguments, a level of 30 is a suspicion and 40
 * a leak. One test stores a district, logger, location and three dated values in the test database
 * and checks the colour for several corrections.
 */
package Model.Project;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Date;

import javax.jdo.PersistenceManager;

import org.junit.Test;

import Model.AcousticLogger;
import Model.District;
import Model.Location;
import Model.MeasuredValue;
import Model.Properties.ProgramProperties;
import Model.TestDatabase;

/**
 * Die Leckregel (siehe Klassenkommentar von CalculateLocationState): Grundpegel 20, Korrektur 0
 * ergibt Verdachtsgrenze 30 und Leckgrenze 40.
 */
public class CalculateLocationStateTest {

	private final CalculateLocationState calc = new CalculateLocationState();

	private int state(int[] level, int[] quality) {
		// Arguments after the arrays: amplification 0, base level 20, evaluation correction 0.
		return calc.calculateLeakState(level, quality, 0, 20, 0);
	}

	/** Standort mit Logger im Bezirk, Werte wie nach der Zuordnung im GuiLoggerReader; braucht MariaDB aza_test. */
	@Test
	public void stateOfStoredLocation() {
		TestDatabase.use();
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		// Derived from the clock, so the logger serial changes from run to run.
		int serial = 20000 + (int) (System.nanoTime() % 10000);
		pm.currentTransaction().begin();
		District d = new District(TestDatabase.unique("Zustand"), "Bezirk", null, Color.pink);
		// Same project, no values of its own: it is used below for a location that borrows the
		// logger.
		District other = new District(d.getProjectName(), "Anderer", null, Color.gray);
		AcousticLogger log = new AcousticLogger(serial, 14);
		Location loc = new Location("S1", d, Color.blue);
		d.getLocations().put("S1", loc);
		pm.makePersistent(d);
		pm.makePersistent(other);
		int[] levels = { 45, 48, 20 }; // neuester zuerst
		// Rounds down to a whole day, so the three values are dated today, yesterday and the day
		// before.
		long day = 24L * 3600 * 1000, now = System.currentTimeMillis() / day * day;
		for (int i = 0; i < levels.length; i++) {
			MeasuredValue mv = new MeasuredValue(log, new Date(now - i * day), levels[i], 0, 0);
			pm.makePersistent(mv);
			mv.setDistrict(d);
			mv.setLocation(loc);
		}
		loc.setAcousticLogger(log);
		pm.currentTransaction().commit();

		pm.currentTransaction().begin();
		// Levels 45, 48, 20 with leak limit 40: the newest day is at least 40 and two of the three
		// days are, so the state is red.
		assertEquals(Color.red, calc.calculateState(loc, 20, 0, 14));
		assertEquals(Color.orange, calc.calculateState(loc, 20, 8, 14)); // 80 %: Leckgrenze 48
		assertEquals(Color.green, calc.calculateState(loc, 20, 20, 14)); // 50 %: Verdachtsgrenze 50
		Location elsewhere = new Location("S2", other, Color.blue);
		elsewhere.setAcousticLogger(log);
		// The values are linked to district d, so nothing matches district other and the location
		// keeps its own colour.
		assertEquals(Color.blue, calc.calculateState(elsewhere, 20, 0, 14)); // keine Werte in diesem Bezirk
		pm.currentTransaction().commit();
	}

	@Test
	public void noValidDayGivesNoState() {
		// 112 and -1 count as no valid day, so no state results; an empty array gives the same.
		assertEquals(CalculateLocationState.NO_STATE, state(new int[] { 112, 112, -1 }, new int[] { 0, 1, 0 }));
		assertEquals(CalculateLocationState.NO_STATE, state(new int[0], new int[0]));
		// A location without a logger keeps its own colour.
		assertEquals(Color.blue, calc.calculateState(new Location("ohne Logger", null, Color.blue), 20, 0, 14));
	}

	@Test
	public void leakNeedsNewestCleanLeakDayAndHalfOfTheValidDays() {
		// 112 is skipped, leaving 45, 50, 20: the newest is at least 40 and two of three days
		// reach 40, which gives a leak.
		assertEquals(2, state(new int[] { 45, 112, 50, 20 }, new int[] { 0, 0, 0, 0 }));
		assertEquals(1, state(new int[] { 20, 45, 50 }, new int[] { 0, 0, 0 })); // neuester Tag leise
		assertEquals(1, state(new int[] { 45, 20, 20, 20 }, new int[] { 0, 0, 0, 0 })); // weniger als die Hälfte
		assertEquals(1, state(new int[] { 45, 45 }, new int[] { 1, 2 })); // gestörte Tage: nur Verdacht
	}

	@Test
	public void quietDaysGiveNoLeak() {
		assertEquals(0, state(new int[] { 29, 22, 112, 0 }, new int[] { 0, 1, 0, 0 }));
		// 30 already counts as a suspicion, so the limit is inclusive.
		assertEquals(1, state(new int[] { 29, 30 }, new int[] { 0, 0 }));
	}

	@Test
	public void amplificationAndEvaluationCorrectionShiftTheLimits() {
		int[] level = { 35 }, quality = { 0 };
		assertEquals(1, calc.calculateLeakState(level, quality, 0, 20, 0));
		assertEquals(2, calc.calculateLeakState(level, quality, 1, 20, 0)); // niedrige Verstärkung: +10
		assertEquals(0, calc.calculateLeakState(level, quality, 0, 20, 8)); // Verdachtsgrenze 38
		assertEquals(2, calc.calculateLeakState(level, quality, 0, 0, 0)); // LcdInfoTableModel: Grundpegel 0
	}
}
