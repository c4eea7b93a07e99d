/*
 * Submit handler for a feedback dialog. Empty text only shows a toast and leaves the dialog open.
 * Otherwise the rating and text go to MainActivity.sendFeedbackEmail and the dialog is cancelled.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.example.compass.activities.MainActivity;

public final class FeedbackSubmitListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final EditText feedbackText;
    public final RatingBar ratingBar;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only an exactly empty string is rejected; text of spaces alone passes.
        if (this.feedbackText.getText().toString().equals("")) {
            Toast.makeText(this.activity, "Please provide some feedback!", Toast.LENGTH_SHORT).show();
        } else {
            // The rating is cast to int, which truncates it, so 4.5 stars becomes "Rating 4 .
            // <text>".
            MainActivity.sendFeedbackEmail(this.activity, "Rating " + ((int) this.ratingBar.getRating()) + " . " + this.feedbackText.getText().toString());
            this.dialog.cancel();
        }
    }

    public FeedbackSubmitListener(MainActivity mainActivity, EditText editText, RatingBar ratingBar, Dialog dialog) {
        this.activity = mainActivity;
        this.feedbackText = editText;
        this.ratingBar = ratingBar;
        this.dialog = dialog;
    }
}
