/*
 * Builds the swipeable detail pages for the Malay name set. Each page's text comes from static
 * arrays in Malaysheya_Class, and its image comes from the array passed to the constructor.
 * instantiateItem inflates a page, fills it for its position, adds it to the ViewPager and returns
 * the root view as the page key. isViewFromObject and destroyItem use that same key.
 */
package com.fenmezo.name99.language.maleysheya.benefit;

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

public class Mayle_PagerAdapter extends PagerAdapter {

	Context context;

	/**
	 * These view fields are overwritten by each instantiateItem call, so they point at the most
	 * recently built page, not the one on screen.
	 */
	TextView meaning;

	TextView description;

	TextView counter;

	TextView benefite;
	TextView desc;
	TextView benift;

	TextView name, label, tvname;

	ImageView nameImage;

	String[] name_meanings1;

	String[] name1;

	String[] item_description;

	String[] item_counter;

	String[] item_benefits;

	int[] image99;
	
	int[] audio;
	

	/**
	 * The images array is indexed by page position, so it needs at least getCount entries.
	 */
	public Mayle_PagerAdapter(Context c, int[] images) {
		context = c;
		image99 = images;

	}

	@Override
	public int getCount() {
		// The page count comes from Malaysheya_Class, not from image99, so every per-page array
		// must reach this length.
		return Malaysheya_Class.name_images_mlay.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The cast requires the root of tabitem to be a LinearLayout; any other root makes this
		// throw ClassCastException.
		return view == ((LinearLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.tabitem, container, false);

		nameImage = (ImageView) itemView.findViewById(R.id.ivNameImage);

		meaning = (TextView) itemView.findViewById(R.id.tvNameMeans);

		counter = (TextView) itemView.findViewById(R.id.tvNameIndex);

		description = (TextView) itemView.findViewById(R.id.tvNameDesc);

		benefite = (TextView) itemView.findViewById(R.id.tvNameBenefit);

		label = (TextView) itemView.findViewById(R.id.tvNameMeansLabel);
		
		desc = (TextView) itemView.findViewById(R.id.des);
		
		benift = (TextView) itemView.findViewById(R.id.benefit);
		
		tvname = (TextView) itemView.findViewById(R.id.tvName);
		
		
		// These section labels are fixed Malay strings set in code, the same on every page.
		benift.setText("Faedah Membaca");
		
		desc.setText("Penjelasan.");
		
		label.setText("Yang Bermaksud.");

		// Each static array is read directly at the page index: page 0 shows element 0 of the
		// benefits, description, counter and meaning arrays.
		item_benefits = Malaysheya_Class.mal_benefet;
		benefite.setText(item_benefits[position]);

		item_description = Malaysheya_Class.mal_description;
		description.setText(item_description[position]);

		item_counter = Malaysheya_Class.mal_counter;
		counter.setText(item_counter[position]);

		name_meanings1 = Malaysheya_Class.malysheyacmeaning;
		meaning.setText(name_meanings1[position]);

		nameImage.setImageResource(image99[position]);

		
		
		// Here we get the audio
		audio = Malaysheya_Class.name99;

		name1 = Malaysheya_Class.string_name;
		tvname.setText(name1[position]);

		((ViewPager) container).addView(itemView);

		return itemView;
	}

	/**
	 * Removes the page's root view, relying on it being the LinearLayout returned from
	 * instantiateItem.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((LinearLayout) object);
	}
}
