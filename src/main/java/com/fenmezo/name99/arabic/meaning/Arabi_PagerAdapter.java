/*
 * Builds one detail page per entry for a ViewPager by filling the shared tabitem layout with
 * Arabic headings and larger text. The image comes from the constructor's array, and the benefit,
 * description, counter, meaning and name strings are read by position from static arrays on
 * Ariba_Class. The page count comes from Ariba_Class.name_imagesarabi, so every array read in
 * instantiateItem must hold at least that many entries. Each inflated page is added to the pager
 * and returned as its own key, which isViewFromObject matches by identity and destroyItem removes.
 */
package com.fenmezo.name99.arabic.meaning;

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

public class Arabi_PagerAdapter extends PagerAdapter {

    Context context;
    ImageView nameImage;
    TextView name,meaning,counter,description,benefite,label,desc,benift,tvname;

    String [] name_meanings1,name1,item_benefits, item_description, item_counter;
    int position;
    int[] image99,audio;

    public Arabi_PagerAdapter(Context context,int[] image99){
        this.context = context;
        this.image99 = image99;
    }

    @Override
    public int getCount() {
        // The count is not taken from image99, so an image99 shorter than
        // Ariba_Class.name_imagesarabi throws ArrayIndexOutOfBoundsException when a later page is
        // built.
        return Ariba_Class.name_imagesarabi.length;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // The key object is the root view itself; the cast requires the tabitem root to be a
        // LinearLayout.
        return v == ((LinearLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater Inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated unattached so that the addView below is where the pager receives the page.
        View itemView = Inflater.inflate(R.layout.tabitem, container,false);

        nameImage = (ImageView) itemView.findViewById(R.id.ivNameImage);
        meaning = (TextView) itemView.findViewById(R.id.tvNameMeans);
        counter = (TextView) itemView.findViewById(R.id.tvNameIndex);
        description = (TextView) itemView.findViewById(R.id.tvNameDesc);
        benefite = (TextView) itemView.findViewById(R.id.tvNameBenefit);
        label = (TextView) itemView.findViewById(R.id.tvNameMeansLabel);
        desc = (TextView) itemView.findViewById(R.id.des);
        benift = (TextView) itemView.findViewById(R.id.benefit);
        tvname = (TextView)itemView.findViewById(R.id.tvName);

        // The headings are fixed Arabic strings, enlarged to 35 sp on every page because this
        // layout is shared with the other language pager.
        benift.setTextSize(35);
        benift.setText("فوائد قراءة.");
        desc.setTextSize(35);
        desc.setText("وصف.");
        // Adds 30 pixels of end padding only; in a right-to-left layout the end is the left side.
        label.setPaddingRelative(0, 0, 30, 0);
        label.setTextSize(35);
        label.setText("معنى.");

        item_benefits = Ariba_Class.arabi_benefet;
        benefite.setText(item_benefits[position]);

        item_description = Ariba_Class.arabi_description;
        description.setText(item_description[position]);

        item_counter = Ariba_Class.arabi_counter;
        counter.setText(item_counter[position]);

        name_meanings1 = Ariba_Class.arabicmeaning;
        // The meaning text is set to 25 sp before its content is filled in; the other body fields
        // keep the layout's sizes.
        meaning.setTextSize(25);
        meaning.setText(name_meanings1[position]);

        nameImage.setImageResource(image99[position]);

        audio = Ariba_Class.name99;

        name1 = Ariba_Class.string_name;
        tvname.setText(name1[position]);

        ((ViewPager) container).addView(itemView);

        // The returned view is the key object that isViewFromObject and destroyItem later receive.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
