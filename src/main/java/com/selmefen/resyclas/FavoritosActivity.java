/*
 * Shows the favourites saved in the "preferencename" SharedPreferences and opens VisorActivity
 * with a favourite's stored values. Each favourite is a set of keys: name_size, name_0, name_1 and
 * so on, plus name_borrar once it has been deleted. onCreate derives the names from the key
 * prefixes, drops the deleted ones, and lists the rest with a final "Borrar Favorito" row. That
 * row opens a dialog listing the same names. Picking one calls BorrarPref, which writes the
 * deletion marker and restarts the activity so the list is rebuilt.
 */
package com.selmefen.resyclas;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritosActivity extends Activity implements View.OnClickListener{
	private ListView list;
	private LazyAdapter adapter;
	 ConnectionDetector cd;
	private String  serie_actual,id_categoria,id,temporada;
	String json_res;
	String[] series;
	EditText hodorText1,hodorText2;

	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();

	// Asyntask
	AsyncTask<Void, Void, Void> mRegisterTask;

	// UI elements
	TextView lblMessage;
	public static String name;
	public static String email;
	ProgressDialog pDialog;
	ProgressBar pBar;
	
	/**
	 * Dialog and main-list click positions both index this list, so its order must match lista and
	 * lista_alert.
	 */
	List<String> allfavs;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		
		
		
		
		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(FavoritosActivity.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		} else {

			SharedPreferences prefs = getSharedPreferences("preferencename", MODE_PRIVATE);
			Map<String, ?> keys = prefs.getAll();
			allfavs = new ArrayList<String>();
			ArrayList<String> borrar = new ArrayList<String>();

			// Favourite names are the key prefixes before "_"; "_borrar" keys mark deleted ones
			for(Map.Entry<String,?> entry : keys.entrySet()){
				System.out.println(entry.getKey() + ": " + entry.getValue().toString());
				// The name is the text before the first "_", e.g. "Liga_0" and "Liga_size" both
				// give "Liga"; a name that itself contains "_" is cut at that point.
				String[] keyfav = entry.getKey().split("_");

				if(!allfavs.contains(keyfav[0])){
					allfavs.add(keyfav[0]);					
				}
				// Any key containing "borrar" marks its prefix as deleted, whatever else the key
				// holds.
				if(entry.getKey().contains("borrar")){
					borrar.add(keyfav[0]);					
				}
			}
			
			// A removal shifts later items left, so i-- makes the loop re-check the same index.
			// E.g. allfavs [A,B,C] with borrar [B]: at i=1 B is removed, i drops to 0, then the
			// loop moves it to 1, which now holds C.
			for(int i = 0;i < allfavs.size();i++){
				for(int j = 0; j< borrar.size();j++){
					if(allfavs.get(i).equals(borrar.get(j))){
						allfavs.remove(i);
						i--;
						break;
					}
				}

			}

			ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();

			final ArrayList<HashMap<String, String>> lista_alert = new ArrayList<HashMap<String, String>>();



			List<String> temporadas = new ArrayList<String>();
			for (int i = 0; i < allfavs.size(); i++) {

				HashMap<String, String> map = new HashMap<String, String>();
				// allfavs is already distinct, so every name is added, which keeps lista and
				// lista_alert in the same order as allfavs.
				if (!temporadas.contains(allfavs.get(i))) {
					temporadas.add(allfavs.get(i));

					map.put("titulo", allfavs.get(i));
					lista.add(map);
					lista_alert.add(map);
				}	
			}
			// The delete row goes only into lista, as its last item; the dialog list holds just
			// the real favourites.
			HashMap<String, String> map = new HashMap<String, String>();
			temporadas.add("Borrar Favorito");
			map.put("titulo", "Borrar Favorito");
			lista.add(map);
			

			list = (ListView) findViewById(R.id.list);

			// getting listview itemclick
			
			
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					
					// The last position is always the "Borrar Favorito" row, so every other
					// position maps one-to-one onto allfavs.
					if(position!=lista.size()-1){
					Intent i = new Intent(getApplicationContext(),
							VisorActivity.class);

					// Needs at least four stored values; the order grupo, categoria, competicion,
					// tipo matches the extras Grupos2Activity sends to VisorActivity.
					String[] valores = loadArray(allfavs.get(position),FavoritosActivity.this);
					i.putExtra("grupo",valores[0]);
					i.putExtra("categoria",valores[1]);
					i.putExtra("competicion",valores[2]);
					i.putExtra("tipo",valores[3]);
					startActivity(i);
					}else{
						final Dialog dialog = new Dialog(FavoritosActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        
		                dialog.setContentView(R.layout.alert_fav_borrar);
		 
		                // set the custom dialog components - list and text
		                dialog.show();
		                ListView list_alert = (ListView) dialog.findViewById(R.id.list_alert);
		                LazyAdapter adapter_alert = new LazyAdapter(FavoritosActivity.this, lista_alert);
		                list_alert.setAdapter(adapter_alert);
		                TextView text = (TextView) dialog.findViewById(R.id.text);
		                text.setText("Borrar");
		                list_alert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
								

								dialog.dismiss();
								// Dialog positions match allfavs because lista_alert was built
								// from it in the same order.
								BorrarPref(allfavs.get(position), FavoritosActivity.this);
								
							}
						});
						
						
					}
					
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
	public String[] loadArray(String arrayName, Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
		// A missing "_size" key gives 0 and so an empty array.
		int size = prefs.getInt(arrayName + "_size", 0);
		String array[] = new String[size];
		for (int i = 0; i < size; i++) {
			// When the name carries the deletion marker, no value is read and every slot stays
			// null, though the array keeps its full size.
			if(!prefs.getString(arrayName + "_borrar", "").contains("borrar")){
			array[i] = prefs.getString(arrayName + "_" + i, null);
			}
		}
		return array;
	}
	
	public void BorrarPref(String name,Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Deletion only adds a marker key; the stored values stay in the preferences and are
		// filtered out by onCreate.
		editor.putString(name + "_borrar", "borrar");
		CharSequence text = "Borrado";
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(this, text, duration);
		toast.show();
		// commit() writes synchronously, so the marker is already saved when the restarted
		// activity reads the preferences.
		editor.commit();
		// Finishing and relaunching with the same Intent reruns onCreate, which rebuilds the list
		// without the deleted name.
		Intent intent = getIntent();
		finish();
		startActivity(intent);
		
	}

}
