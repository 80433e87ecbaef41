// Stands in for: the Play Store app behind the in-app review (com.google.android.play:review).
// ReviewManagerFactory.create gives a manager that binds to the Play Store's review service, which is not
// on a Robolectric device. Installed by the host (@Config shadows), this shadow gives the library's own
// FakeReviewManager instead (its review flow completes without a dialog) and prints each launch.
package standin.play;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReviewManagerFactory.class)
public class ShadowReviewManagerFactory {

    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context) {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                System.out.println("review: in-app review flow launched over " + activity.getClass().getSimpleName());
                return super.launchReviewFlow(activity, reviewInfo);
            }
        };
    }
}
