/*
 * Wraps one prosody process for a test. The constructor picks a temp directory and a port,
 * register runs prosodyctl against the shared config before start, start launches the server and
 * polls its port, and close stops the process and deletes the directory. command passes the
 * directory and the port to both tools through PROSODY_DIR and PROSODY_PORT and appends their
 * output to out.txt. log joins out.txt with prosody.log for error messages.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Debian's prosody for tests: runs stubs/prosody/prosody.cfg.lua on 127.0.0.1 from a temp
 * directory (data, pid file and log in it), on port 5222 when free, else on a free port.
 * Users are registered with prosodyctl before {@link #start}; {@link #close} stops it.
 */
public final class ProsodyServer implements AutoCloseable {
    public static final String DOMAIN = "127.0.0.1";
    static final File CONFIG = new File("stubs/prosody/prosody.cfg.lua").getAbsoluteFile();

    public final int port;
    public final File dir;
    private Process process;

    public ProsodyServer() throws IOException {
        dir = Files.createTempDirectory("prosody").toFile();
        // The port is fixed at construction and given to each command through PROSODY_PORT.
        port = freePort();
    }

    /** The address the app logs in with: the domain, with the port when it is not 5222. */
    public String address() {
        return port == 5222 ? DOMAIN : DOMAIN + ":" + port;
    }

    public ProsodyServer register(String user, String password) throws Exception {
        Process p = command("prosodyctl", "--config", CONFIG.getPath(), "register", user, DOMAIN, password).start();
        // Fails after 30 seconds or on a non-zero exit; when waitFor returns false the check
        // short-circuits, so exitValue is never called on a process that is still running.
        if (!p.waitFor(30, TimeUnit.SECONDS) || p.exitValue() != 0) throw new IOException("prosodyctl register failed: " + log());
        return this;
    }

    /** Starts prosody in the foreground and waits until its c2s port answers. */
    public ProsodyServer start() throws Exception {
        process = command("prosody", "--config", CONFIG.getPath(), "-F").start();
        // Polls for up to 20 seconds and stops early if the process exits; each try has a 500 ms
        // connect timeout and a failed try sleeps 100 ms.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end && process.isAlive()) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(DOMAIN, port), 500);
                // The first accepted connection counts as started, and the try block closes the
                // probe socket.
                return this;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        close();
        throw new IOException("prosody did not start: " + log());
    }

    private ProcessBuilder command(String... args) {
        ProcessBuilder builder = new ProcessBuilder(Arrays.asList(args)).directory(dir);
        builder.environment().put("PROSODY_DIR", dir.getPath());
        builder.environment().put("PROSODY_PORT", String.valueOf(port));
        // stderr is merged into stdout and appended, so the output of register runs and of the
        // server builds up in one file.
        return builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File(dir, "out.txt")));
    }

    String log() throws IOException {
        File log = new File(dir, "prosody.log");
        // out.txt must exist, as it is always read; prosody.log is added only when it exists.
        return new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), StandardCharsets.UTF_8)
                + (log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "");
    }

    @Override
    public void close() throws Exception {
        if (process != null) {
            process.destroy();
            // destroy asks the process to stop, and if it has not exited within 10 seconds it is
            // killed.
            if (!process.waitFor(10, TimeUnit.SECONDS)) process.destroyForcibly();
        }
        // Returns early when the directory is gone, so a second close only repeats the process
        // stop.
        if (!dir.exists()) return;
        try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(dir.toPath())) {
            // Reverse order lists children before their parents, so each directory is empty by the
            // time it is deleted; File.delete only returns false on failure, and the result is
            // ignored.
            paths.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
    }

    static int freePort() throws IOException {
        InetAddress local = InetAddress.getByName(DOMAIN);
        try (ServerSocket socket = new ServerSocket(5222, 1, local)) {
            return socket.getLocalPort();
        } catch (IOException taken) {
            // Port 0 lets the system pick any free port, used when 5222 is taken.
            try (ServerSocket socket = new ServerSocket(0, 1, local)) {
                return socket.getLocalPort();
            }
        }
    }
}
