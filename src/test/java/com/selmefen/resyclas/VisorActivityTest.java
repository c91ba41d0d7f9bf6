/*
 * Robolectric tests of VisorActivity against group pages the server builds from its data: the
 * standings table, last round, calendar and teams it fills, the empty page on missing data or
 * failures, the three tabs, rotation, and saving and deleting favourites that FavoritosActivity
 * then lists. texts flattens nested views into strings so whole rows compare at once.
 */
package com.selmefen.resyclas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisorActivityTest extends StandInTest {

	/**
	 * Sets the four extras the browse path sends and runs setup, so with StandInTest's inline
	 * AsyncTasks the page load has run by the time it returns.
	 */
	private ActivityController<VisorActivity> group(String grupo, String categoria, String competicion, String tipo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisorActivity.class)
				.putExtra("grupo", grupo).putExtra("categoria", categoria)
				.putExtra("competicion", competicion).putExtra("tipo", tipo);
		return Robolectric.buildActivity(VisorActivity.class, intent).setup();
	}

	/**
	 * Text views give their trimmed text; any other child must be a ViewGroup, else the cast
	 * throws, and becomes its own bracketed list, as a calendar block gives "[Jornada 1, ...]".
	 */
	private static List<String> texts(ViewGroup group) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			texts.add(child instanceof TextView ? ((TextView) child).getText().toString().trim()
					: texts((ViewGroup) child).toString());
		}
		return texts;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}

	private static int drawable(Activity activity, int imageId) {
		// Reads which drawable resource the image was created from, so tests compare resource ids
		// rather than bitmaps.
		return shadowOf(((ImageView) activity.findViewById(imageId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void loadFillsStandingsLastRoundCalendarAndTeams() {
		VisorActivity visor = group("1111", "111", "11", "1").get();

		assertEquals(View.GONE, visor.findViewById(R.id.progressBar1).getVisibility());
		TableLayout tabla = (TableLayout) visor.findViewById(R.id.tabla);
		// One header row plus one per team: four teams give five rows.
		assertEquals(5, tabla.getChildCount());
		// The page's table also has a tenth Dif column; only nine reach the screen.
		assertEquals("[Pos, Nombre, J, G, P, PF, PC, Ptos, Racha]", texts((TableRow) tabla.getChildAt(0)).toString());
		// Two wins and a loss give 2*2+1 = 5 points, and a loss as the latest result makes the
		// streak P1.
		assertEquals("[1, CB Alzira, 3, 2, 1, 228, 199, 5, P1]", texts((TableRow) tabla.getChildAt(1)).toString());
		// Three losses give 3 points and streak P3, fewest points, so fourth.
		assertEquals("[4, CB Sagunt, 3, 0, 3, 188, 224, 3, P3]", texts((TableRow) tabla.getChildAt(4)).toString());
		// Corner cells get their own backgrounds: header-left for the first header cell,
		// footer-right for the last cell of the last row.
		assertEquals(R.drawable.tabla_celda_cabecera_izq,
				shadowOf(((TableRow) tabla.getChildAt(0)).getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.tabla_celda_pie_der,
				shadowOf(((TableRow) tabla.getChildAt(4)).getChildAt(8).getBackground()).getCreatedFromResId());

		// Round 3 is the last with scores, so it is titled as the latest results, and its two
		// matches are joined by a blank line.
		assertEquals("Resultados Jornada 3", text(visor, R.id.titultimajornada));
		assertEquals("CB Xàtiva 74 - 69 CB Alzira\n\nCB Sagunt 58 - 71 CB Gandia", text(visor, R.id.ultimajornada));

		List<String> calendario = texts((ViewGroup) visor.findViewById(R.id.layout_calendario));
		// Four rounds are listed, including round 4, whose matches have no scores yet and show
		// without results.
		assertEquals(4, calendario.size());
		assertEquals("[Jornada 1, CB Alzira 78 - 65 CB Gandia\n\nCB Sagunt 70 - 72 CB Xàtiva]", calendario.get(0));
		assertEquals("[Jornada 4, CB Gandia - CB Alzira\n\nCB Xàtiva - CB Sagunt]", calendario.get(3));

		assertEquals(Arrays.asList("[CB Alzira, Club: Club Bàsquet Alzira]", "[CB Gandia, Club: Club Baloncesto Gandia]",
				"[CB Sagunt, Club: Club Bàsquet Sagunt]", "[CB Xàtiva, Club: Club Baloncesto Xàtiva]"),
				texts((ViewGroup) visor.findViewById(R.id.layout_equipos)));
	}

	@Test
	public void missingPartsAndFailuresShowAnEmptyPage() throws Exception {
		// a group with no teams or rounds yet: its calendar has no round heading
		VisorActivity sinJornadas = group("1112", "111", "11", "1").get();
		// Only the header row remains when the group has no teams.
		assertEquals(1, ((TableLayout) sinJornadas.findViewById(R.id.tabla)).getChildCount());
		assertEquals(0, ((ViewGroup) sinJornadas.findViewById(R.id.layout_calendario)).getChildCount());

		// a page with none of the three tabs, then no server at all
		for (String page : new String[] { server.url() + "/otra.html", nothingListening() }) {
			// Either a page without the tabs or no server must leave every part empty, header row
			// included, and still hide the progress bar.
			CommonUtilities.FEDERATION_URL = page;
			VisorActivity visor = group("1111", "111", "11", "1").get();
			assertEquals(View.GONE, visor.findViewById(R.id.progressBar1).getVisibility());
			assertEquals(0, ((TableLayout) visor.findViewById(R.id.tabla)).getChildCount());
			assertEquals("", text(visor, R.id.ultimajornada));
			assertEquals(0, ((ViewGroup) visor.findViewById(R.id.layout_calendario)).getChildCount());
			assertEquals(0, ((ViewGroup) visor.findViewById(R.id.layout_equipos)).getChildCount());
		}
		// At least the unreachable server ends in the connection-error alert.
		assertEquals("Error de Conexión", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// rotated without a connection
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		ActivityController<VisorActivity> offline = group("1111", "111", "11", "1");
		Configuration config = new Configuration(offline.get().getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The screen started offline, so neither the first start nor the rebuild after rotation
		// fills the table.
		offline.configurationChange(config);
		assertEquals(0, ((TableLayout) offline.get().findViewById(R.id.tabla)).getChildCount());
	}

	@Test
	public void tabsShowOnlyTheirLayoutAndSelectTheirIcon() {
		VisorActivity visor = group("1111", "111", "11", "1").get();
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3 };
		int[] layouts = { R.id.layout_clasificacion, R.id.layout_calendario, R.id.layout_equipos };
		int[] images = { R.id.imageClas, R.id.imageCal, R.id.imageEquipos };
		int[][] icons = { { R.drawable.clas, R.drawable.clas_sel }, { R.drawable.cal, R.drawable.cal_sel },
				{ R.drawable.equipos, R.drawable.equipos_sel } };
		// Reverse order means every tab, the first included, is reached from another one.
		for (int tab : new int[] { 2, 1, 0 }) {
			visor.findViewById(buttons[tab]).performClick();
			for (int i = 0; i < 3; i++) {
				// Exactly one layout is visible and only its icon uses the selected variant,
				// icons[i][1].
				assertEquals(i == tab ? View.VISIBLE : View.GONE, visor.findViewById(layouts[i]).getVisibility());
				assertEquals(icons[i][i == tab ? 1 : 0], drawable(visor, images[i]));
			}
		}
	}

	@Test
	public void rotationRebuildsTheTableOnceWithItsTextSize() {
		ActivityController<VisorActivity> controller = group("1111", "111", "11", "1");
		// tabla is fetched once, so the asserts pass only if the activity keeps this view across
		// the change; five rows, not ten, show the rows were replaced rather than added.
		TableLayout tabla = (TableLayout) controller.get().findViewById(R.id.tabla);
		Configuration config = new Configuration(controller.get().getResources().getConfiguration());
		for (int orientation : new int[] { Configuration.ORIENTATION_LANDSCAPE, Configuration.ORIENTATION_PORTRAIT }) {
			config.orientation = orientation;
			controller.configurationChange(config);
			assertEquals(5, tabla.getChildCount());
			// Cell text is 12sp in landscape and 7sp in portrait, converted to pixels with the
			// display metrics for the compare.
			float sp = orientation == Configuration.ORIENTATION_LANDSCAPE ? 12 : 7;
			assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, tabla.getResources().getDisplayMetrics()),
					((TextView) ((TableRow) tabla.getChildAt(1)).getChildAt(1)).getTextSize(), 0.01);
		}
	}

	@Test
	public void starSavesTheGroupOnceAndShowsItSaved() {
		VisorActivity visor = group("1111", "111", "11", "1").get();
		assertEquals(R.drawable.fav, drawable(visor, R.id.imageFav));
		visor.findViewById(R.id.button4).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Guardar como:", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		((EditText) dialog.findViewById(R.id.editText1)).setText("Liga A");
		dialog.findViewById(R.id.dialogButtonOK).performClick();

		// After OK the four ids are stored under the typed name as an array: Liga A_size is 4 and
		// Liga A_0 to Liga A_3 hold group, category, competition and type.
		assertEquals("Guardado", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		SharedPreferences prefs = visor.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
		assertEquals(4, prefs.getInt("Liga A_size", 0));
		assertEquals(Arrays.asList("1111", "111", "11", "1"), Arrays.asList(prefs.getString("Liga A_0", null),
				prefs.getString("Liga A_1", null), prefs.getString("Liga A_2", null), prefs.getString("Liga A_3", null)));

		// A new screen for the same group finds it saved and shows the selected star; a further
		// click opens no new dialog, so the latest dialog is still the first.
		VisorActivity again = group("1111", "111", "11", "1").get();
		assertEquals(R.drawable.fav_sel, drawable(again, R.id.imageFav));
		again.findViewById(R.id.button4).performClick();
		assertTrue(ShadowDialog.getLatestDialog() == dialog);
	}

	@Test
	public void favouritesOpenAndDeleteWhatTheGroupPageSaved() throws Exception {
		VisorActivity visor = group("1111", "111", "11", "1").get();
		// saveArray is called directly to store two favourites without going through the dialog.
		visor.saveArray(new String[] { "1111", "111", "11", "1" }, "Liga A", visor);
		visor.saveArray(new String[] { "1211", "121", "12", "1" }, "Liga F", visor);

		FavoritosActivity favoritos = Robolectric.buildActivity(FavoritosActivity.class).setup().get();
		ListView list = (ListView) favoritos.findViewById(R.id.list);
		List<String> names = rows(list);
		// Favourite names come first in any order, so they are compared as a set; the delete entry
		// follows them.
		assertEquals(new HashSet<String>(Arrays.asList("Liga A", "Liga F")), new HashSet<String>(names.subList(0, 2)));
		assertEquals("Borrar Favorito", names.get(2));

		click(list, names.indexOf("Liga F"));
		// The started intent is opened as its own screen; Liga F's ids lead to another group,
		// whose first row is checked.
		Activity opened = show(shadowOf(favoritos).getNextStartedActivity());
		assertEquals("[1, CB Alacant, 2, 2, 0, 134, 130, 4, G2]",
				texts((TableRow) ((TableLayout) opened.findViewById(R.id.tabla)).getChildAt(1)).toString());

		click(list, 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView alertList = (ListView) dialog.findViewById(R.id.list_alert);
		// The delete dialog lists the same favourite names in the same order as the screen.
		assertEquals(names.subList(0, 2), rows(alertList));
		click(alertList, names.indexOf("Liga A"));
		assertEquals("Borrado", ShadowToast.getTextOfLatestToast());
		// Deleting finishes this screen and starts a fresh one, which lists only what is left.
		assertTrue(favoritos.isFinishing());

		Activity after = show(shadowOf(favoritos).getNextStartedActivity());
		assertEquals(Arrays.asList("Liga F", "Borrar Favorito"), rows((ListView) after.findViewById(R.id.list)));
	}
}
