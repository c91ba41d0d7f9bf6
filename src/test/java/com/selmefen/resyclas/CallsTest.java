/*
 * Tests the app's network helpers against the local server: the regId update call, httpHandler's
 * post and the message broadcast, including how a refused connection and a redirect loop both end
 * in the connection-error alert.
 */
package com.selmefen.resyclas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CallsTest extends StandInTest {

	@Test
	public void updateGcmKeepsTheLatestRegIdForTheMail() throws Exception {
		Activity activity = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
		// get() returns the task's result, here the server's answer, which lists every mail with
		// its latest regId.
		new API_actualizarGCM(activity, "reg 1", "ana@example.com").execute(1).get();
		String kept = new API_actualizarGCM(activity, "reg/2", "ana@example.com").execute(1).get();
		// One line per mail: the later regId replaced the earlier one.
		assertEquals("ana@example.com reg/2\n", kept);

		// A port nobody listens on makes the connection fail, which the task is expected to report
		// with an alert.
		CommonUtilities.APP_SERVER_URL = nothingListening() + StandInServer.APP;
		new API_actualizarGCM(activity, "reg 3", "ana@example.com").execute(1);
		// Runs the queued main-thread work, so the task's result handler has shown its dialog
		// before it is read.
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Error de Conexión", dialog.getTitle().toString());
		assertEquals("Comprueba tu conexión.", dialog.getMessage().toString());

		// a server that sends every request back to itself: a protocol error
		HttpServer loop = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		loop.createContext("/", ex -> {
			ex.getResponseHeaders().set("Location", ex.getRequestURI().toString());
			// Every answer is a 303 back to the same path, so a client that follows redirects
			// loops until it gives up.
			ex.sendResponseHeaders(303, -1);
			ex.close();
		});
		loop.start();
		// Reset so the assert below sees only the dialog from this call.
		ShadowAlertDialog.reset();
		CommonUtilities.APP_SERVER_URL = "http://127.0.0.1:" + loop.getAddress().getPort() + StandInServer.APP;
		new API_actualizarGCM(activity, "reg 4", "ana@example.com").execute(1);
		ShadowLooper.idleMainLooper();
		loop.stop(0);
		assertEquals("Error de Conexión", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void httpHandlerAnswersTheScriptsBodyOrError() throws Exception {
		String script = CommonUtilities.APP_SERVER_URL + "competiciones.php";
		String tree = new httpHandler(CommonUtilities.FEDERATION_URL).post(script);
		assertTrue(tree, tree.startsWith("{\"2\":{\"nombre\":\"Competiciones Provinciales\""));
		// A refused connection makes post answer the literal string error rather than throw.
		assertEquals("error", new httpHandler(CommonUtilities.FEDERATION_URL).post(nothingListening() + "/app/competiciones.php"));
	}

	@Test
	public void displayMessageBroadcastsTheMessage() {
		CommonUtilities.displayMessage(RuntimeEnvironment.getApplication(), "hola");
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The newest broadcast is the one sent just above.
		Intent last = sent.get(sent.size() - 1);
		assertEquals(CommonUtilities.DISPLAY_MESSAGE_ACTION, last.getAction());
		assertEquals("hola", last.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
	}
}
