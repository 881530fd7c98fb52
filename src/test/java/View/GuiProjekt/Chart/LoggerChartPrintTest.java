/*
 * Checks the logger value chart against the shared test database. One test opens the chart of
 * logger 1202 from the driver's sample district, clicks its print button and reads back the page
 * the print preview draws. The other adds eleven older daily values and checks the time axis range
 * before and after the horizontal zoom buttons. Each test builds its district under a unique
 * project name, so the two tests do not depend on each other's data.
 */
package View.GuiProjekt.Chart;

import static View.GuiPrint.PrintExportDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.PeriodAxis;
import org.jfree.data.time.Day;

import Model.AcousticLogger;
import Model.District;
import Model.MeasuredValue;
import Model.TestDatabase;
import Model.Properties.ProgramProperties;
import View.GuiChart;

/** Print a logger's chart: the value chart window's print button, the preview's page. */
public class LoggerChartPrintTest {

	/**
	 * Runs once, before either test persists its district.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		TestDatabase.userDir("aza-chart");
		TestDatabase.use();
	}

	@Test
	public void printsTheChartOnOnePage() throws Exception {
		District d = district(TestDatabase.unique("Chart"), new Date());
		AcousticLogger logger = d.getAcousticsLogger().get(1202);
		// The chart and the GuiChart window are Swing components, so they are built and wired on
		// the event thread; the test thread only gets the chart back.
		LoggerChart chart = onEdt(() -> {
			LoggerChart c = new LoggerChart(logger.getMeasuredValuesMap(d, 14), d, logger.getSerialNumber(), logger.getDayVersion());
			GuiChart.getInstance().setPanel(c);
			return c;
		});
		// The print button is private and is read by reflection; click only queues the click
		// because it opens the preview, and previewPages then waits for that window.
		Field f = LoggerChart.class.getDeclaredField("chartPrintButton");
		f.setAccessible(true);
		click((AbstractButton) f.get(chart));
		List<List<String>> pages = previewPages();
		assertEquals(1, pages.size());
		List<String> texts = pages.get(0);
		assertEquals(GuiChart.getInstance().getTitle(), texts.get(0));
		// The levels come from district(): 40 + i for i = 1 to 3 gives 41, 42 and 43.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Seite 1", "Pegel", "41", "42", "43")));
	}

	/** the 14 days of a 14-day logger are all on the time axis; zooming in shows fewer days, zooming out more */
	@Test
	public void showsAllFourteenDaysAndZooms() throws Exception {
		District d = district(TestDatabase.unique("Chart"), new Date());
		AcousticLogger logger = d.getAcousticsLogger().get(1202);
		PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		pm.currentTransaction().begin();
		// Days 4 to 14 join days 1 to 3 from district(), so the logger has a value on each of the
		// 14 days before today, with levels 44 to 54 here.
		for (int i = 4; i <= 14; i++) {
			MeasuredValue v = new MeasuredValue(logger, day(-i), 40 + i, 1, 0);
			v.setDistrict(d);
			pm.makePersistent(v);
		}
		pm.currentTransaction().commit();
		LoggerChart chart = onEdt(() -> new LoggerChart(logger.getMeasuredValuesMap(d, 14), d, logger.getSerialNumber(), logger.getDayVersion()));
		// The axis is read once and asserted on again after the zoom clicks, so the zoom buttons
		// are expected to change this axis object, not replace it.
		PeriodAxis axis = (PeriodAxis) ((JFreeChart) field(chart, "chart")).getXYPlot().getDomainAxis();
		assertEquals(new Day(day(-14)), axis.getFirst());
		assertEquals(new Day(day(-1)), axis.getLast());
		onEdt(() -> {
			((AbstractButton) field(chart, "zoomButtonInHor")).doClick();
			return null;
		});
		assertEquals(new Day(day(-13)), axis.getFirst());
		onEdt(() -> {
			((AbstractButton) field(chart, "zoomButtonOutHor")).doClick();
			((AbstractButton) field(chart, "zoomButtonOutHor")).doClick();
			return null;
		});
		// One zoom in moved the first day from 14 to 13 days ago; two zoom outs move it back by
		// two to 15 days ago, while the last day stays yesterday.
		assertEquals(new Day(day(-15)), axis.getFirst());
		assertEquals(new Day(day(-1)), axis.getLast());
	}
}
