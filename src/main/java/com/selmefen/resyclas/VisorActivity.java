/*
 * Shows one competition group's standings, round calendar and team list by posting the group,
 * category, competition and type from the launching intent as a form to
 * CommonUtilities.FEDERATION_URL. The reply is scraped with Jsoup on a background AsyncTask, and
 * the views for the three tabs are built on the UI thread. Three bottom buttons switch which of
 * the three layouts is visible. A fourth button saves the four parameters as a named favourite in
 * SharedPreferences, using a name_size / name_i key scheme shared by saveArray, loadArray and
 * comprobarArray. Standings rows come from a flat list of cell texts read in blocks of ten. They
 * are rebuilt at a larger text size in landscape, but only after httpAsync has been reset to null.
 */
package com.selmefen.resyclas;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.tkimoqo.qqimayx156511.AdListener;
import com.tkimoqo.qqimayx156511.MA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The activity is also the ad callback listener. The class-level onClick is empty: each bottom
 * button gets its own anonymous listener in onCreate.
 */
public class VisorActivity extends Activity implements OnClickListener,AdListener{
	
	/**
	 * Checked only once, in onCreate. When there is no connection, only an alert is shown and no
	 * extras, listeners or load are set up.
	 */
	ConnectionDetector cd;
	String json_res;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Non-null from the moment the load task is created until its onPostExecute finishes.
	 * onConfigurationChanged reads it as a "still loading" flag.
	 */
	private AsyncTask<Void, Void, Void> httpAsync;
	String[] tokens2;
	Resources rs;
    private AdListener.AdType adtype;
	public static String name;
    public static String email;
    /**
     * Flat list of every td text in the standings tab, in document order. agregarFilasTabla reads
     * it in blocks of ten per row.
     */
    ArrayList<String> clasificacion = new ArrayList<String>();
	/**
	 * Parallel to Partidos: index i holds the title of round i, and Partidos holds that round's
	 * match HTML. Both are replaced together in the background task.
	 */
	ArrayList<String> Jornadas = new ArrayList<String>();
	ArrayList<String> Partidos;
	AsyncTask<Void, Void, Void> mRegisterTask;
	TextView lblMessage;
	TableLayout cabecera;
	TableLayout tabla;
	ProgressDialog pd;
    ProgressDialog pDialog;
    ProgressBar pBar;
    private int MAX_FILAS=10;
    EditText hodorText1;
    EditText hodorText2;
    /**
     * grupo, categoria, competicion and tipo come from the intent extras. They are posted as the
     * form fields and saved, in that order, as a favourite.
     */
    private String grupo;
    private String categoria;
    private String competicion;
    private String tipo;
    private ProgressDialog mProgressDialog;
    /**
     * True when grupo is not among the saved favourites. The favourite dialog is only shown while
     * this is true.
     */
    private boolean fav_boolean;
    /**
     * layoutFila, layoutId and layoutTexto are created in the background task before any row is
     * built. Every cell shares layoutTexto, whose weight of 1.0 splits spare row width among the
     * columns.
     */
    TableRow.LayoutParams layoutFila;
    TableRow.LayoutParams layoutId;
    TableRow.LayoutParams layoutTexto;
    String[] series;
    static MA air;

