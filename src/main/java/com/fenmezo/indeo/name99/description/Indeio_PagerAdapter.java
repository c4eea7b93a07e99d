/*
 * Builds one detail page per entry for a ViewPager by filling a tabitem layout. The image comes
 * from the array passed to the constructor, and the benefit, description, counter, meaning and
 * name strings are read by position from static arrays on Indeio_Class. The page count comes from
 * Indeio_Class.name_images_indio, so every array read in instantiateItem must hold at least that
 * many entries. Each inflated page is added to the pager and returned as its own key, which
 * isViewFromObject then matches by identity and destroyItem removes.
 */
package com.fenmezo.indeo.name99.description;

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

public class Indeio_PagerAdapter extends PagerAdapter {
    Context context;
    ImageView nameImage;
    TextView name,meaning,counter,description,benefite,label,desc,benift,tvname;

    String [] name_meanings1, name1, item_benefits, item_description, item_counter;

    int[] image99, audio;

    public Indeio_PagerAdapter(Context context,int[] image99){
        this.context = context;
        this.image99 = image99;
    }

    @Override
    public int getCount() {
        // The count is taken from Indeio_Class rather than from image99, so an image99 shorter
        // than this throws ArrayIndexOutOfBoundsException when a later page is built.
        return Indeio_Class.name_images_indio.length;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        // The page object is the inflated root view itself, so an identity check is enough; the
        // cast requires the tabitem root to be a LinearLayout.
        return v == ((LinearLayout) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater Inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so that the explicit addView below is the single place
        // the pager receives the page.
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

        // The section headings are fixed Indonesian strings set on every page, not looked up by
        // position.
        benift.setText("Benefts dari Membaca. ");
        desc.setText("Deskripsi.");
        label.setText("Makna.");

        item_benefits = Indeio_Class.indio_benefet;
        benefite.setText(item_benefits[position]);

        item_description = Indeio_Class.indio_description;
        description.setText(item_description[position]);

        item_counter = Indeio_Class.indio_counter;
        counter.setText(item_counter[position]);

        name_meanings1 = Indeio_Class.indiocmeaning;
        meaning.setText(name_meanings1[position]);

        // Only the image comes from the constructor's array; the text all comes from Indeio_Class,
        // so both sources must list entries in the same order.
        nameImage.setImageResource(image99[position]);

        audio = Indeio_Class.name99;

        name1 = Indeio_Class.string_name;
        tvname.setText(name1[position]);

        ((ViewPager) container).addView(itemView);

        // The returned view becomes the key object later passed to isViewFromObject and
        // destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
