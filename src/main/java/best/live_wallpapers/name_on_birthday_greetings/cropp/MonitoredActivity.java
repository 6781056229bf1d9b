/*
 * Keeps a list of lifecycle listeners and calls each of them after the activity's own onStart,
 * onStop and onDestroy have run, in the order they were added.
 */
package best.live_wallpapers.name_on_birthday_greetings.cropp;

import android.app.Activity;

import java.util.ArrayList;

/**
 * An activity that tells its listeners when it starts, stops and is destroyed, so work it started
 * (a progress dialog, say) can follow it.
 */
public class MonitoredActivity extends Activity {

    private final ArrayList<LifeCycleAdapter> listeners = new ArrayList<>();

    public void addLifeCycleListener(LifeCycleAdapter listener) {
        // Adding the same listener twice has no effect, so it is never called twice for one event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifeCycleListener(LifeCycleAdapter listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Iterating a copy lets a listener remove itself, or add another, during the callback
        // without a ConcurrentModificationException; such changes take effect from the next event.
        for (LifeCycleAdapter listener : new ArrayList<>(listeners)) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleAdapter listener : new ArrayList<>(listeners)) {
            listener.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifeCycleAdapter listener : new ArrayList<>(listeners)) {
            listener.onActivityDestroyed(this);
        }
    }

    /**
     * Listens to a MonitoredActivity; each event does nothing unless overridden.
     */
    public static class LifeCycleAdapter {
        public void onActivityStarted(MonitoredActivity activity) {
        }

        public void onActivityStopped(MonitoredActivity activity) {
        }

        public void onActivityDestroyed(MonitoredActivity activity) {
        }
    }
}
