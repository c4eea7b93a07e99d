/*
 * Shows a list of Review objects in the platform's two-line row: line one joins the author and the
 * rating, line two holds the review text.
 */
package app.rendator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.Review;

/** The reviews of a place: author and rating, then the text. */
public final class ReviewAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Starts empty, so the list shows no rows until reviews are added here and the adapter is
     * notified.
     */
    public List<Review> reviews = new ArrayList<>();

    public ReviewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, since every row has the same two TextViews.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        Review review = reviews.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(review.authorName + "  " + review.rating + "/5");
        ((TextView) row.findViewById(android.R.id.text2)).setText(review.text);
        return row;
    }
}
