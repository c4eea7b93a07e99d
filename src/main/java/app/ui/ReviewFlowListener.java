package app.ui;

import android.content.Intent;

import com.example.compass.activities.MainActivity;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import java.util.Objects;

import review.ReviewManager;
import review.ReviewResultReceiver;
import tasks.ReviewResultSource;
import tasks.ReviewTask;
import tasks.TaskCompleteListener;

/**
 * Runs when the review-info request completes. On success it starts the review flow; on failure it
 * does nothing.
 */
public final class ReviewFlowListener implements TaskCompleteListener {
    public final MainActivity activity;

    @Override
    public final void onComplete(ReviewTask task) {
        int defaultIndex = MainActivity.DEFAULT_INDEX;
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            ReviewManager reviewManager = this.activity.reviewManager;
            Objects.requireNonNull(reviewManager);
            ReviewTask reviewTask = null;
            // When b() is true, no activity starts, and a task already completed with null is used
            // instead.
            if (reviewInfo.b()) {
                reviewTask = new ReviewTask<>();
                reviewTask.setResult(null);
            } else {
                Intent intent = new Intent(this.activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                intent.putExtra("window_flags", this.activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                ReviewResultSource reviewResultSource = new ReviewResultSource();
                intent.putExtra("result_receiver", new ReviewResultReceiver(reviewManager.handler, reviewResultSource));
                this.activity.startActivity(intent);
                // Taken from the same source that was handed to the receiver, so it completes when
                // that receiver delivers.
                reviewTask = reviewResultSource.task;
            }
            // Both branches end on the shared listener, whose completion does nothing.
            reviewTask.addOnCompleteListener(OperationTypeNames.INSTANCE);
        }
    }

    public ReviewFlowListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
