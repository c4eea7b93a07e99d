/*
 * Feeds a ListView with one row per string in the names array, showing each string beside the
 * drawable at the same index in the images array and a fixed negvition drawable, with the row text
 * enlarged.
 */
package com.fenmezo.name99.arabic.meaning;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

public class Arabi_Adapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    String[] detales;
    int[] arabi_allah_name_list;
    public MediaPlayer mediaPlayer;
    boolean started;

    public Arabi_Adapter(Context context,String[] names,int[] images){
        this.context = context;
        this.detales = names;
        this.arabi_allah_name_list = images;
    }

    @Override
    public int getCount() {
        // The row count is the string count, so the images array needs at least as many entries or
        // getView throws for the missing index.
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

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call with attachToRoot false, so the ListView attaches it
        // itself.
        View itemView = inflater.inflate(R.layout.listview_item, parent, false);

        // Locate the views in listview_item.xml

        TextView detal = (TextView) itemView.findViewById(R.id.detal);
        ImageView allah_name = (ImageView) itemView.findViewById(R.id.name);
        ImageView go = (ImageView) itemView.findViewById(R.id.go);
        // The size is 20 scaled pixels (sp), the default unit of setTextSize(float).
        detal.setTextSize(20);

        detal.setText(detales[position]);
        // The shared position keeps each string with its image, so both arrays must list entries
        // in the same order.
        allah_name.setImageResource(arabi_allah_name_list[position]);
        go.setImageResource(R.drawable.negvition);
        return itemView;
    }
}
