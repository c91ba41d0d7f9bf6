/*
 * Besides the per-test setup in its Javadoc, it gives tests helpers to open the screen an intent
 * names, read a list's titulo values and click a row; each test gets a new server on a free port.
 */
package com.selmefen.resyclas;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/** Starts the stand-in server and points the app's settings at it; AsyncTasks run inline. */
abstract class StandInTest {
	StandInServer server;

	@Before
	public void startStandIn() throws IOException {
		// Background steps run on the calling thread, so tests can read results right after
		// starting a screen or task.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = new StandInServer(0, StandInServer.DATA);
		CommonUtilities.FEDERATION_URL = server.url() + StandInServer.PAGE;
		CommonUtilities.APP_SERVER_URL = server.url() + StandInServer.APP;
	}

	@After
	public void stopStandIn() {
		server.stop();
	}

	static String nothingListening() throws IOException {
		// Binds a free port and closes it at once, so the URL points where nothing listens and
		// connections are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort();
		}
	}

	/** Builds and shows the screen that the intent names, as the app starts it. */
	static Activity show(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	static List<String> rows(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((HashMap<String, String>) list.getAdapter().getItem(i)).get("titulo"));
		}
		return titles;
	}

	static void click(ListView list, int position) {
		// The row view is built fresh from the adapter, since performItemClick needs a view and
		// the screens read the row's texts from it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
