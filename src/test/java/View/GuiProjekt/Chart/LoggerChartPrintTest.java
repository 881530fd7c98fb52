package View.GuiProjekt.Chart;

import static View.GuiPrint.PrintExportDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

import Model.AcousticLogger;
import Model.District;
import Model.TestDatabase;
import View.GuiChart;

/** Print a logger's chart: the value chart window's print button, the preview's page. */
public class LoggerChartPrintTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestDatabase.userDir("aza-chart");
		TestDatabase.use();
	}

	@Test
	public void printsTheChartOnOnePage() throws Exception {
		District d = district(TestDatabase.unique("Chart"), new Date());
		AcousticLogger logger = d.getAcousticsLogger().get(1202);
		LoggerChart chart = onEdt(() -> {
			LoggerChart c = new LoggerChart(logger.getMeasuredValuesMap(d, 14), d, logger.getSerialNumber(), logger.getDayVersion());
			GuiChart.getInstance().setPanel(c);
			return c;
		});
		Field f = LoggerChart.class.getDeclaredField("chartPrintButton");
		f.setAccessible(true);
		click((AbstractButton) f.get(chart));
		List<List<String>> pages = previewPages();
		assertEquals(1, pages.size());
		List<String> texts = pages.get(0);
		assertEquals(GuiChart.getInstance().getTitle(), texts.get(0));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Seite 1", "Pegel", "41", "42", "43")));
	}
}
