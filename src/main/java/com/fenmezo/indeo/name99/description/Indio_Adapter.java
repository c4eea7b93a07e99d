/*
 * Feeds a ListView with one row per string in the names array, showing each string beside the
 * drawable at the same index in the images array and a fixed negvition drawable.
 */
package com.fenmezo.indeo.name99.description;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

public class Indio_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    String[] detales;
    int[] allah_name_list;
    public MediaPlayer mediaPlayer;
    boolean started;

    public Indio_Adapter(Context context,String[] names,int[] images){
        this.context = context;
        this.detales = names;
        this.allah_name_list = images;
    }

    @Override
    public int getCount() {
        // The row count follows the strings only, so the images array must be at least this long
        // or getView throws for the missing index.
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
        // Each call inflates a new row with attachToRoot false, leaving the ListView to attach it.
        View itemView = inflater.inflate(R.layout.listview_item, parent, false);

        // Locate the views in listview_item.xml

        TextView detal = (TextView) itemView.findViewById(R.id.detal);
        ImageView allah_name = (ImageView) itemView.findViewById(R.id.name);
        ImageView go = (ImageView) itemView.findViewById(R.id.go);

        detal.setText(detales[position]);
        // The same position indexes both arrays, so a string and its image must sit at the same
        // index.
        allah_name.setImageResource(allah_name_list[position]);
        go.setImageResource(R.drawable.negvition);
        return itemView;
    }

}
