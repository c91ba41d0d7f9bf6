/*
 * Adapts a list of string maps to list_row views; the list passed in is kept by reference and
 * indexed directly, so row positions follow its order.
 */
package com.selmefen.resyclas;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the list screens: "titulo" is shown in title, "id" is kept in duration, where the
 * screens read it back on a click.
 */
public class LazyAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		data = d;
		inflater = a.getLayoutInflater();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id; MainActivity's click listener works from positions too.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Inflates only when the list offers no recycled row; a recycled row keeps its layout and
		// just gets new texts below.
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row, parent, false);

		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView duration = (TextView) vi.findViewById(R.id.duration);

		HashMap<String, String> item = data.get(position);
		title.setText(item.get("titulo"));
		duration.setText(item.get("id"));
		return vi;
	}
}
