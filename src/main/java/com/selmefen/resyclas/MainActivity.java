/*
 * Launcher screen listing the competition types. After a connectivity check, an AsyncTask fetches
 * the tree through httpHandler and keeps the raw answer in json_res; onPostExecute parses it on
 * the main thread into rows sorted by name, appends a Favoritos row, and wires clicks to
 * CapitulosActivity with the chosen id, the title and the whole JSON, or to FavoritosActivity.
 */
package com.selmefen.resyclas;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	private ListView list;
	private LazyAdapter adapter;

	ConnectionDetector cd;
	/**
	 * Raw response body: written by the background step, read in onPostExecute and again on every
	 * click.
	 */
	String json_res;
	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();

	// Asyntask
	AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(MainActivity.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		}
		list = (ListView) findViewById(R.id.list);
		mRegisterTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				json_res = new httpHandler(CommonUtilities.FEDERATION_URL)
						.post(CommonUtilities.APP_SERVER_URL + "competiciones.php");
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				final ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();
				try {
					// Each top-level key is an id whose object carries a nombre: key "2" with
					// nombre N becomes a row with titulo N and id "2". An answer such as "error"
					// is not JSON, so parsing throws at once and only the Favoritos row is listed.
					JSONObject jObject = new JSONObject(json_res);
					Iterator<String> iter = jObject.keys();
					while (iter.hasNext()) {
						String key = iter.next();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("titulo", jObject.getJSONObject(key).getString("nombre"));
						map.put("id", key);
						lista.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sorted before Favoritos is appended, so Favoritos stays the last row whatever
				// the names.
				Collections.sort(lista,
						new Comparator<HashMap<String, String>>() {

							public int compare(HashMap<String, String> o1,
									HashMap<String, String> o2) {
								return o1.get("titulo").compareTo(o2.get("titulo"));
							}
						});
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("titulo", "Favoritos");
				lista.add(map);

				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						// The last position is the Favoritos row added after sorting; it has no
						// id, so it opens FavoritosActivity instead.
						if (position == lista.size() - 1) {
							startActivity(new Intent(getApplicationContext(),
									FavoritosActivity.class));
							return;
						}
						Intent i = new Intent(getApplicationContext(),
								CapitulosActivity.class);
						// The id and title are read back from the clicked row's views, where
						// LazyAdapter put them, rather than from lista.
						TextView productName = (TextView) view.findViewById(R.id.title);
						TextView id_vi = (TextView) view.findViewById(R.id.duration);

						i.putExtra("serie_actual", id_vi.getText().toString());
						i.putExtra("temporada", productName.getText().toString());
						i.putExtra("json", json_res);
						startActivity(i);
					}
				});

				adapter = new LazyAdapter(MainActivity.this, lista);
				list.setAdapter(adapter);
			}
		};
		mRegisterTask.execute(null, null, null);
	}
}
