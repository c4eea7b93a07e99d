/*
 * Builds the swipeable detail pages for the main name set. Each page's text comes from static
 * arrays in MainActivity1, and its image comes from the array passed to the constructor.
 * instantiateItem inflates tabitem, fills it for its position, adds it to the ViewPager and
 * returns the root view as the page key. That key is compared in isViewFromObject and removed in
 * destroyItem.
 */
package com.main.page.aribic.melay.english.indio.asmual.huna;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

public class Main_PagerAdapter extends PagerAdapter {

	Context context;

	/**
	 * The view fields are reassigned on each instantiateItem, so they hold the latest built page
	 * rather than the visible one.
	 */
	TextView meaning;

	TextView name;

	TextView description;

	TextView benefite;

	ImageView nameImage;

	String[] name_meanings;

	String[] string_names;

	String[] name_description;

	String[] name_benefits;

	int[] image99;

	int[] audio;

	String[] cuonter;

	TextView tvindex, tvname;

	public Main_PagerAdapter(Context c, int[] images) {
		context = c;

		this.image99 = images;
	}

	@Override
	public int getCount() {
		// The count comes from MainActivity1, so image99 and every text array must have at least
		// this many entries.
		return MainActivity1.name_images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The root of tabitem has to be a LinearLayout, or this cast throws ClassCastException.
		return view == ((LinearLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.tabitem, container, false);

		meaning = (TextView) itemView.findViewById(R.id.tvNameMeans);
		description = (TextView) itemView.findViewById(R.id.tvNameDesc);

		benefite = (TextView) itemView.findViewById(R.id.tvNameBenefit);

		tvindex = (TextView) itemView.findViewById(R.id.tvNameIndex);

		tvname = (TextView) itemView.findViewById(R.id.tvName);

		nameImage = (ImageView) itemView.findViewById(R.id.ivNameImage);

		nameImage.setImageResource(image99[position]);

		name_meanings = MainActivity1.names99_meaning;

		name_description = MainActivity1.description;

		name_benefits = MainActivity1.benefits;

		// All arrays are indexed by the same position: page 7 shows meaning 7, description 7 and
		// benefit 7.
		meaning.setText(name_meanings[position]);

		description.setText(name_description[position]);

		benefite.setText(name_benefits[position]);

		audio = MainActivity1.name99;

		cuonter = MainActivity1.counter;

		tvindex.setText(cuonter[position]);

		string_names = MainActivity1.string_name;

		tvname.setText(string_names[position]);

		((ViewPager) container).addView(itemView);

		return itemView;
	}

	/**
	 * Removes the page's root view, which must be the LinearLayout returned from instantiateItem.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((LinearLayout) object);
	}

}
