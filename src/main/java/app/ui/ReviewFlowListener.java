package app.ui;

import com.example.compass.activities.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import java.util.Objects;

/**
 * Runs when the review-info request completes. On success it starts the review flow; on failure it
 * does nothing.
 */
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            ReviewManager reviewManager = this.activity.reviewManager;
            Objects.requireNonNull(reviewManager);
            // The review library starts its dialog activity, or for a no-op review info returns a
            // task already completed.
            Task<Void> reviewTask = reviewManager.launchReviewFlow(this.activity, reviewInfo);
            // The shared listener's completion does nothing.
            reviewTask.addOnCompleteListener(NoOpCompleteListener.INSTANCE);
        }
    }

    public ReviewFlowListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
