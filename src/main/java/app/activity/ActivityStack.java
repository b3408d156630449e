/*
 * Keeps one shared, process-wide list of live Activities; callers add and remove them as they
 * start and end, and currentActivity reports the most recently added one still in the list.
 */
package app.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已创建未销毁的 Activity 栈
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * null when the stack is empty.
     */
    public Activity currentActivity() {
        // E.g. add A, add B, remove B: the last element, A, is returned.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
