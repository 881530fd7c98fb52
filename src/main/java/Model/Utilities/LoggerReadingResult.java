/*
 * Bundles the result of one reading as two parallel arrays, so a caller takes entry i of the
 * logger array together with entry i of the measured value array for the same logger.
 */
package Model.Utilities;

import Model.AcousticLogger;
import Model.MeasuredValuesMap;

/**
 * Ergebnis einer Auslesung: Logger und ihre Tageswerte, gleicher Index = gleicher Logger.
 */
public class LoggerReadingResult {

    private AcousticLogger[] loggers;
    private MeasuredValuesMap[] values;

    public LoggerReadingResult(AcousticLogger[] loggers, MeasuredValuesMap[] values) {
        this.loggers = loggers;
        this.values = values;
    }

    public AcousticLogger[] getAcousticLoggerArray() {
        return loggers;
    }

    public MeasuredValuesMap[] getMeasuredValuesMapArray() {
        return values;
    }
}
