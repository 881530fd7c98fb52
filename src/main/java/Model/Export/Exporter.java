package Model.Export;

import Model.Properties.ProgramProperties;

import View.GuiCreateProject.ExtensionFileFilter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTable;

/**
 * Exportiert Tabellen als CSV-Datei fuer Excel (Trennzeichen ';', Zeilenende CR LF, UTF-8),
 * in die Datei, die der Benutzer im Speichern-Dialog waehlt.
 * Zeile 1 haelt die Spaltenueberschriften, danach eine Zeile je Tabellenzeile; leere Zellen (null) bleiben leer.
 */
public class Exporter {

	private static final String SEPARATOR = ";";
	private static final String LINE_END = "\r\n";

	private static Exporter instance;

	private Exporter() {
	}

	public static synchronized Exporter getInstance() {
		if (instance == null) {
			instance = new Exporter();
		}
		return instance;
	}

	/** exportiert alle Spalten der Tabelle */
	public void exportData(JTable table) throws IOException {
		exportData(null, table);
	}

	/**
	 * exportiert je Zeile zuerst die Spalten von rowHeader (z.B. Seriennummern), dann die von data
	 * @param rowHeader Zeilenkopf-Tabelle oder null
	 */
	public void exportData(JTable rowHeader, JTable data) throws IOException {
		File file = chooseFile();
		if (file == null) {
			return;
		}
		JTable[] tables = rowHeader == null ? new JTable[] { data } : new JTable[] { rowHeader, data };
		try (Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))) {
			List<Object> line = new ArrayList<Object>();
			for (JTable t : tables) {
				for (int c = 0; c < t.getColumnCount(); c++) {
					line.add(t.getColumnName(c));
				}
			}
			writeLine(out, line);
			for (int r = 0; r < data.getRowCount(); r++) {
				line.clear();
				for (JTable t : tables) {
					for (int c = 0; c < t.getColumnCount(); c++) {
						line.add(r < t.getRowCount() ? t.getValueAt(r, c) : null);
					}
				}
				writeLine(out, line);
			}
		}
	}

	/** schreibt eine Zeile; null wird leer, Werte mit Trennzeichen, Anfuehrungszeichen oder Zeilenumbruch in "" */
	private static void writeLine(Writer out, List<Object> cells) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < cells.size(); i++) {
			String s = cells.get(i) == null ? "" : cells.get(i).toString();
			if (s.contains(SEPARATOR) || s.contains("\"") || s.contains("\n") || s.contains("\r")) {
				s = "\"" + s.replace("\"", "\"\"") + "\"";
			}
			line.append(i > 0 ? SEPARATOR : "").append(s);
		}
		out.write(line + LINE_END);
	}

	/** Speichern-Dialog im Arbeitsverzeichnis; haengt ".csv" an, null bei Abbruch */
	private File chooseFile() {
		JFileChooser chooser = new JFileChooser(ProgramProperties.getWorkingDirectory());
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(new ExtensionFileFilter("csv", "Excelexport"));
		if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		if (!file.getName().toLowerCase().endsWith(".csv")) {
			file = new File(file.getPath() + ".csv");
		}
		return file;
	}
}
