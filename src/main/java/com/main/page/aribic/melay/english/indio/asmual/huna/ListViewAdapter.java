/*
 * Each entry of the text array becomes one list row, showing that text, the image at the same
 * index of the image array, and a fixed arrow icon. The row count comes only from the text array,
 * and getView inflates a new row on every call. getItem and getItemId return placeholders, so
 * callers work by position.
 */
package com.main.page.aribic.melay.english.indio.asmual.huna;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

public class ListViewAdapter extends BaseAdapter {
	Context context;
	int[] allah_name_list;
	String[] detales;
	LayoutInflater inflater;
	public MediaPlayer mediaPlayer;
	boolean playing;

	public ListViewAdapter(Context context, String[] names,
			int[] images) {

		this.context = context;

		this.detales = names;
		this.allah_name_list = images;
	}

	@Override
	public int getCount() {
		// The image array must be at least this long, or getView throws
		// ArrayIndexOutOfBoundsException past its end.
		return detales.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is built each time, so no values linger from an earlier row.
		View itemView = inflater.inflate(R.layout.listview_item, parent, false);

		TextView detal = (TextView) itemView.findViewById(R.id.detal);
		ImageView allah_name = (ImageView) itemView.findViewById(R.id.name);
		ImageView go = (ImageView) itemView.findViewById(R.id.go);

		// The two arrays are read in parallel: position 4 pairs text 4 with image 4.
		detal.setText(detales[position]);
		allah_name.setImageResource(allah_name_list[position]);

		go.setImageResource(R.drawable.negvition);

		return itemView;
	}

}
