/*
 * Exercises the updater end to end against an HTTPS server on loopback that serves an in-memory
 * map of paths to bytes, built once before any test. Each test writes a modpack.json into a fresh
 * temporary game folder through gameDir, runs UpdateManager directly or through HeadlessLaunch,
 * then inspects the mods folder and the rewritten modpack.json. The Listener's static fields are
 * the shared control between a test and the update it triggers, so each test that depends on them
 * sets them before the run and resets cancelOnDownload afterwards. The SSL setup replaces the
 * default HTTPS socket factory for the whole JVM.
 */
package com.valbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.valbebex.updater.IUpdateListener;
import com.valbebex.updater.ModPack;
import com.valbebex.updater.UpdateManager;
import com.valbebex.updater.UpdateResult;

import java.awt.HeadlessException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The updater against a repository served over HTTPS on loopback, with a certificate for localhost and repo.example
 * that only this test trusts: pack "pack" version "1" holds minimap 2 and voxel 1.5,
 * version "bad" lists minimap with a wrong MD5, other versions are missing
 */
public class UpdaterTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * Keys are request paths, e.g. /pack/1/pack.json; any other path gets a 404.
	 */
	private static Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static HttpsServer server;
	/**
	 * Host and port without a scheme, as written into the repo field of modpack.json.
	 */
	private static String repo;

	/** Answers the update question and cancels when a download begins, if set to */
	public static class Listener implements IUpdateListener {
		/**
		 * Static because HeadlessLaunch creates its own Listener instances, so tests can only
		 * steer those through shared fields.
		 */
		static boolean answer = true;
		/**
		 * Holds the last question asked, so a test can check which mods were listed; tests clear
		 * it before a run.
		 */
		static String asked;
		static UpdateManager cancelOnDownload;

		@Override
		public void setDownloadProgress(String message, int value, int max) {
			// Cancels when the first download step is announced, before any bytes of that download
			// are written.
			if (cancelOnDownload != null && message.startsWith("Downloading")) cancelOnDownload.cancel();
		}

		@Override
		public boolean askUpdate(String message) {
			asked = message;
			return answer;
		}
	}

	/** Launch without the status frame, which a headless test cannot make */
	public static class HeadlessLaunch extends Launch {
		@Override
		protected UpdateResult tryUpdate(UpdateManager updateManager) {
			updateManager.setListener(new Listener());
			// The default listener answers true unless a test has set answer otherwise.
			return updateManager.update();
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startRepository() throws Exception {
		// Real zip archives whose litemod.json matches what the repository lists, so downloaded
		// files can be read back as ModFiles.
		byte[] minimap = litemod("minimap", 2), voxel = litemod("voxel", 1.5f);
		files.put("/pack/1/minimap-2.litemod", minimap);
		files.put("/pack/1/voxel-1.5.litemod", voxel);
		files.put("/pack/bad/minimap-2.litemod", minimap);
		files.put("/pack/1/pack.json", String.format("{\"minorVersion\": 3, \"mods\": [%s, %s]}",
				mod("minimap", "2.0", "minimap-2.litemod", md5(minimap)),
				mod("voxel", "1.5", "voxel-1.5.litemod", md5(voxel))).getBytes("UTF-8"));
		// The bad version lists minimap's file with voxel's MD5, so the download always fails its
		// checksum.
		files.put("/pack/bad/pack.json", String.format("{\"minorVersion\": 1, \"mods\": [%s]}",
				mod("minimap", "2.0", "minimap-2.litemod", md5(voxel))).getBytes("UTF-8"));

		File keyStore = File.createTempFile("repo", ".p12");
		// createTempFile leaves an empty file; deleting it lets keytool create a new keystore at
		// that path instead of opening the empty one.
		keyStore.delete();
		keyStore.deleteOnExit();
		// The subject alternative names cover both host names the tests use, so host name checks
		// pass both for the direct port address and for the host reached through the proxy.
		assertEquals(0, new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
				"-alias", "repo", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "san=dns:localhost,dns:repo.example",
				"-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", "secret").inheritIO().start().waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream input = new FileInputStream(keyStore)) {
			keys.load(input, "secret".toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "secret".toCharArray());
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The same keystore serves as trust store, so only the generated self-signed certificate
		// is trusted by this context.
		trustManagers.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		// Process-wide: every HTTPS URL connection opened afterwards in this JVM uses this
		// context, which is what lets the updater's downloads reach the test server.
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

		// Port 0 picks a free port; a backlog of 0 leaves the system default.
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", exchange -> {
			byte[] body = files.get(exchange.getRequestURI().getPath());
			// A length of -1 means no response body, so unknown paths give an empty 404.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		repo = "localhost:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopRepository() {
		server.stop(0);
	}

	private static String mod(String name, String revision, String file, String md5) {
		return String.format("{\"name\": \"%s\", \"revision\": %s, \"file\": \"%s\", \"md5\": \"%s\"}", name, revision,
				file, md5);
	}

	private static byte[] litemod(String name, float revision) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("litemod.json"));
			zip.write(String.format("{\"name\": \"%s\", \"revision\": %s}", name, revision).getBytes("UTF-8"));
		}
		return bytes.toByteArray();
	}

	private static String md5(byte[] data) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}

	/**
	 * frequency is written as a string such as never, always or a number of days; lastUpdate goes
	 * through Gson's Date format so ModPack parses it back; mods lists the required mod names, and
	 * the mods folder is the path field, mods.
	 */
	private File gameDir(String repo, String version, String frequency, boolean ask, long lastUpdate, String... mods)
			throws IOException {
		File gameDir = this.folder.newFolder();
		Gson gson = new Gson();
		String json = String.format("{\"path\": \"mods\", \"repo\": \"%s\", \"modpack\": \"pack\", \"version\": \"%s\", "
				+ "\"updateFrequency\": \"%s\", \"askWhenUpdate\": %b, \"lastUpdate\": %s, \"mods\": %s}", repo, version,
				frequency, ask, gson.toJson(new Date(lastUpdate)), gson.toJson(mods));
		Files.write(new File(gameDir, "modpack.json").toPath(), json.getBytes("UTF-8"));
		return gameDir;
	}

	private static ModPack readModPack(File gameDir) throws IOException {
		return new Gson().fromJson(new String(Files.readAllBytes(new File(gameDir, "modpack.json").toPath()), "UTF-8"),
				ModPack.class);
	}

	/**
	 * A fresh manager with no command-line pack, so modpack.json is read and, on success,
	 * rewritten.
	 */
	private static UpdateResult update(File gameDir) {
		UpdateManager updateManager = new UpdateManager(gameDir, null);
		updateManager.setListener(new Listener());
		return updateManager.update();
	}

	private static String[] mods(File gameDir) {
		String[] names = new File(gameDir, "mods").list();
		// File.list gives no order, so names are sorted before comparing with expected lists.
		Arrays.sort(names);
		return names;
	}

	@Test
	public void launchWrapperUpdatesThenHandsOverToLiteLoader() throws Exception {
		// Frequency never would skip the check, but both required mods are missing, which forces
		// the update.
		File gameDir = this.gameDir(repo, "1", "never", false, 0, "minimap", "voxel");
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(output, true));
		try {
			net.minecraft.launchwrapper.Launch.main(new String[] { "--tweakClass", HeadlessLaunch.class.getName(),
					"--gameDir", gameDir.getPath(), "--username", "bob" });
		} finally {
			System.setOut(out);
		}

		assertEquals(Arrays.asList("minimap-2.litemod", "voxel-1.5.litemod"), Arrays.asList(mods(gameDir)));
		// gameDir stored lastUpdate 0, so a time within the last day means this run wrote it.
		assertTrue(readModPack(gameDir).getLastUpdate().getTime() > System.currentTimeMillis() - DAY);
		// The captured output must show the game's main class as target and only the username left
		// as an argument.
		assertTrue(output.toString().contains("Launch target: net.minecraft.client.main.Main"));
		assertTrue(output.toString().contains("Launch arguments: [--username, bob]"));
	}

	// A command line repo has no port, so the repository is reached through a tunnelling proxy on loopback
	@Test
	public void commandLinePackAsksThenDownloadsItsMods() throws Exception {
		File gameDir = this.folder.newFolder();
		// The command-line repo carries no port, so requests are routed through this loopback
		// socket acting as an HTTPS tunnelling proxy to the test server.
		try (ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			Thread tunnels = new Thread(() -> {
				try {
					while (true) {
						Socket client = proxy.accept();
						Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
						// skip the CONNECT request, up to its blank line
						for (int c, lineLength = 0; (c = client.getInputStream().read()) != -1 && (c != '\n' || lineLength > 0);) {
							// lineLength counts characters since the last newline, ignoring
							// carriage returns, so the loop ends at a newline seen with lineLength
							// 0: for "...\r\n\r\n" the first newline resets it, the next \r keeps
							// 0, and the final newline stops.
							lineLength = c == '\n' ? 0 : c == '\r' ? lineLength : lineLength + 1;
						}
						client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
						// One pipe per direction; the tunnel then returns to accept the next
						// connection.
						pipe(client, target);
						pipe(target, client);
					}
				} catch (IOException closed) {
				}
			});
			// Daemon so the endless accept loop cannot keep the JVM alive; it ends when the proxy
			// socket closes and accept throws.
			tunnels.setDaemon(true);
			tunnels.start();
			// These standard networking properties send HTTPS connections opened afterwards
			// through the local proxy; they are cleared in finally so other tests connect
			// directly.
			System.setProperty("https.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
			System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
			Listener.answer = true;
			Listener.asked = null;
			new HeadlessLaunch().acceptOptions(Arrays.asList("--modpack", "pack", "--modpackrepo", "repo.example",
					"--modpackversion", "1", "--modpackmods", "minimap"), gameDir, gameDir, "none");
		} finally {
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}

		assertTrue(Listener.asked.contains("[minimap]"));
		assertEquals(Arrays.asList("minimap-2.litemod"), Arrays.asList(mods(gameDir)));
		// A pack given on the command line must not be saved as modpack.json.
		assertFalse(new File(gameDir, "modpack.json").exists());
	}

	/**
	 * Copies bytes from one socket to the other on a daemon thread until end of stream; closing
	 * the streams closes their sockets, so the opposite pipe then fails and ends too.
	 */
	private static void pipe(Socket from, Socket to) {
		Thread thread = new Thread(() -> {
			try (InputStream input = from.getInputStream(); OutputStream output = to.getOutputStream()) {
				byte[] buffer = new byte[4096];
				for (int read; (read = input.read(buffer)) != -1;) {
					output.write(buffer, 0, read);
				}
			} catch (IOException closed) {
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	@Test
	public void installedPackAsksReplacesOldModAndWritesLastUpdate() throws Exception {
		// Frequency 7 with lastUpdate 0 makes a check due, and the installed minimap revision 1 is
		// older than the repository's 2.
		File gameDir = this.gameDir(repo, "1", "7", true, 0, "minimap");
		new File(gameDir, "mods").mkdir();
		Files.write(new File(gameDir, "mods/minimap-1.litemod").toPath(), litemod("minimap", 1));

		Listener.answer = false;
		Listener.asked = null;
		assertEquals(UpdateResult.Cancelled, update(gameDir));
		assertTrue(Listener.asked.contains("[minimap]"));
		assertEquals("minimap-1.litemod", mods(gameDir)[0]);
		// A refused update must leave lastUpdate untouched so the next run asks again.
		assertEquals(0, readModPack(gameDir).getLastUpdate().getTime());

		Listener.answer = true;
		assertEquals(UpdateResult.Good, update(gameDir));
		// The revision-1 file is deleted and the revision-2 file takes its place under the
		// repository's file name.
		assertEquals(Arrays.asList("minimap-2.litemod"), Arrays.asList(mods(gameDir)));
		ModPack modPack = readModPack(gameDir);
		assertTrue(modPack.getLastUpdate().getTime() > System.currentTimeMillis() - DAY);
		// The minor version 3 comes from the repository's pack.json, while the installed frequency
		// of 7 days is kept.
		assertEquals(3, modPack.getMinorVersion());
		assertEquals(7, modPack.getUpdateFrequency());
	}

	@Test
	public void errorsContinueSilentlyUnlessTheUserMustChoose() throws Exception {
		// nothing required is missing and the pack does not ask: the game starts
		new HeadlessLaunch().acceptOptions(Arrays.<String>asList(), this.gameDir(repo, "none", "always", false, 0), null,
				"none");

		// With minimap required and unreachable, errors may not be ignored, so Launch tries to
		// show its choice dialog, which throws HeadlessException without a display.
		try {
			new HeadlessLaunch().acceptOptions(Arrays.<String>asList(),
					this.gameDir(repo, "none", "always", false, 0, "minimap"), null, "none");
			fail("a required mod is missing, the retry / continue / cancel choice must be shown");
		} catch (HeadlessException expected) {
		}
	}

	@Test
	public void cancelStopsTheUpdate() throws Exception {
		File gameDir = this.gameDir(repo, "1", "always", false, 0, "minimap", "voxel");
		UpdateManager updateManager = new UpdateManager(gameDir, null);
		updateManager.setListener(new Listener());
		Listener.cancelOnDownload = updateManager;
		try {
			// The cancel lands before the first download writes anything, so the whole run reports
			// Cancelled.
			assertEquals(UpdateResult.Cancelled, updateManager.update());
		} finally {
			Listener.cancelOnDownload = null;
		}
		// The mods folder exists because update creates it, but nothing was moved into it.
		assertEquals(0, mods(gameDir).length);
		// Both mods are still missing, so errors from this run may not be ignored.
		assertFalse(updateManager.ignoreUpdateErrors());
	}

	// the repository is asked only when a check is due; version "none" is missing there, so a check gives NoRemote
	@Test
	public void updateFrequencyDecidesWhenToCheck() throws Exception {
		long now = System.currentTimeMillis();
		// Never with no missing mods skips the repository, so the missing version still gives
		// Good.
		assertEquals(UpdateResult.Good, update(this.gameDir(repo, "none", "never", false, 0)));
		// One day since the last update is less than 7, so no check runs.
		assertEquals(UpdateResult.Good, update(this.gameDir(repo, "none", "7", false, now - DAY)));
		// Eight days is at least 7, so a check runs and finds no files for version none.
		assertEquals(UpdateResult.NoRemote, update(this.gameDir(repo, "none", "7", false, now - 8 * DAY)));
		assertEquals(UpdateResult.NoRemote, update(this.gameDir(repo, "none", "always", false, now)));
		// Never is overridden by a missing required mod.
		assertEquals(UpdateResult.NoRemote, update(this.gameDir(repo, "none", "never", false, now, "minimap")));
	}

	@Test
	public void badMd5IsRefused() throws Exception {
		File gameDir = this.gameDir(repo, "bad", "always", false, 0, "minimap");
		// The minimap bytes hash differently from the listed MD5, so the download is refused.
		assertEquals(UpdateResult.BadDownload, update(gameDir));
		assertEquals(0, mods(gameDir).length);
		// A failed download stops the run before lastUpdate is stamped.
		assertEquals(0, readModPack(gameDir).getLastUpdate().getTime());
	}

	@Test
	public void missingRepositoryOrModsFolderGiveErrors() throws Exception {
		int closedPort;
		// Binding and closing at once yields a port with nothing listening, so connecting to it is
		// refused.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		assertEquals(UpdateResult.NoRemote, update(this.gameDir("localhost:" + closedPort, "1", "always", false, 0)));

		File gameDir = this.gameDir(repo, "1", "always", false, 0);
		// A plain file named mods stands where the folder should be; the test expects the local
		// scan to fail as Failed.
		Files.write(new File(gameDir, "mods").toPath(), new byte[0]);
		assertEquals(UpdateResult.Failed, update(gameDir));

		// A number where a list of mods belongs makes Gson throw while parsing modpack.json, which
		// update reports as Unknown.
		Files.write(new File(gameDir, "modpack.json").toPath(), "{\"mods\": 3}".getBytes("UTF-8"));
		assertEquals(UpdateResult.Unknown, update(gameDir));
	}
}
