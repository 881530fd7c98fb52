package Model.com.Az;

import Model.Properties.ProgramProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test helper: a socat pseudo-terminal pair in a temp dir; the program's CommPort points at
 * one end, the receiver stand-in (or a scripted receiver) serves the other end.
 * close() stops socat, which ends the receiver side.
 */
public class ReceiverPair implements AutoCloseable {

    public final File dir;
    public final String programEnd, receiverEnd;
    private final Process socat;
    private Thread server;
    private final String userDir = System.getProperty("user.dir");
    /** working directory for files the program may write (settings, error log) while a pair is open */
    private static File home;

    /** the program forgets the port and baud rate a pair set */
    public static void forgetPort() {
        ProgramProperties.getInstance().remove("CommPort");
        ProgramProperties.getInstance().remove("Baud");
    }

    public ReceiverPair(int baud) throws Exception {
        dir = Files.createTempDirectory("aza").toFile();
        // Created once per JVM and shared by every pair. user.dir points there while a pair is
        // open and is restored in close().
        if (home == null) home = Files.createTempDirectory("aza-home").toFile();
        System.setProperty("user.dir", home.getPath());
        programEnd = dir + "/azaA";
        receiverEnd = dir + "/azaB";
        // raw and echo=0 pass bytes unchanged and send no command back to its sender. Discarding
        // socat's output means an unread pipe can never stall it.
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + programEnd, "pty,raw,echo=0,link=" + receiverEnd)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Waits up to 100 × 50 ms = 5 s for socat to create both links. Past that, construction
        // goes on without an error.
        for (int i = 0; i < 100 && !(new File(programEnd).exists() && new File(receiverEnd).exists()); i++)
            Thread.sleep(50);
        ProgramProperties.getInstance().put("CommPort", programEnd);
        ProgramProperties.getInstance().put("Baud", "" + baud);
    }

    /** Starts the receiver stand-in with a logger file of these lines. */
    public void standIn(String... fileLines) throws Exception {
        File f = new File(dir, "loggers.txt");
        Files.write(f.toPath(), String.join("\n", fileLines).getBytes(StandardCharsets.UTF_8));
        start(() -> receiver.ReceiverStandIn.main(new String[]{f.getPath(), receiverEnd}));
    }

    /** A scripted receiver: answers each command line with the next raw reply. */
    public void script(String... replies) {
        start(() -> {
            // The receiver end is opened once for reading and once for writing.
            try (InputStream in = new FileInputStream(receiverEnd); OutputStream out = new FileOutputStream(receiverEnd)) {
                for (String r : replies) {
                    int b;
                    while ((b = in.read()) >= 0 && b != '\n') ;
                    // ISO-8859-1 writes each char of the reply as exactly one byte.
                    out.write(r.getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                while (in.read() >= 0) ;
            }
        });
    }

    private interface Body {
        void run() throws Exception;
    }

    private void start(Body body) {
        server = new Thread(() -> {
            try {
                // Any exception ends the thread quietly. The expected end is close() stopping
                // socat.
                body.run();
            } catch (Exception e) {
                // port closed: socat stopped
            }
        });
        server.start();
        try {
            // A fixed 500 ms pause; nothing confirms that the other end is actually open.
            Thread.sleep(500); // the receiver opens its end
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void close() throws Exception {
        // socat is stopped first so that a read blocked in the server thread fails and the thread
        // ends. The join is then limited to 5 s.
        socat.destroy();
        socat.waitFor();
        if (server != null) server.join(5000);
        new File(dir, "loggers.txt").delete();
        dir.delete();
        System.setProperty("user.dir", userDir);
    }
}
