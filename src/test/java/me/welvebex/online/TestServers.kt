/*
 * Starts throwaway SMB, WebDAV and FTP servers on loopback ports for tests and wraps each in a
 * TestServer whose close runs the matching shutdown. Samba and rclone run as child processes that
 * are polled until ready, while FtpServer runs inside this JVM. runUntil and runFor advance
 * Robolectric's main looper in 10 ms steps of its clock while real time passes. This lets work
 * posted with delays or from background threads get run.
 */
package me.welvebex.online

import android.os.Looper
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Files
import java.time.Duration
import org.apache.ftpserver.FtpServerFactory
import org.apache.ftpserver.listener.ListenerFactory
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory
import org.apache.ftpserver.usermanager.impl.BaseUser
import org.robolectric.Shadows.shadowOf

/** A server on 127.0.0.1 that a test started; close() stops it. */
class TestServer(val port: Int, val user: String, val password: String, private val stop: () -> Unit) : AutoCloseable {
    override fun close() = stop()
}

/** Loopback servers of a folder the test fills, each on a free port, for one user. */
object TestServers {
    const val USER = "mediatest"
    const val PASSWORD = "secret"

    /** Samba (as root; packages samba, smbclient): [dir] is the share "media", "prn" a printer. */
    fun samba(dir: File): TestServer {
        // All of samba's config, logs, state and password database live in this temp folder, which
        // close deletes again.
        val run = Files.createTempDirectory("samba").toFile()
        val port = freePort()
        val conf = File(run, "smb.conf")
        // Each of these samba path settings points at the run folder, so the daemons write nothing
        // to their default locations.
        val dirs = listOf("private dir", "lock directory", "state directory", "cache directory", "pid directory")
        conf.writeText(
            "[global]\nsmb ports = $port\ninterfaces = 127.0.0.1\nbind interfaces only = yes\n" +
                dirs.joinToString("") { "$it = $run\n" } + "ncalrpc dir = $run/ncalrpc\nlog file = $run/log\npassdb backend = tdbsam:$run/passdb.tdb\n" +
                "load printers = no\ndisable spoolss = yes\nrpc start on demand helpers = no\n" +
                "[media]\npath = $dir\nforce user = root\n[prn]\npath = $run\nprintable = yes\nprinting = bsd\n"
        )
        // Creates the Unix user only when id fails. It then pipes the password twice into
        // smbpasswd -s, once as the new password and once as its confirmation; -c points it at
        // this config's tdbsam database.
        val user = "(id -u $USER || useradd -M $USER) && printf '$PASSWORD\\n$PASSWORD\\n' | smbpasswd -c $conf -s -a $USER"
        // A non-zero exit, for example when not run as root, fails setup with
        // IllegalStateException.
        check(exec("sh", "-c", user).waitFor() == 0)
        // Without --no-process-group each daemon leads its own process group, which it signals on exit.
        // smbd hands the share list (srvsvc) to samba-dcerpcd, so that one has to be up first.
        val dcerpcd = exec("/usr/libexec/samba/samba-dcerpcd", "-s", "$conf", "-F", "--libexec-rpcds")
        // Polls for the srvsvc pipe under the run folder, which appears once samba-dcerpcd serves
        // it.
        await("samba-dcerpcd") { File(run, "ncalrpc/np/srvsvc").exists() }
        // smbd is listed first so that close stops it before samba-dcerpcd.
        val servers = listOf(exec("smbd", "-s", "$conf", "-F"), dcerpcd)
        // Readiness means a TCP connect to the chosen port succeeds.
        await("smbd") { listens(port) }
        return TestServer(port, USER, PASSWORD) {
            servers.forEach(::stop)
            run.deleteRecursively()
        }
    }

    /** rclone's WebDAV server (package rclone). */
    fun webDav(dir: File): TestServer {
        val port = freePort()
        // --user and --pass make the WebDAV server demand the one test login.
        val rclone = exec("rclone", "serve", "webdav", "$dir", "--addr", "127.0.0.1:$port", "--user", USER, "--pass", PASSWORD)
        await("rclone") { listens(port) }
        return TestServer(port, USER, PASSWORD) { stop(rclone) }
    }

    /** Apache FtpServer, in this JVM. */
    fun ftp(dir: File): TestServer {
        val port = freePort()
        val factory = FtpServerFactory()
        factory.addListener("default", ListenerFactory().apply { this.port = port; serverAddress = "127.0.0.1" }.createListener())
        factory.userManager = PropertiesUserManagerFactory().createUserManager().apply {
            // The user's home directory is the test folder, so that folder is the FTP root for
            // this login.
            save(BaseUser().apply { name = USER; password = PASSWORD; homeDirectory = dir.path })
        }
        val server = factory.createServer().apply { start() }
        // There is no child process here; close goes through the library's own stop.
        return TestServer(port, USER, PASSWORD) { server.stop() }
    }

    /**
     * Binds port 0 so the OS picks a free port, then closes the socket before returning its
     * number.
     */
    fun freePort(): Int = ServerSocket(0).use { it.localPort }

    /**
     * stderr is merged into stdout and both are discarded, so a chatty daemon never blocks on a
     * full pipe.
     */
    private fun exec(vararg cmd: String): Process =
        ProcessBuilder(*cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()

    /** Stops the server, then any of its children that outlived it. */
    private fun stop(process: Process) {
        // Children are listed before the parent dies, because once it is gone they are no longer
        // reported as its descendants.
        val children = process.descendants().toList()
        process.destroy()
        // Waiting lets the parent finish its own shutdown before any leftover children are
        // destroyed.
        process.waitFor()
        children.forEach { it.destroy() }
    }

    /**
     * A refused connect, or one that fails in any other way, counts as not listening. A successful
     * connect is closed at once.
     */
    private fun listens(port: Int) = runCatching { Socket("127.0.0.1", port).close() }.isSuccess

    private fun await(server: String, ready: () -> Boolean) {
        // Up to 100 checks 100 ms apart give a server about 10 s before setup fails with
        // IllegalStateException.
        repeat(100) { if (ready()) return else Thread.sleep(100) }
        error("$server did not start")
    }
}

/** Runs the main looper, its clock going on, until [condition] holds; fails after 20 s. */
fun runUntil(condition: () -> Boolean) {
    // The deadline is measured by the system clock, not the looper's, because each pass also takes
    // real time.
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        runFor(10)
    }
}

/** Runs the main looper, its clock going on, for about [millis] ms, so that late work comes in too. */
fun runFor(millis: Long) {
    val end = System.currentTimeMillis() + millis
    // The do-while always makes at least one pass, even for 0 ms.
    do {
        // Advances the looper's clock by 10 ms and runs whatever falls due. It then sleeps 5 ms of
        // real time so background threads can post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    } while (System.currentTimeMillis() < end)
}
