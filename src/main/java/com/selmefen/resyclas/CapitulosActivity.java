/*
 * Lists the categories of one series from a JSON string handed over in the launching Intent, and
 * opens GruposActivity for the chosen one. onCreate first checks connectivity and, if offline,
 * shows an alert and builds no list. Otherwise it reads the extras, walks the series object's
 * child keys, makes one row per distinct "nombre", sorts the rows by title and binds them through
 * LazyAdapter. A click passes the row's key, the series key and the whole JSON to the next screen,
 * so no new download is needed further down.
 */
package com.selmefen.resyclas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CapitulosActivity extends Activity implements View.OnClickListener {
	private ListView list;
	private LazyAdapter adapter;
	
	 ConnectionDetector cd;
	private String serie_actual, temporada;
	String json_res;
	String[] series;
	ProgressBar pBar;
	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();

	// Asyntask
	AsyncTask<Void, Void, Void> mRegisterTask;

	// UI elements
	TextView lblMessage;
	public static String name;
	public static String email;
	ProgressDialog pDialog;

	
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(CapitulosActivity.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		} else {
			Intent iin = getIntent();
			Bundle b = iin.getExtras();
			// getExtras() returning null would throw here, so this screen must be started with the
			// serie_actual, temporada and json extras.
			serie_actual = b.getString("serie_actual");
			temporada = b.getString("temporada");
			// Keeps only the last character, e.g. "Temporada 3" becomes "3"; an empty string would
			// throw StringIndexOutOfBoundsException.
			temporada = Character.toString(temporada.charAt(temporada.length()-1));
			json_res = b.getString("json");
			ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();
			try {
				JSONObject jObject = new JSONObject(json_res);
				List<String> temporadas = new ArrayList<String>();
				JSONObject serie = jObject.getJSONObject(serie_actual);

				Iterator<String> iter = serie.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					// "id" and "nombre" describe the series itself; every other key must map to a
					// child object with its own "nombre", or getJSONObject throws.
					if(!key.equals("id") && !key.equals("nombre")){
					JSONObject categoria = serie.getJSONObject(key);
					HashMap<String, String> map = new HashMap<String, String>();

					// Rows are unique by name: when two keys share a "nombre", only the first one
					// met in the JSONObject's key order gets a row.
					if (!temporadas.contains(categoria.getString("nombre"))) {
						temporadas.add(categoria.getString("nombre"));

						map.put("titulo", categoria.getString("nombre"));
						map.put("id", key);
						lista.add(map);
					}
				}
				}

			} catch (JSONException e) {
				// On a parse error, the rows added before the failure are kept, so the screen may
				// show a partial or empty list.
				e.printStackTrace();

			}

			list = (ListView) findViewById(R.id.list);

			// getting listview itemclick
			Collections.sort(lista,
					new Comparator<HashMap<String, String>>() {

						public int compare(HashMap<String, String> o1,
								HashMap<String, String> o2) {
							String firstValue = o1.get("titulo");
							String secondValue = o2.get("titulo");
							// String.compareTo is case-sensitive, so "Zeta" sorts before "alevin";
							// every row has a "titulo", so neither value is null.
							return firstValue.compareTo(secondValue);
						}
					});
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					Intent i = new Intent(getApplicationContext(),
							GruposActivity.class);

					// The clicked row's key is read back from its R.id.duration TextView, so the
					// adapter must put the map's "id" value into that view.
					TextView id_vi = (TextView) view.findViewById(R.id.duration);
					String id = id_vi.getText().toString();

					i.putExtra("id_categoria", id);
					i.putExtra("serie_actual", serie_actual);
					i.putExtra("json", json_res);
					startActivity(i);
				}
			});

			// Adding menuItems to ListView

			adapter = new LazyAdapter(this, lista);
			list.setAdapter(adapter);

		}
	}

	@Override
	public void onClick(View v) {

	}

}