    /**
     * Without a connection, only the alert is shown. Otherwise it reads the four extras, marks the
     * favourite icon, wires the tab and favourite buttons, shows the standings tab and starts the
     * scrape.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_reproductor);
        cd=new ConnectionDetector(getApplicationContext());
        if (!cd.isConnectingToInternet())
           {
        	alert.showAlertDialog(VisorActivity.this,"Internet Connection Error","Please connect to working Internet connection and restart", false);
           }
        else
        {
	        air = new MA(this, this, true);
	        air.callSmartWallAd();

        	Intent iin= getIntent();
		    // All four extras are read without checks, so the launching intent is expected to
		    // carry every one of them.
		    Bundle b = iin.getExtras();
		    grupo = b.getString("grupo");
		    categoria = b.getString("categoria");
		    competicion = b.getString("competicion");
		    tipo = b.getString("tipo");
			final LinearLayout layout_clasificacion = (LinearLayout) findViewById(R.id.layout_clasificacion);
			final LinearLayout layout_cal = (LinearLayout) findViewById(R.id.layout_calendario);
			final LinearLayout layout_equipos = (LinearLayout) findViewById(R.id.layout_equipos);
			pBar = (ProgressBar) findViewById(R.id.progressBar1);
			ImageView imageClas = ((ImageView)findViewById(R.id.imageClas));//cambia los colores de los iconos de abajo
	   		imageClas.setImageDrawable(getResources().getDrawable(R.drawable.clas_sel));
	   		// Must run after grupo is read, because it compares saved favourites against grupo. It
	   		// also needs setContentView to have run, since it looks up imageFav.
	   		comprobarArray();
	   		
			// Each tab button follows the same pattern: its own icon gets the _sel drawable, the
			// other two get plain ones, and its layout is shown while the other two are set to
			// GONE.
			LinearLayout clas = (LinearLayout)findViewById(R.id.button1);
			clas.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
						ImageView imageClas = ((ImageView)findViewById(R.id.imageClas));
				   		imageClas.setImageDrawable(getResources().getDrawable(R.drawable.clas_sel));
				   		ImageView imageCal = ((ImageView)findViewById(R.id.imageCal));
				   		imageCal.setImageDrawable(getResources().getDrawable(R.drawable.cal));
				   		ImageView imageEquipos = ((ImageView)findViewById(R.id.imageEquipos));
				   		imageEquipos.setImageDrawable(getResources().getDrawable(R.drawable.equipos));
				   		layout_cal.setVisibility(View.GONE);
				   		layout_equipos.setVisibility(View.GONE);
				   		layout_clasificacion.setVisibility(View.VISIBLE);
				}
			});

			LinearLayout cal = (LinearLayout)findViewById(R.id.button2);
			cal.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
						ImageView imageClas = ((ImageView)findViewById(R.id.imageClas));
				   		imageClas.setImageDrawable(getResources().getDrawable(R.drawable.clas));
				   		ImageView imageCal = ((ImageView)findViewById(R.id.imageCal));
				   		imageCal.setImageDrawable(getResources().getDrawable(R.drawable.cal_sel));
				   		ImageView imageEquipos = ((ImageView)findViewById(R.id.imageEquipos));
				   		imageEquipos.setImageDrawable(getResources().getDrawable(R.drawable.equipos));
				   		layout_cal.setVisibility(View.VISIBLE);
				   		layout_equipos.setVisibility(View.GONE);
				   		layout_clasificacion.setVisibility(View.GONE);
				}
			});
			LinearLayout equipos = (LinearLayout)findViewById(R.id.button3);
			equipos.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
						ImageView imageClas = ((ImageView)findViewById(R.id.imageClas));
				   		imageClas.setImageDrawable(getResources().getDrawable(R.drawable.clas));
				   		ImageView imageCal = ((ImageView)findViewById(R.id.imageCal));
				   		imageCal.setImageDrawable(getResources().getDrawable(R.drawable.cal));
				   		ImageView imageEquipos = ((ImageView)findViewById(R.id.imageEquipos));
				   		imageEquipos.setImageDrawable(getResources().getDrawable(R.drawable.equipos_sel));
				   		layout_cal.setVisibility(View.GONE);
				   		layout_equipos.setVisibility(View.VISIBLE);
				   		layout_clasificacion.setVisibility(View.GONE);
				}
			});
			
			LinearLayout fav = (LinearLayout)findViewById(R.id.button4);
			 fav.setOnClickListener(new View.OnClickListener() {
				 
	            public void onClick(View v) {
	 
	                // The dialog is built on every click but shown only when fav_boolean is true.
	                // Otherwise the click does nothing visible.
	                final Dialog dialog = new Dialog(VisorActivity.this);
	                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	                dialog.setContentView(R.layout.alert_fav);
	                TextView txtAyuda = (TextView) dialog.findViewById(R.id.text);
	                txtAyuda.setText("Guardar como:");

	                Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
	                dialogButton.setOnClickListener(new OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	EditText edittext = (EditText) dialog.findViewById(R.id.editText1);
	                    	// grupo must stay at index 0: comprobarArray finds saved groups
	                    	// through keys ending in "_0".
	                    	String[] array = {grupo,categoria,competicion,tipo};
	                        String arrayName = edittext.getText().toString();
	                        // Saving does not change fav_boolean or the star icon; those are only
	                        // set by comprobarArray during onCreate.
	                        saveArray(array, arrayName, VisorActivity.this);
	                        dialog.dismiss();
	                    }
	                });
	                if(fav_boolean){
	                dialog.show();}
	            }
	         });
	 
				// The standings tab is the one shown first, matching the clas_sel icon set above.
				layout_clasificacion.setVisibility(View.VISIBLE);
				layout_cal.setVisibility(View.GONE);
				layout_equipos.setVisibility(View.GONE);
		     // doInBackground does the network request and parsing and stores results in fields.
		     // onPostExecute then turns those fields into views on the UI thread.
		     httpAsync = new AsyncTask<Void, Void, Void>() {
    		
				// ul, tit_ultima and equipos_txt start empty, so a page without the matching tab
				// leaves those areas blank instead of null.
				private String ul = "";
				private String tit_ultima = "";
				private String equipos_txt = "";
				private boolean error_conexion;
		    	private TextView ultima_jornada_txt;
		    	private TextView tit_ultima_jornada_txt;
		    	
	    		@Override
		    	protected Void doInBackground(Void... params) {
	    			

		    		HttpClient httpclient = new DefaultHttpClient();
			  	    // specify the URL you want to post to
			  	    HttpPost httppost = new HttpPost(CommonUtilities.FEDERATION_URL);
			  	    // Every request sends a fixed desktop-browser User-Agent header.
			  	    httppost.setHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_9_3) AppleWebKit/537.75.14 (KHTML, like Gecko) Version/7.0.3 Safari/7046A194A");
			    	try {
			  	        // Add your data
			  	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
			  	        nameValuePairs.add(new BasicNameValuePair("Tipo", tipo));
			  	        nameValuePairs.add(new BasicNameValuePair("Competicion", competicion));
			  	        nameValuePairs.add(new BasicNameValuePair("Categoria", categoria));
			  	        nameValuePairs.add(new BasicNameValuePair("Grupo", grupo));
			  	        
			  	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			  	        // Execute HTTP Post Request
				  	    HttpResponse response = httpclient.execute(httppost);
				  	  HttpEntity entity = response.getEntity();
			          // The whole body is read into a string and then parsed as one HTML document.
			          Document doc = Jsoup.parse(EntityUtils.toString(entity));
					  // Each page tab is a div.jwts_tabbertab, chosen by words in its text. The
					  // three checks are separate ifs, so one tab whose text matches several
					  // headings feeds several sections.
					  Elements elements = doc.select("div.jwts_tabbertab");
			          for (Element div : elements) {
			        	  // A new list replaces the old one, so only the last matching tab's cells
			        	  // are kept.
			        	  if( div.text().indexOf("Resultados y Clasificación")!=-1){
			        		  Elements tds = div.select("td");
			        		  clasificacion = new ArrayList<String>();
			        		  for (Element td : tds) {
			        			  clasificacion.add(td.text());
			        		  }
			        		  // Each div.segmento-gris overwrites ul and tit_ultima, so the last
			        		  // block in the tab is the one shown.
			        		  Elements clas = div.select("div.segmento-gris");
			        		  for (Element ult : clas) {
			        			  String jor = ult.toString();
			        			  System.out.println("ULTIMA"+jor);
			        			   try {
			        				   // If "\">Resultados" is absent, indexOf returns -1 and
			        				   // substring throws. The catch below then swaps in the "no
			        				   // standings yet" text. The same happens if "</strong>"
			        				   // comes before "Resultados".
			        				   String text_html = jor.substring(jor.indexOf("\">Resultados"));
			        				   text_html = Html.fromHtml(text_html).toString();
			        				   // Example: for <strong id="a">Resultados Jornada
			        				   // 5</strong>A-B 2-1<br />\n<hr />C-D, tit_ultima is
			        				   // "Resultados Jornada 5". ul then becomes </strong>A-B
			        				   // 2-1<br /><br />C-D<br />.
			        				   tit_ultima = jor.substring(jor.indexOf("Resultados"), jor.indexOf("</strong>"));
			        				   // ul starts at "Resultados", and every occurrence of the
			        				   // title text is removed from it.
			        				   ul = jor.substring(jor.indexOf("Resultados")).replace(tit_ultima, "");
			        				   ul = ul.replace("<br />", "");
			        				   ul = ul.replace("\n", "");
			        				   // Source line breaks are dropped first, so the only breaks
			        				   // left are a blank line in place of each rule, plus one
			        				   // trailing break.
			        				   ul = ul.replace("<hr />", "<br /><br />");
			        				   ul=ul+("<br />");
			        			   }catch(Exception err){
			        				   // Any failure while slicing sets both the title and the
			        				   // body to the same fallback message.
			        				   tit_ultima="Aún no hay clasificación";
						        	   ul="Aún no hay clasificación";
			        			   }
			        			   
			        		  }
						          
			        		  
			        	  }
			        	  // Calendar tab: its HTML is split into rounds, each headed by a <strong
			        	  // id=...> element.
			        	  if( div.text().indexOf("Calendario")!=-1){
			        		  String txt = "";
			        		  // Only the first matching div is read
			        		  Iterator<Element> calendarios = div.select("div").iterator();
			        		  if (calendarios.hasNext()) {
			        			  Element calendario = calendarios.next();
			        			  txt = txt + calendario.toString();
			        			  // The calendar text starts at the first `">Jornada`. Everything
			        			  // before it is discarded; without one there are no rounds.
			        			  String text_html = txt.indexOf("\">Jornada")!=-1 ? txt.substring(txt.indexOf("\">Jornada")) : "";
			        			  // Example: "\">Jornada 1</strong>A-B<strong id=\"j2\">Jornada
			        			  // 2</strong>C-D" splits into "\">Jornada 1</strong>A-B" and
			        			  // "=\"j2\">Jornada 2</strong>C-D".
			        			  String [] ul = text_html.split("<strong id");
			        			  Jornadas =  new ArrayList<String>();
			        			  Partidos =  new ArrayList<String>();
			        			  for(int u = 0 ; u<ul.length; u++){
			        				  // Pieces with no "Jornada" text are skipped, so the lists
			        				  // only get entries for real rounds.
			        				  if(ul[u].indexOf("Jornada")!=-1){
			        					String [] ul2 = ul[u].split("</strong>");
			        					String Jornada =  ul2[0];
			        					 // The title is the text after the first "\">". For
			        					 // example, "=\"j2\">Jornada 2" gives "Jornada 2".
			        					 String Jornada_tit [] = Jornada.split("\">");
			        					 // The match HTML is the piece with the heading removed,
			        					 // leaving for example "</strong>C-D" before the same
			        					 // line-break handling used for the last results.
			        					 String Partido = ul[u].replace(ul2[0], "");
			        					 Partido = Partido.replace("<br />", "");
			        					 Partido = Partido.replace("\n", "");
			        					 Partido = Partido.replace("<hr />", "<br /><br />");
			        					 Partido=Partido+("<br />");
			        					 // Added in the same step so index i of Jornadas and
			        					 // Partidos always refer to the same round.
			        					 Jornadas.add(Jornada_tit[1]);
			        					 Partidos.add(Partido);
			        				  }
			        			  }
			        		  }
 
			        	  }
			        	  // Teams tab: joins the HTML of every div#pagina whose text contains
			        	  // "Club:". onPostExecute later splits it by <h2>.
			        	  if( div.text().indexOf("Equipos")!=-1){
			        		  equipos_txt = "";
			        		  Elements equipos = div.select("div#pagina");
			       			  for (Element eqs : equipos) { 
			       				if(eqs.text().indexOf("Club:")!=-1){
			       				  equipos_txt = equipos_txt + eqs.toString();}
			       			  }
			       			 
			        	  }
			          }
			    	} catch (ClientProtocolException e) {
			    		// On a network failure, parsing stops and the fields keep what they held
			    		// before. Empty strings and empty lists produce no cards and no table
			    		// rows.
			    		error_conexion = true;
			  	    } catch (IOException e) {
			    		error_conexion = true;
			  	    }
		    		
		    		// tabla and the shared layout params are set here even after an error.
		    		// onPostExecute needs them, and a non-null tabla lets onConfigurationChanged
		    		// rebuild rows.
		    		tabla = (TableLayout) findViewById(R.id.tabla);
					layoutFila = new TableRow.LayoutParams(
							TableRow.LayoutParams.FILL_PARENT,
							TableRow.LayoutParams.FILL_PARENT);
					layoutId = new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
					layoutTexto = new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.FILL_PARENT, 1.0f);
					
					
		    		return null;}
		    	
	    		// Runs on the UI thread, so it is the only place the scraped data is turned into
	    		// views.
	    		protected void onPostExecute(Void result) {
		    		pBar.setVisibility(View.GONE);
		    		// The alert does not stop the method: the views are still filled with whatever
		    		// data the fields hold.
		    		if(error_conexion){
		    			alert.showAlertDialog(VisorActivity.this, "Error de Conexión", "Comprueba tu conexión.", false);
		    		}
		    		ultima_jornada_txt = ((TextView)findViewById(R.id.ultimajornada));
		    		// ul is stored as HTML, so it goes through Html.fromHtml to render its line
		    		// breaks.
		    		ultima_jornada_txt.setText(Html.fromHtml(ul));
		    		tit_ultima_jornada_txt = ((TextView)findViewById(R.id.titultimajornada));
		    		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);  
	    			llp1.setMargins(10, 0, 0, 0);
	    			ultima_jornada_txt.setLayoutParams(llp1);
	    			tit_ultima_jornada_txt.setText(" "+Html.fromHtml(tit_ultima));
	    			// The first build always uses the small 7sp portrait size, whatever the
	    			// current orientation.
	    			agregarFilasTabla(false);
	    			LinearLayout lcal = (LinearLayout) findViewById(R.id.layout_calendario);
	    			 // One card per round: a white bold title on border_cap, then the matches in
	    			 // black with a 10px left and top margin. Each card has a 10px bottom margin
	    			 // in layout_calendario.
	    			 for( int i = 0; i < Jornadas.size() ; i++ ){
	    				 System.out.println(Jornadas.size());
	    				 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    		    	 layoutParams.setMargins(0, 0, 0, 10);
	    		    	 LinearLayout ljor = new LinearLayout(VisorActivity.this);
	    	    	     ljor.setOrientation(LinearLayout.VERTICAL);
	    	    	     TextView jor = new TextView(VisorActivity.this); 
	    	    	     jor.setText(" "+ Html.fromHtml(Jornadas.get(i)) ); 
	    	    	     jor.setTextColor(Color.parseColor("#FFFFFF"));
	    	    	     jor.setTypeface(null, Typeface.BOLD);
	    	    	     Drawable dr_jor = getResources().getDrawable(R.drawable.border_cap);
	    	    	     jor.setBackgroundDrawable(dr_jor);
		    			 ljor.addView(jor);    			 
	    	    	     TextView par = new TextView(VisorActivity.this); 
	    	    	     LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);  
	    	    	     llp.setMargins(10, 10, 0, 0);
	    	    	     par.setLayoutParams(llp);
	    	    	     par.setText( Html.fromHtml(Partidos.get(i)) ); 
	    	    	     par.setTextColor(Color.parseColor("#000000"));
	    	    	     ljor.addView(par);
	    	    	     Drawable dr = getResources().getDrawable(R.drawable.border);
	    	    	     ljor.setBackgroundDrawable(dr);
	    	    	     lcal.addView(ljor,layoutParams);
	    			 }
	    			 LinearLayout leq = (LinearLayout) findViewById(R.id.layout_equipos);
	    			 // Line breaks are stripped, then the text is split on <h2>. Each piece
	    			 // containing "</h2>" is one team: the text before </h2> is its name and the
	    			 // rest is its body.
	    			 equipos_txt = equipos_txt.replace("<br />", "");
	    			 equipos_txt = equipos_txt.replace("\n", "");
	    			 // Example: "<div id=\"pagina\"><h2>Club A</h2>Club: A" gives "<div
	    			 // id=\"pagina\">" (skipped, no </h2>) and "Club A</h2>Club: A". That yields
	    			 // the name "Club A" and the body "Club: A".
	    			 String [] p = equipos_txt.split("<h2>");
	    			 for( int i = 0; i < p.length ; i++ ){
	    				 if(p[i].indexOf("</h2>")!=-1){
	    				 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		    		     layoutParams.setMargins(0, 0, 0, 10);
		    		       LinearLayout ljor = new LinearLayout(VisorActivity.this);
		    	    	   ljor.setOrientation(LinearLayout.VERTICAL);
		    	    	   TextView jor = new TextView(VisorActivity.this); 
		    	    	   String EQUIPO = p[i].substring(0,p[i].indexOf("</h2>"));
		    	    	   jor.setText(" "+ Html.fromHtml(EQUIPO) ); 
		    	    	   jor.setTextColor(Color.parseColor("#FFFFFF"));
		    	    	   jor.setTypeface(null, Typeface.BOLD);
		    	    	   Drawable dr_jor = getResources().getDrawable(R.drawable.border_cap);
		    	    	   jor.setBackgroundDrawable(dr_jor);
			    		   ljor.addView(jor);    			 
		    	    	   TextView par = new TextView(VisorActivity.this); 
		    	    	   LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);  
		    	    	   llp.setMargins(10, 10, 0, 0);
		    	    	   par.setLayoutParams(llp);
		    	    	   par.setText( " "+Html.fromHtml(p[i].replace(EQUIPO+"</h2>", "")) ); 
		    	    	   par.setTextColor(Color.parseColor("#000000"));
		    	    	   ljor.addView(par);
		    	    	   Drawable dr = getResources().getDrawable(R.drawable.border);
		    	    	   ljor.setBackgroundDrawable(dr);
		    	    	   leq.addView(ljor,layoutParams);
	    				 }
	    			 }
	    			 // Clearing the field marks the load as finished, which lets
	    			 // onConfigurationChanged rebuild the table.
	    			 httpAsync = null;
		    		  }
		    	};
		    	// The three nulls fill the Void varargs, and the task starts once onCreate has
		    	// wired every view.
		    	httpAsync.execute(null, null, null);
	      }            
    }
    /**
     * Gathers the distinct values of every preference key containing "_0". saveArray stores grupo
     * at that index. If the current grupo is among them, it selects the favourite icon and
     * disables the save dialog. Only grupo is compared, not the other three parameters.
     */
    public void comprobarArray(){
    	 SharedPreferences prefs = getSharedPreferences("preferencename",Context.MODE_PRIVATE);
    	 Map<String, ?> keys = prefs.getAll();
    	 List<String> allfavs = new ArrayList<String>();
    	 for(Map.Entry<String,?> entry : keys.entrySet()){
    		  
    		  if(entry.getKey().indexOf("_0")!=-1){
    			  if(!allfavs.contains(entry.getValue().toString())){
    				  allfavs.add(entry.getValue().toString()); 
    			  }
    		  }
    	 }
    	 // Defaults to allowing a save; any matching saved group turns it off.
    	 fav_boolean=true;
    	 for(int i = 0 ; i<allfavs.size();i++){
    		 if(allfavs.get(i).equals(grupo)){
    			 ImageView imageFav = ((ImageView)findViewById(R.id.imageFav));
    		   	 imageFav.setImageDrawable(getResources().getDrawable(R.drawable.fav_sel));
    		   	 fav_boolean=false;
    		 }
    	 }
    }
    /**
     * Stores the array length under arrayName_size and element i under arrayName_i. Saving again
     * under the same name overwrites those keys. The toast appears before commit, whatever its
     * result, and commit's boolean is the return value.
     */
    public boolean saveArray(String[] array, String arrayName, Context mContext) 
    {  
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE); 
        SharedPreferences.Editor editor = prefs.edit();  
        editor.putInt(arrayName + "_size", array.length);  
        for(int i=0;i<array.length;i++)  
            editor.putString(arrayName + "_" + i, array[i]);  
        Toast.makeText(VisorActivity.this, "Guardado",Toast.LENGTH_SHORT).show();
        return editor.commit();  
    }  
    /**
     * Reads back the layout written by saveArray. An unknown name has size 0, giving an empty
     * array, and a missing element comes back as null.
     */
    public String[] loadArray(String arrayName, Context mContext) 
    {  
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);  
        int size = prefs.getInt(arrayName + "_size", 0);  
        String array[] = new String[size];  
        for(int i=0;i<size;i++)  
            array[i] = prefs.getString(arrayName + "_" + i, null);  
        return array;  
    }  


	    /**
	     * Builds one header row of nine labels in the same column order as agregarFilasTabla and
	     * adds it to cabecera. The first column uses layoutId; the rest use the weighted
	     * layoutTexto.
	     */
	    public void agregarCabecera() {
			TableRow fila = new TableRow(this);
			fila.setLayoutParams(layoutFila);
	
			// Centramos los elementos de la cabecera y los añadimos a la fila
			// Y añadimos la fila a la tabla
			TextView txtId = new TextView(this);
			TextView txtNombre = new TextView(this);
			TextView jug = new TextView(this);
			TextView gan = new TextView(this);
			TextView perd = new TextView(this);
			TextView pf = new TextView(this);
			TextView pc = new TextView(this);
			TextView ptos = new TextView(this);
			TextView racha = new TextView(this);
	
			txtId.setText("Pos");
			txtId.setGravity(Gravity.CENTER_HORIZONTAL);
			txtId.setTextAppearance(this, R.style.etiqueta);
			txtId.setBackgroundResource(R.drawable.tabla_celda_cabecera);
			txtId.setLayoutParams(layoutId);
	
			txtNombre.setText("Nombre");
			txtNombre.setGravity(Gravity.CENTER_HORIZONTAL);
			txtNombre.setTextAppearance(this, R.style.etiqueta);
			txtNombre.setBackgroundResource(R.drawable.tabla_celda_cabecera);
			txtNombre.setLayoutParams(layoutTexto);
			
			jug.setText("Jug.");
			jug.setGravity(Gravity.CENTER_HORIZONTAL);
			jug.setTextAppearance(this, R.style.etiqueta);
			jug.setBackgroundResource(R.drawable.tabla_celda_cabecera);
			jug.setLayoutParams(layoutTexto);
			
			gan.setText("Gan.");
			gan.setGravity(Gravity.CENTER_HORIZONTAL);
			gan.setTextAppearance(this, R.style.etiqueta);
			gan.setBackgroundResource(R.drawable.tabla_celda_cabecera);
			gan.setLayoutParams(layoutTexto);
			
			perd.setText("Perd.");
			perd.setGravity(Gravity.CENTER_HORIZONTAL);
			perd.setTextAppearance(this, R.style.etiqueta);
			perd.setBackgroundResource(R.drawable.tabla_celda_cabecera);
			perd.setLayoutParams(layoutTexto);
			
			pf.setText("P.F.");
			pf.setGravity(Gravity.CENTER_HORIZONTAL);
			pf.setTextAppearance(this, R.style.etiqueta);
			pf.setBackgroundResource(R.drawable.tabla_celda_cabecera);
			pf.setLayoutParams(layoutTexto);
			
			pc.setText("P.C.");
			pc.setGravity(Gravity.CENTER_HORIZONTAL);
			pc.setTextAppearance(this, R.style.etiqueta);
			pc.setBackgroundResource(R.drawable.tabla_celda_cabecera);
			pc.setLayoutParams(layoutTexto);
			
			ptos.setText("Ptos.");
			ptos.setGravity(Gravity.CENTER_HORIZONTAL);
			ptos.setTextAppearance(this, R.style.etiqueta);
			ptos.setBackgroundResource(R.drawable.tabla_celda_cabecera);
			ptos.setLayoutParams(layoutTexto);
			
			racha.setText("Racha");
			racha.setGravity(Gravity.CENTER_HORIZONTAL);
			racha.setTextAppearance(this, R.style.etiqueta);
			racha.setBackgroundResource(R.drawable.tabla_celda_cabecera);
			racha.setLayoutParams(layoutTexto);
						
			fila.addView(txtId);
			fila.addView(txtNombre);
			fila.addView(jug);
			fila.addView(gan);
			fila.addView(perd);
			fila.addView(pf);
			fila.addView(pc);
			fila.addView(ptos);
			fila.addView(racha);
			cabecera.addView(fila);
		}

	    /**
	     * Builds clasificacion.size()/10 rows, using integer division: 43 cells give 4 rows, and
	     * the last 3 cells are ignored. Row i shows cells i*10 to i*10+8, so the tenth cell of
	     * each block is never displayed. resize chooses 12sp for landscape or 7sp for portrait.
	     */
	    public void agregarFilasTabla(boolean resize) { 
	            	
	            for (int i = 0; i < (clasificacion.size()/10); i++) { 

	                       TableRow fila = new TableRow(this); 

	                              // Centramos los elementos de la fila y los añadimos a la fila 
	                              TextView txtId = new TextView(this); 
	                              TextView txtNombre = new TextView(this); 
	                              TextView jug = new TextView(this);
	                              TextView gan = new TextView(this);
	            			      TextView perd = new TextView(this);
	            			      TextView pf = new TextView(this);
	            			      TextView pc = new TextView(this);
	            			      TextView ptos = new TextView(this);
	            			      TextView racha = new TextView(this);
		                                  
	                              txtId.setText(clasificacion.get(i*10));
	                              txtId.setGravity(Gravity.CENTER_HORIZONTAL);
	                              txtId.setTextAppearance(this, R.style.etiqueta);
	                              // Row 0 gets the header drawables, with rounded corners on the
	                              // outer columns. The last row gets footer corners on the outer
	                              // columns. With only one row, the i==0 branch wins.
	                              if(i==0){
	                            	  txtId.setBackgroundResource(R.drawable.tabla_celda_cabecera_izq);
	                              }else if(i==(clasificacion.size()/10)-1){
	                            	  txtId.setBackgroundResource(R.drawable.tabla_celda_pie_izq);
	                              }else{
	                            	  txtId.setBackgroundResource(R.drawable.tabla_celda);
	                              }
	                              
	                              // The first column also uses the weighted layoutTexto, unlike
	                              // the header row, which uses layoutId.
	                              txtId.setLayoutParams(layoutTexto); 
	                              // Each cell is kept to one unwrapped line so all rows stay the
	                              // same height.
	                              txtId.setSingleLine();
	                              txtId.setLines(1);
	                              if(resize==true){
									 // The size is set after setTextAppearance, so it overrides
									 // any size that comes from the etiqueta style.
									 txtId.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
								  }else{
									 txtId.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
								  }
	                              
	                              
	                              txtNombre.setText(clasificacion.get(i*10+1)); 
	                              txtNombre.setGravity(Gravity.CENTER_HORIZONTAL);
	                              txtNombre.setTextAppearance(this, R.style.etiqueta);
	                              if(i!=0){
	                            	  txtNombre.setBackgroundResource(R.drawable.tabla_celda);
	                              }else{
	                            	  txtNombre.setBackgroundResource(R.drawable.tabla_celda_cabecera);
	                              }
	                              txtNombre.setLayoutParams(layoutTexto); 
	                              txtNombre.setSingleLine();
	                              txtNombre.setSingleLine();
	                              txtNombre.setLines(1);
	                              if(resize==true){
	            					 txtNombre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	            					  }else{
	            					 txtNombre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
	            					  }
	                              
	                              jug.setText(clasificacion.get(i*10+2)); 
	                              jug.setGravity(Gravity.CENTER_HORIZONTAL);
	                              jug.setTextAppearance(this, R.style.etiqueta);
	                              if(i!=0){
	                            	  jug.setBackgroundResource(R.drawable.tabla_celda);
	                              }else{
	                            	  jug.setBackgroundResource(R.drawable.tabla_celda_cabecera);
	                              }
	                              jug.setLayoutParams(layoutTexto); 
	                              jug.setSingleLine();
	                              jug.setLines(1);
	                              if(resize==true){
		                            	 jug.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		                                  }else{
		                            	 jug.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
		                                  }
	                              
	                              gan.setText(clasificacion.get(i*10+3)); 
	                              gan.setGravity(Gravity.CENTER_HORIZONTAL);
	                              gan.setTextAppearance(this, R.style.etiqueta);
	                              if(i!=0){
	                            	  gan.setBackgroundResource(R.drawable.tabla_celda);
	                              }else{
	                            	  gan.setBackgroundResource(R.drawable.tabla_celda_cabecera);
	                              }
	                              gan.setLayoutParams(layoutTexto); 
	                              gan.setSingleLine();
	                              gan.setLines(1);
	                              if(resize==true){
		                            	 gan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		                                  }else{
		                            	 gan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
		                                  }
	                              
	                              perd.setText(clasificacion.get(i*10+4)); 
	                              perd.setGravity(Gravity.CENTER_HORIZONTAL);
	                              perd.setTextAppearance(this, R.style.etiqueta);
	                              if(i!=0){
	                            	  perd.setBackgroundResource(R.drawable.tabla_celda);
	                              }else{
	                            	  perd.setBackgroundResource(R.drawable.tabla_celda_cabecera);
	                              }
	                              perd.setLayoutParams(layoutTexto); 
	                              perd.setSingleLine();
	                              perd.setLines(1);
	                               if(resize==true){
		                            		   perd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		                                  }else{
		                            	  perd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
		                                  }
	                              
	                              pf.setText(clasificacion.get(i*10+5)); 
	                              pf.setGravity(Gravity.CENTER_HORIZONTAL);
	                              pf.setTextAppearance(this, R.style.etiqueta);
	                              if(i!=0){
	                            	  pf.setBackgroundResource(R.drawable.tabla_celda);
	                              }else{
	                            	  pf.setBackgroundResource(R.drawable.tabla_celda_cabecera);
	                              }
	                              pf.setLayoutParams(layoutTexto); 
	                              pf.setSingleLine();
	                              pf.setLines(1);
	                              if(resize==true){
		                            	pf.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		                                  }else{
		                            	pf.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
		                                  }
	                              
	                              pc.setText(clasificacion.get(i*10+6)); 
	                              pc.setGravity(Gravity.CENTER_HORIZONTAL);
	                              pc.setTextAppearance(this, R.style.etiqueta);
	                              if(i!=0){
	                            	  pc.setBackgroundResource(R.drawable.tabla_celda);
	                              }else{
	                            	  pc.setBackgroundResource(R.drawable.tabla_celda_cabecera);
	                              }
	                              pc.setLayoutParams(layoutTexto); 
	                              pc.setSingleLine();
	                              pc.setLines(1);
	                              if(resize==true){
		                            	pc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		                                  }else{
		                            	pc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
		                                  }
	                              
	                              ptos.setText(clasificacion.get(i*10+7)); 
	                              ptos.setGravity(Gravity.CENTER_HORIZONTAL);
	                              ptos.setTextAppearance(this, R.style.etiqueta);
	                              if(i!=0){
	                            	  ptos.setBackgroundResource(R.drawable.tabla_celda);
	                              }else{
	                            	  ptos.setBackgroundResource(R.drawable.tabla_celda_cabecera);
	                              }
	                              ptos.setLayoutParams(layoutTexto); 
	                              ptos.setSingleLine();
	                              ptos.setLines(1);
	                              if(resize==true){
		                            	 ptos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		                                  }else{
		                            	 ptos.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
		                                  }
	                              
	                              // The ninth visible column reads index i*10+8, which is the last
	                              // cell of the block that gets displayed.
	                              racha.setText(clasificacion.get(i*10+8)); 
	                              racha.setGravity(Gravity.CENTER_HORIZONTAL);
	                              racha.setTextAppearance(this, R.style.etiqueta);
	                              if(i==0){
	                            	  racha.setBackgroundResource(R.drawable.tabla_celda_cabecera_der);
	                              }else if(i==(clasificacion.size()/10)-1){
	                            	  racha.setBackgroundResource(R.drawable.tabla_celda_pie_der);
	                              }else{
	                            	  racha.setBackgroundResource(R.drawable.tabla_celda);
	                              }
	                              racha.setLayoutParams(layoutTexto); 
	                              racha.setSingleLine();
	                              racha.setLines(1);
	                              if(resize==true){
		                            	racha.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		                                  }else{
		                            	racha.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
		                                  }
	                             	 
	                              
	                              fila.addView(txtId); 
	                              fila.addView(txtNombre); 
	                              fila.addView(jug); 
	                              fila.addView(gan); 
	                              fila.addView(perd); 
	                              fila.addView(pf); 
	                              fila.addView(pc); 
	                              fila.addView(ptos); 
	                              fila.addView(racha); 
	                              // Rows are appended after anything already in tabla, so a
	                              // rebuild has to empty the table first.
	                              tabla.addView(fila); 
	                       } 
	            
	            } 

		@Override
		protected void onStart() {
			super.onStart();
		}

		@Override
		public void onSDKIntegrationError(String arg0) {
			
		}

		/**
		 * Ad errors are only printed to standard output.
		 */
		@Override
		public void onAdError(String message) {
			System.out.println(message);
		}

		@Override
		public void onSmartWallAdShowing() {
			
		}

		@Override
		public void onSmartWallAdClosed() {
			
		}

		/**
		 * Whatever adType is reported, it requests the smartwall type. Any exception is printed
		 * and swallowed so the activity keeps running.
		 */
		@Override
		public void onAdCached(AdListener.AdType adType) {
			try{
	            air.showCachedAd(this,AdListener.AdType.smartwall);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void onBackPressed() {
			  super.onBackPressed();
		}
		
		@Override
		public void onClick(View v) {
		}

		@Override
		public void noAdAvailableListener() {
			
		}
		
		/**
		 * Android calls this instead of recreating the activity only for changes the manifest
		 * lists in configChanges. While loading, or before tabla exists, the table is left as it
		 * is.
		 */
		@Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
			   // Rebuilds the table with the text size for the new orientation, once the load has finished
		    if (httpAsync != null || tabla == null) return;
		    if (newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE) {
		    	// The inner while removes every row on its first pass, so the outer for loop stops
		    	// after one iteration. An empty table skips both loops.
		    	for(int x=0;x<tabla.getChildCount();x++){
					while(tabla.getChildCount() > 0) { 
					tabla.removeViewAt(0); 
					} 
				}
		    	// Landscape rebuilds with 12sp text and portrait with 7sp. Any other orientation
		    	// value leaves the table unchanged.
		    	agregarFilasTabla(true);
		    } else if (newConfig.orientation== Configuration.ORIENTATION_PORTRAIT){
		    	for(int x=0;x<tabla.getChildCount();x++){
					while(tabla.getChildCount() > 0) { 
					tabla.removeViewAt(0); 
					} 
				}
		    	agregarFilasTabla(false);
		    }

		}	

		/**
		 * Reports opt-in dialog events as short toasts: one when the dialog appears, and one whose
		 * wording depends on ifAccepted when the result arrives.
		 */
		AdListener.OptinListener listener = new AdListener.OptinListener() {
            @Override
            public void showingDialog() {
                    Toast.makeText(VisorActivity.this, "EULA dialog is showing...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void optinResult(boolean ifAccepted) {
                    if(ifAccepted){
                            Toast.makeText(VisorActivity.this, "You have accepted the EULA.", Toast.LENGTH_SHORT).show();
                    }else{
                            Toast.makeText(VisorActivity.this, "You have not accepted the EULA.", Toast.LENGTH_SHORT).show();
                    }
            }

	};
}
