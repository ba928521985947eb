package m.query.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import m.query.utils.ThreadUtils;

/**
 * Process-wide named events. Listeners are kept per owner (the scope of the registering manager):
 * setEvent replaces that owner's listeners for the name, addEvent appends one. Delivery is posted to
 * the main thread, so a listener registered later in the same step (a fragment's onInit fires
 * "update_new_message" before it adds its own listener) still gets the event.
 */
public class MQEventManager {

    static final List<Entry> entries = new ArrayList<>();

    static class Entry {
        Object owner;
        Activity activity;
        String name;
        MQEventListener listener;
    }

    public interface MQEventListener {
        void onEvent(MQEventOption option);
    }

    public static class MQEventOption {
    }

    public static synchronized void setEvent(Object owner, Activity activity, String name, MQEventListener listener) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry entry = entries.get(i);
            if (entry.owner == owner && entry.name.equals(name)) {
                entries.remove(i);
            }
        }
        addEvent(owner, activity, name, listener);
    }

    public static synchronized void addEvent(Object owner, Activity activity, String name, MQEventListener listener) {
        Entry entry = new Entry();
        entry.owner = owner;
        entry.activity = activity;
        entry.name = name;
        entry.listener = listener;
        entries.add(entry);
    }

    /**
     * Drops the listeners registered from a destroyed activity.
     */
    public static synchronized void removeEvents(Activity activity) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).activity == activity) {
                entries.remove(i);
            }
        }
    }

    public static void fireEvent(final String name, final Object data) {
        ThreadUtils.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                List<MQEventListener> listeners = new ArrayList<>();
                synchronized (MQEventManager.class) {
                    for (Entry entry : entries) {
                        if (entry.name.equals(name)) {
                            listeners.add(entry.listener);
                        }
                    }
                }
                MQEventOption option = new MQEventOption();
                for (MQEventListener listener : listeners) {
                    listener.onEvent(option);
                }
            }
        });
    }

    public static void threadMain(final MQEventListener listener) {
        ThreadUtils.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(new MQEventOption());
            }
        });
    }
}
