/*
 * Finds, for each target class, a companion class named after it with the "$MQBinder" suffix,
 * creates it by reflection and caches it per class. bind then calls that binder with one shared
 * MQBinderSource. The source looks up views by id and wraps them in the element class set through
 * elementClass().
 */
package m.query.manager;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Runs the generated "TargetClass$MQBinder" of a target; elements are created as the class set by
 * elementClass (default MQElement).
 */
public class MQBinderManager {

    static Class<? extends MQElement> elementClass = MQElement.class;
    /**
     * Cached constructor for elementClass; elementClass() clears it so the next element uses the
     * new class.
     */
    static Constructor<? extends MQElement> elementConstructor;
    static final Map<Class<?>, MQBinder> binders = new HashMap<>();
    static final MQBinderSource SOURCE = new MQBinderSource();

    public static void elementClass(Class<? extends MQElement> cls) {
        elementClass = cls;
        elementConstructor = null;
    }

    /**
     * Does nothing when the target's class has no binder.
     */
    public static void bind(MQManager $, Object source, Object target) {
        MQBinder binder = binder(target.getClass());
        if (binder != null) {
            binder.bind($, SOURCE, source, target);
        }
    }

    static synchronized MQBinder binder(Class<?> cls) {
        // A class without a binder is stored as null, so containsKey stops repeated Class.forName
        // lookups for it. For example, target class a.B is looked up as "a.B$MQBinder".
        if (!binders.containsKey(cls)) {
            MQBinder binder = null;
            try {
                binder = (MQBinder) Class.forName(cls.getName() + "$MQBinder").newInstance();
            } catch (ClassNotFoundException ignored) {
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            binders.put(cls, binder);
        }
        return binders.get(cls);
    }

    static MQElement createElement(View view) {
        try {
            if (elementConstructor == null) {
                // getConstructor finds only a public (View) constructor, so the element class
                // needs one.
                elementConstructor = elementClass.getConstructor(View.class);
            }
            return elementConstructor.newInstance(view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public interface MQBinder<T> {
        void bind(MQManager $, MQBinderSource source, Object sourceObject, T target);

        void unBind(T target);
    }

    public static class MQBinderSource {
        /**
         * The view with this id inside sourceObject (Activity, Dialog, View, MQElement or Fragment), or null.
         */
        public <E extends MQElement> E findView(MQManager $, Object sourceObject, int id) {
            View view = null;
            // Elements and fragments are first turned into their views, so the View branch below
            // handles them. A fragment without a view, or any other source type, gives null.
            if (sourceObject instanceof MQElement) {
                sourceObject = ((MQElement) sourceObject).toView();
            } else if (sourceObject instanceof Fragment) {
                sourceObject = ((Fragment) sourceObject).getView();
            }
            if (sourceObject instanceof Activity) {
                view = ((Activity) sourceObject).findViewById(id);
            } else if (sourceObject instanceof Dialog) {
                view = ((Dialog) sourceObject).findViewById(id);
            } else if (sourceObject instanceof View) {
                view = ((View) sourceObject).findViewById(id);
            }
            return view != null ? (E) createElement(view) : null;
        }
    }
}
