/*
 * Adds an app condition to the shared activity checks: the DBAccess instance must exist and
 * CategoryManager must report categories. check tests this condition before the base check.
 * checkValidation runs the base first and releases the activity if the condition then fails.
 */
package vn.norvavan.app.news.util;

import android.app.Activity;

import vn.norvavan.app.news.db.DBAccess;
import vn.norvavan.app.news.manager.CategoryManager;

public class ActivityVerifier extends vn.norvavan.support.app.news.util.ActivityVerifier {

    @Override
    public boolean check(Activity activity) {
        // Short-circuit evaluation: CategoryManager is only asked when DBAccess has an instance,
        // and the base check is skipped when either test fails.
        boolean valid = DBAccess.getInstance() != null
                && CategoryManager.getInstance().hasCategory();
        if (valid) {
            valid = super.check(activity);
        }
        return valid;
    }

    @Override
    public boolean checkValidation(Activity activity) {
        boolean valid = super.checkValidation(activity);
        if (valid) {
            valid = DBAccess.getInstance() != null
                    && CategoryManager.getInstance().hasCategory();
            if (!valid) {
                // Reached only after the base validation has passed, so this release is caused by
                // missing data alone.
                releaseActivity(activity);
            }
        }
        return valid;
    }

}
