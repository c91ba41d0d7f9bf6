/*
 * Robolectric tests of the browsing path against the server StandInTest starts: from the launcher
 * through competition, category and group to the viewer, checking the rows each screen lists and
 * the extras each click passes on, and that every screen only alerts when there is no network.
 */
package com.selmefen.resyclas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends StandInTest {

	/** Shows the screen the intent names, clicks the row and answers the screen it starts. */
	private Intent showAndClick(Intent intent, int row, String... rows) throws Exception {
		Activity screen = show(intent);
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Rows are compared in order before clicking, so a change in sorting or in the appended
		// last row fails here first.
		assertEquals(Arrays.asList(rows), rows(list));
		click(list, row);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void launcherBrowsesSortedDownToAGroup() throws Exception {
		Intent main = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// Row 0 after sorting is the Autonómicas type, whose key is 1; its title travels as
		// temporada.
		Intent tipo = showAndClick(main, 0, "Competiciones Autonómicas", "Competiciones Provinciales", "Favoritos");
		assertEquals("1", tipo.getStringExtra("serie_actual"));
		assertEquals("Competiciones Autonómicas", tipo.getStringExtra("temporada"));

		Intent competicion = showAndClick(tipo, 1, "Liga Autonómica Femenina", "Liga Autonómica Masculina");
		assertEquals("11", competicion.getStringExtra("id_categoria"));
		Intent categoria = showAndClick(competicion, 1, "Júnior", "Sénior");
		assertEquals("111", categoria.getStringExtra("id"));
		Intent grupo = showAndClick(categoria, 0, "Grupo A", "Grupo B");

		assertEquals(VisorActivity.class.getName(), grupo.getComponent().getClassName());
		// The viewer receives the id of every level chosen on the way, group first: 1111, 111, 11,
		// 1.
		assertEquals(Arrays.asList("1111", "111", "11", "1"), Arrays.asList(grupo.getStringExtra("grupo"),
				grupo.getStringExtra("categoria"), grupo.getStringExtra("competicion"), grupo.getStringExtra("tipo")));
		// The JSON fetched by the launcher reaches the viewer unchanged.
		assertEquals(tipo.getStringExtra("json"), grupo.getStringExtra("json"));

		// Row 2, the appended Favoritos row, opens FavoritosActivity instead of the next level.
		assertEquals(FavoritosActivity.class.getName(),
				showAndClick(main, 2, "Competiciones Autonómicas", "Competiciones Provinciales", "Favoritos")
						.getComponent().getClassName());
	}

	@Test
	public void withoutConnectionEveryScreenOnlyAlerts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes ConnectionDetector report offline for every screen built
		// below.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, CapitulosActivity.class,
				GruposActivity.class, Grupos2Activity.class, FavoritosActivity.class, VisorActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			assertEquals("Internet Connection Error",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			ListView list = (ListView) activity.findViewById(R.id.list);
			// A screen without a list view and a list with no adapter both pass; either way
			// nothing was loaded.
			assertNull(list == null ? null : list.getAdapter());
			// Cleared so that the next screen's alert is the one found as latest.
			ShadowAlertDialog.reset();
		}
	}
}
