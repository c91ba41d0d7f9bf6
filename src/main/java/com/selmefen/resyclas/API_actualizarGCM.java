/*
 * Sends the device's GCM registration id and an e-mail address to the app server's updateGCM.php
 * script on a background thread, and warns the user when the request fails. The constructor only
 * stores the context and the two strings. doInBackground makes the network call and leaves its
 * outcome in the success field, which onPostExecute then reads on the UI thread. A
 * connection-error dialog appears only when that field holds the "ERROR" marker set by the
 * exception handlers.
 */
package com.selmefen.resyclas;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class API_actualizarGCM extends AsyncTask<Integer, Void, String> {

	
	Context activity;
	private String success;
	String regId,mail;
	int param;
	
	public API_actualizarGCM(Context con,String regid,String Cmail){
		activity = con;
		
		mail = Cmail;
		regId = regid;
	}
	
	@Override
	protected void onPreExecute() {
		 
		
	}

	@Override
	protected String doInBackground(Integer... params) {
		try{

			// The task must be started with at least one Integer argument; execute() with none
			// makes params[0] throw.
			param = params[0];
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 3000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);



			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			// Both values go URL-encoded into the query string, so a mail like "a b@x" is sent as
			// "a+b%40x" and the POST body stays empty.
			HttpPost httppost = new HttpPost(CommonUtilities.APP_SERVER_URL + "updateGCM.php?regId="+URLEncoder.encode(regId)+"&mail="+URLEncoder.encode(mail));



			HttpResponse resp1 = httpclient.execute(httppost);
			HttpEntity ent = resp1.getEntity();
			success = EntityUtils.toString(ent);
			// This checks the response text, not the HTTP status code, and it only prints; success
			// keeps the body, so no dialog follows.
			if (success.contains("404")){
                System.out.println("ERROR");
			}
		}
		catch( UnsupportedEncodingException e) {
			e.printStackTrace();
			success="ERROR";
		}
		catch( ClientProtocolException e) {
			e.printStackTrace();

			success="ERROR";
		}
		catch( IOException e) {
			e.printStackTrace();

			success="ERROR";
		}
		

		return success;
	}
	@Override
	protected void onPostExecute(String result) {
		if(success.equals("ERROR"))
        {
		AlertDialogManager alert = new AlertDialogManager();
		alert.showAlertDialog(activity, "Error de Conexión",
				"Comprueba tu conexión.", false);
        }
	}
}
