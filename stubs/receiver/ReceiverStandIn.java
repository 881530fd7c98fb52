// Stand-in for the AZA 100 / AZA Local 200 receiver device (protocol, logger file format and start: see the class comment).
package receiver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the AZA 100 / AZA Local 200 receiver (a device that is not available).
 * It opens one end of a pseudo-terminal pair made by socat and answers the line protocol
 * written at the top of Model.com.Az.Aza100Connection (VER, DAY, CNT, PTR, GET, LST, INF),
 * computing every answer from a logger file and from the info texts written to it.
 * Info texts written with INF are kept (the next reading returns them) and printed.
 *
 * Logger file (text, UTF-8; empty lines and lines starting with # are ignored):
 * <pre>
 *   version 14                 the receiver's day version: 1, 14 or 21
 *   serial;leak;amply;base;low;high;info text;receive time;days     one line per logger
 *     leak 0 no leak, 1 suspicion, 2 leak; amply 0 high, 1 low; base, low, high 0..100
 *     receive time yyyy-MM-dd HH:mm (the day of the first day value)
 *     days: newest first, separated by blanks, each level/quality (level 112 = no value),
 *           "-" = the receiver has no value for that day
 *   e.g. 15000039;0;1;35;20;45;Hauptstr. 5;2026-12-10 08:30;40/1 38/1 - 112/1 36/0
 * </pre>
 * Start (the program's setting CommPort = /tmp/azaA):
 * <pre>
 *   socat -d -d pty,raw,echo=0,link=/tmp/azaA pty,raw,echo=0,link=/tmp/azaB &amp;
 *   mvn -q compile exec:java -Dexec.mainClass=receiver.ReceiverStandIn -Dexec.args="loggers.txt /tmp/azaB"
 * </pre>
 * It ends when its end of the pair closes (socat stopped).
 */
public class ReceiverStandIn {

    private static class Logger {
        int serial;
        String[] status;      // leak, amply, base, low, high
        String info;
        Date time;
        String[] days;
    }

    private int version;
    private final List<Logger> loggers = new ArrayList<Logger>();
    private int pointer = 0;

    ReceiverStandIn(String file) throws IOException, java.text.ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("version")) {
                    version = Integer.parseInt(line.substring(7).trim());
                    continue;
                }
                String[] f = line.split(";", -1);
                if (f.length != 9) throw new IOException("9 fields expected: " + line);
                Logger l = new Logger();
                l.serial = Integer.parseInt(f[0].trim());
                l.status = new String[]{f[1].trim(), f[2].trim(), f[3].trim(), f[4].trim(), f[5].trim()};
                l.info = f[6];
                l.time = format.parse(f[7].trim());
                l.days = f[8].trim().isEmpty() ? new String[0] : f[8].trim().split("\\s+");
                loggers.add(l);
            }
        }
        if (version != 1 && version != 14 && version != 21) throw new IOException("version 1, 14 or 21 expected");
    }

    /** The answer lines to one command line. */
    List<String> answer(String cmd) {
        List<String> out = new ArrayList<String>();
        String[] c = cmd.split(" ", 3);
        try {
            switch (c[0]) {
                case "VER":
                    out.add("VER " + version);
                    break;
                case "DAY":
                    out.add(Integer.parseInt(c[1]) == version ? "OK" : "ERR receiver is a " + version + " day system");
                    break;
                case "CNT":
                    out.add("CNT " + (loggers.isEmpty() ? 0 : loggers.get(0).serial) + " " + loggers.size());
                    break;
                case "PTR":
                    int i = find(Integer.parseInt(c[1]));
                    if (i < 0) {
                        out.add("ERR unknown logger " + c[1]);
                    } else {
                        pointer = i;
                        out.add("OK");
                    }
                    break;
                case "GET":
                    for (int n = Integer.parseInt(c[1]); n > 0 && pointer < loggers.size(); n--)
                        out.add(record(loggers.get(pointer++)));
                    out.add("END");
                    break;
                case "LST":
                    Logger last = null;
                    for (Logger l : loggers)
                        if (last == null || l.time.after(last.time)) last = l;
                    if (last == null) {
                        out.add("ERR no logger");
                    } else {
                        out.add(record(last));
                        out.add("END");
                    }
                    break;
                case "INF":
                    int k = find(Integer.parseInt(c[1]));
                    if (k < 0) {
                        out.add("ERR unknown logger " + c[1]);
                    } else {
                        loggers.get(k).info = c.length > 2 ? c[2] : "";
                        System.out.println("info text of " + c[1] + ": " + loggers.get(k).info);
                        out.add("OK");
                    }
                    break;
                default:
                    out.add("ERR unknown command " + c[0]);
            }
        } catch (RuntimeException e) {
            out.add("ERR bad command " + cmd);
        }
        return out;
    }

    private int find(int serial) {
        for (int i = 0; i < loggers.size(); i++)
            if (loggers.get(i).serial == serial) return i;
        return -1;
    }

    private static String record(Logger l) {
        return "REC " + l.serial + ";" + String.join(";", l.status) + ";"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(l.time) + ";"
                + String.join(" ", l.days) + ";" + l.info;
    }

    /** Answers the commands arriving on the port until it closes. */
    void serve(String port) throws IOException {
        try (InputStream in = new FileInputStream(port); OutputStream out = new FileOutputStream(port)) {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                if (b == '\r') continue;
                if (b != '\n') {
                    line.write(b);
                    continue;
                }
                String cmd = new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
                line.reset();
                for (String a : answer(cmd))
                    out.write((a + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.out.println("usage: ReceiverStandIn <logger file> <port, e.g. /tmp/azaB>");
            return;
        }
        ReceiverStandIn r = new ReceiverStandIn(args[0]);
        System.out.println("receiver stand-in: " + r.loggers.size() + " loggers, " + r.version + " day system, on " + args[1]);
        try {
            r.serve(args[1]);
        } catch (IOException e) {
            System.out.println("receiver stand-in: port closed (" + e.getMessage() + ")");
        }
    }
}
