/*
 * Each entry of the text array becomes one list row, showing that text, the image at the same
 * index of the image array, and a fixed arrow icon. The row count comes only from the text array,
 * and rows are built fresh in getView on every call. getItem and getItemId return placeholder
 * values, so callers must work by position.
 */
package com.fenmezo.name99.language.maleysheya.benefit;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

public class Mayle_Adapter extends BaseAdapter {
	Context context;
	int[] allah_name_list;
	String[] detales;
	LayoutInflater inflater;
	public MediaPlayer mediaPlayer;
	boolean playing;

	public Mayle_Adapter(Context context, String[] names,
			int[] images) {

		this.context = context;

		this.detales = names;
		this.allah_name_list = images;
	}

	@Override
	public int getCount() {
		// The count comes only from the text array, so the image array must be at least as long or
		// getView throws ArrayIndexOutOfBoundsException.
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
		// A new row is inflated on every call, so no earlier row's values carry over.
		View itemView = inflater.inflate(R.layout.listview_item, parent, false);

		TextView detal = (TextView) itemView.findViewById(R.id.detal);
		ImageView allah_name = (ImageView) itemView.findViewById(R.id.name);
		ImageView go = (ImageView) itemView.findViewById(R.id.go);

		// The two arrays are parallel: row 3 shows text 3 next to image 3.
		detal.setText(detales[position]);
		allah_name.setImageResource(allah_name_list[position]);

		go.setImageResource(R.drawable.negvition);

		return itemView;
	}

}
