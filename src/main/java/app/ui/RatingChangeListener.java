/*
 * Reacts to every rating change, including ones set from code, since fromUser is never checked.
 */
package app.ui;

import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.compass.activities.MainActivity;

/**
 * Shows the chosen rating in words. Below four stars it opens the suggestion box and scrolls the
 * dialog down to it; four or five stars close it again.
 */
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    /**
     * Indexed by whole stars; entry 0 is empty so an unrated bar shows no text.
     */
    public static final String[] SCALE = {"", "Very bad", "Bad", "Good", "Very good", "Excellent"};
    public final MainActivity activity;
    public final TextView scaleText;
    public final RelativeLayout suggestionLayout;
    public final ScrollView scrollView;

    public RatingChangeListener(MainActivity activity, TextView scaleText, RelativeLayout suggestionLayout, ScrollView scrollView) {
        this.activity = activity;
        this.scaleText = scaleText;
        this.suggestionLayout = suggestionLayout;
        this.scrollView = scrollView;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Rounds up, so 3.5 reads "Very good" and 0.5 reads "Very bad". The rating must stay
        // within 0 to 5 to index SCALE.
        scaleText.setText(SCALE[(int) Math.ceil(rating)]);
        // Zero stars falls to the else branch and hides the box. 3.5 still opens it, even though
        // its word is "Very good".
        if (rating > 0 && rating < 4) {
            suggestionLayout.setVisibility(View.VISIBLE);
            MainActivity.scrollViewToEnd(activity, scrollView);
        } else {
            suggestionLayout.setVisibility(View.GONE);
        }
    }
}
