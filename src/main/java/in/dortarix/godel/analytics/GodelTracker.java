package in.dortarix.godel.analytics;

import in.dortarix.godel.util.DortarixLogger;

/**
 * Process-wide tracker; an event is written to the log.
 */
public class GodelTracker {

    private static final String TAG = GodelTracker.class.getName();
    private static GodelTracker instance;

    public static synchronized GodelTracker getInstance() {
        if (instance == null) {
            instance = new GodelTracker();
        }
        return instance;
    }

    public void track(Event event) {
        DortarixLogger.log(TAG, "Event " + event);
    }
}
