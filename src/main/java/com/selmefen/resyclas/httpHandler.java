/*
 * Posts one form field named "url", whose value is fixed at construction, to a given address, and
 * returns the response body as text, or "error" if anything throws.
 */
package com.selmefen.resyclas;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class httpHandler
{
String POST;        //value sent in the "url" form field
	
	public httpHandler(String post){
		POST=post;
	}
	
public String post(String posturl)
    {
		// The fallback returned on any exception; a server body that is literally "error" cannot
		// be told apart from a failure.
		String s="error";
		try 
		{
			HttpClient httpclient = new DefaultHttpClient();
		    HttpPost httppost = new HttpPost(posturl);		    
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
		    params.add(new BasicNameValuePair("url", POST));
		     
		     
		    // UrlEncodedFormEntity sends the field as application/x-www-form-urlencoded, encoding
		    // characters such as "&" and "=" in the value.
		    httppost.setEntity(new UrlEncodedFormEntity(params));
		    HttpResponse resp = httpclient.execute(httppost);
			HttpEntity ent = resp.getEntity();
			s = EntityUtils.toString(ent);
		}
		catch (Exception e) {
		    // on any failure the result stays "error"
		}
		return(s);
    }
}
