/*
 * One object wraps a Context plus a scope, and nearly every helper resolves what it needs through
 * scope() and getActivity(). An element uses its own view as scope, a Fragment defers to its
 * Activity, and anything else walks the Context wrappers to find an Activity. The helpers delegate
 * to static managers for HTTP, events, progress, images and binding, passing along the resolved
 * Activity or scope. Storage keeps Java-serialized, Base64 strings in one private
 * SharedPreferences file, so stored values must be Serializable and read back as a compatible
 * class.
 */
package m.query.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import m.query.activity.MQActivity;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQBinderManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQHttpRequestManager;
import m.query.manager.MQImageRequestManager;
import m.query.manager.MQIntervalManager;
import m.query.manager.MQPickImageManager;
import m.query.manager.MQProgressManager;
import m.query.manager.MQRefreshManager;
import m.query.model.MQSize;
import m.query.module.alert.MQAlert;

/**
 * The "$" object. Its scope is an Activity, Fragment, Dialog or (for an MQElement) the element's
 * view; element lookups, binding, loading and dialogs work on that scope.
 */
public class MQManager {

    public static final int VISIBLE = View.VISIBLE;
    public static final int INVISIBLE = View.INVISIBLE;
    public static final int GONE = View.GONE;

    public static final Visible visible = new Visible();

    public static class Visible {
        public static final int VISIBLE = View.VISIBLE;
        public static final int GONE = View.GONE;
    }

    /**
     * Name of the preferences file that prop, propExist and propRemove share.
     */
    static final String PROP_NAME = "mquery_prop";

    Context context;
    /**
     * The object that lookups are relative to: the Context, a Fragment or a Dialog; when this
     * manager is an MQElement, scope() uses the element's view instead.
     */
    Object scope;

    public MQManager(Context context) {
        this.context = context;
        this.scope = context;
    }

    public MQManager(Fragment fragment) {
        // Before the fragment is attached both getters return null, leaving context null;
        // MQLazyFragment builds its manager in onAttach.
        this(fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext());
        this.scope = fragment;
    }

    public MQManager(Dialog dialog) {
        this(dialog.getContext());
        this.scope = dialog;
    }

    Object scope() {
        // For an element the scope is its view, read on each call.
        return this instanceof MQElement ? ((MQElement) this).toView() : scope;
    }

    //context and app info

    public Context getContext() {
        Activity activity = getActivity();
        // Falls back to the raw context when no Activity is found.
        return activity != null ? activity : context;
    }

    public Activity getActivity() {
        Object scope = scope();
        // An attached fragment's Activity wins; a detached fragment falls through to the context
        // walk.
        if (scope instanceof Fragment && ((Fragment) scope).getActivity() != null) {
            return ((Fragment) scope).getActivity();
        }
        Context c = context;
        // Unwraps ContextWrapper layers, such as a theme wrapper around an Activity, until an
        // Activity appears; an Application context ends the loop with null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public <T> T getActivity(Class<T> cls) {
        Activity activity = getActivity();
        // isInstance(null) is false, so a missing Activity or one of another class gives null
        // rather than an exception.
        return cls.isInstance(activity) ? cls.cast(activity) : null;
    }

    public String packageName() {
        return context.getPackageName();
    }

    public String appVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String stringResId(int resId) {
        return context.getString(resId);
    }

    public int resource(String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * The application meta-data value as text, "" when absent.
     */
    public String metaDataApplication(String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; non-string values go through
            // String.valueOf, so an integer 5 gives "5".
            Object value = info.metaData != null ? info.metaData.get(key) : null;
            return value != null ? String.valueOf(value) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isAppInstalled(String packageName) {
        try {
            // getPackageInfo throws when the package is not installed; any exception counts as
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void clipboardText(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public int px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5 = 28
        // instead of 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int statusHeight() {
        // Looks the platform dimension up by name; 0 when no such resource exists.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public MQSize displaySize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new MQSize(metrics.widthPixels, metrics.heightPixels);
    }

    public int colorResId(int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public String dirCache() {
        return context.getCacheDir().getAbsolutePath();
    }

    public String externalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The text of an asset file, "" when it cannot be read.
     */
    public String readAssetsFile(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            // All bytes are collected before decoding as UTF-8, so a multi-byte character split
            // across two reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String assetsFile(String path) {
        return readAssetsFile(path);
    }

    //elements and views

    /**
     * Looks the id up in the scope; null when there is no such view.
     */
    public MQElement element(int id) {
        Object scope = scope();
        View view = null;
        // The order matters: an element's view is searched first, then a dialog, then a fragment's
        // view, which is null before onCreateView or after the view is destroyed, and only a plain
        // Context scope falls to the Activity.
        if (scope instanceof View) {
            view = ((View) scope).findViewById(id);
        } else if (scope instanceof Dialog) {
            view = ((Dialog) scope).findViewById(id);
        } else if (scope instanceof Fragment) {
            View root = ((Fragment) scope).getView();
            view = root != null ? root.findViewById(id) : null;
        } else if (getActivity() != null) {
            view = getActivity().findViewById(id);
        }
        return element(view);
    }

    public MQElement element(View view) {
        return view != null ? new MQElement(view) : null;
    }

    public MQElement layoutInflateResId(int layout) {
        // Inflated with no parent, so the root's layout_ attributes are not applied until it is
        // added to a container.
        return element(LayoutInflater.from(getContext()).inflate(layout, null));
    }

    public MQElement layoutInflateResId(int layout, ViewGroup parent) {
        // With attachToRoot true inflate returns parent itself, so the element wraps parent and
        // not the new layout.
        return element(LayoutInflater.from(parent.getContext()).inflate(layout, parent, true));
    }

    public MQElement layoutInflateResId(int layout, MQElement parent) {
        return layoutInflateResId(layout, parent.toViewGroup());
    }

    public void inputShow(MQElement element) {
        View view = element.toView();
        // The view must hold focus for showSoftInput to act, so focus is requested first.
        view.requestFocus();
        inputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void inputHide(MQElement element) {
        // Hiding needs only the window token; the view need not be focused.
        inputMethodManager().hideSoftInputFromWindow(element.toView().getWindowToken(), 0);
    }

    InputMethodManager inputMethodManager() {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public FragmentManager supportFragmentManager() {
        FragmentActivity activity = getActivity(FragmentActivity.class);
        // Null when there is no Activity or it is not a FragmentActivity.
        return activity != null ? activity.getSupportFragmentManager() : null;
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        // commit() applies the replacement asynchronously and is not allowed once the Activity has
        // saved its state.
        supportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    //binding

    /**
     * Binds the @MQBindElement fields of target; views come from target itself when it is an
     * Activity, Dialog or View, otherwise from this manager's scope.
     */
    public void binder(Object target) {
        // Activities, dialogs and views supply their own views; for a fragment or another object
        // the manager's scope is passed as the source, so $.binder(holder) in a fragment passes
        // the fragment.
        boolean self = target instanceof Activity || target instanceof Dialog || target instanceof View;
        binder(self ? target : scope(), target);
    }

    public void binder(Object source, Object target) {
        MQBinderManager.bind(this, source, target);
    }

    public void binderElementClass(Class<? extends MQElement> elementClass) {
        MQBinderManager.elementClass(elementClass);
    }

    //navigation and animation

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    public void startActivity(Class<?> cls, int animateType) {
        startActivity(new Intent(getContext(), cls), animateType);
    }

    public void startActivity(Intent intent) {
        // -1 means no transition override.
        startActivity(intent, -1);
    }

    /**
     * Starts from the scope's Activity when there is one, otherwise as a new task.
     */
    public void startActivity(Intent intent, int animateType) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
            if (animateType >= 0) {
                activityAnimateType(animateType);
            }
        } else {
            // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; the animation
            // type is not used on this path because there is no Activity to apply it to.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void activityAnimateType(int type) {
        activityAnimateType(type, false);
    }

    /**
     * With isFinish, before an MQActivity finishes, the exit transition is kept by it and applied
     * right after its finish().
     * Type 5 fades; every other type fades on start and slides out to the right on finish.
     */
    public void activityAnimateType(int type, boolean isFinish) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // While the MQActivity is still running only the type is stored; its finish() calls back
        // with isFinishing true, so the second pass reaches overridePendingTransition. Other
        // Activities get the transition at once.
        if (isFinish && activity instanceof MQActivity && !activity.isFinishing()) {
            ((MQActivity) activity).setFinishAnimateType(type);
            return;
        }
        // Example: type 5 with isFinish true fades, type 2 with isFinish true slides out right,
        // and any type with isFinish false fades.
        if (type == 5 || !isFinish) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    public void finishActivity(int requestCode) {
        getActivity().finishActivity(requestCode);
    }

    public void requestPermission(String[] permissions, int requestCode) {
        // Results arrive in the Activity's onRequestPermissionsResult, which MQActivity forwards
        // to its single listener.
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    //ui feedback

    public void toast(String msg) {
        Toast.makeText(getContext(), msg != null ? msg : "", Toast.LENGTH_SHORT).show();
    }

    public void alert(String msg) {
        MQAlert.alert(getContext(), msg, null);
    }

    public void alert(String msg, MQAlert.MQOnClickListener ok) {
        MQAlert.alert(getContext(), msg, ok);
    }

    public void confirm(String msg, MQAlert.MQOnClickListener ok, MQAlert.MQOnClickListener cancel) {
        MQAlert.confirm(getContext(), "提示", msg, "确定", "取消", ok, cancel);
    }

    public void confirm(String title, String msg, String okText, String cancelText, MQAlert.MQOnClickListener ok, MQAlert.MQOnClickListener cancel) {
        MQAlert.confirm(getContext(), title, msg, okText, cancelText, ok, cancel);
    }

    public void openLoading() {
        openLoading(new MQProgressManager.MQLoadingOption());
    }

    public void openLoading(MQProgressManager.MQLoadingOption option) {
        // The progress dialog is tied to the resolved Activity; MQActivity.onDestroy calls close
        // for it.
        MQProgressManager.open(getActivity(), option);
    }

    public void closeLoading() {
        MQProgressManager.close(getActivity());
    }

    //storage: values are kept Java-serialized (Base64) in SharedPreferences

    SharedPreferences preferences() {
        // One file for every MQManager in the app whatever its scope, so keys are global.
        return context.getSharedPreferences(PROP_NAME, Context.MODE_PRIVATE);
    }

    public void prop(String key, Object value) {
        // Storing null deletes the key, so prop(key, null) equals propRemove(key).
        if (value == null) {
            propRemove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // writeObject needs a Serializable value; anything else throws, is only printed, and
            // leaves the old value in place.
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the Base64 on one line and must match the flag used when decoding;
            // apply() writes to disk in the background.
            preferences().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored value, or null when the key is absent or the value cannot be read.
     */
    public <T> T prop(String key, Class<T> cls) {
        String data = preferences().getString(key, null);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)))) {
            Object value = in.readObject();
            // A stored value of another class gives null rather than ClassCastException: storing
            // Integer 3 and reading with String.class returns null.
            return cls.isInstance(value) ? cls.cast(value) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean propExist(String key) {
        // True for any stored key, even one whose value can no longer be deserialized.
        return preferences().contains(key);
    }

    public void propRemove(String key) {
        preferences().edit().remove(key).apply();
    }

    //http: callbacks run on the main thread

    public void get(String url, MQHttpRequestManager.MQHttpRequestListener listener) {
        get(url, null, listener);
    }

    public void get(String url, HashMap<String, String> headers, MQHttpRequestManager.MQHttpRequestListener listener) {
        // GET sends no body, so body and content type are null.
        MQHttpRequestManager.request(MQHttpRequestManager.MQHttpRequestMethod.GET, url, headers, null, null, listener);
    }

    public void post(String url, Map<String, ?> body, MQHttpRequestManager.MQHttpRequestListener listener) {
        post(url, null, body, listener);
    }

    public void post(String url, HashMap<String, String> headers, Map<String, ?> body, MQHttpRequestManager.MQHttpRequestListener listener) {
        // The map is form-encoded by MQHttpRequestManager.form and sent with its FORM content
        // type.
        MQHttpRequestManager.request(MQHttpRequestManager.MQHttpRequestMethod.POST, url, headers,
                MQHttpRequestManager.form(body), MQHttpRequestManager.FORM, listener);
    }

    public void put(String url, HashMap<String, String> headers, HashMap<String, String> body, MQHttpRequestManager.MQHttpRequestListener listener) {
        MQHttpRequestManager.request(MQHttpRequestManager.MQHttpRequestMethod.PUT, url, headers,
                MQHttpRequestManager.form(body), MQHttpRequestManager.FORM, listener);
    }

    public void postJson(String url, String json, MQHttpRequestManager.MQHttpRequestListener listener) {
        // The JSON string is sent as given, with no extra headers.
        MQHttpRequestManager.request(MQHttpRequestManager.MQHttpRequestMethod.POST, url, null, json,
                MQHttpRequestManager.JSON, listener);
    }

    //events

    public void setEvent(String name, MQEventManager.MQEventListener listener) {
        // Listeners are registered with the scope and the Activity; MQActivity.onDestroy passes
        // that Activity to removeEvents.
        MQEventManager.setEvent(scope(), getActivity(), name, listener);
    }

    public void addEvent(String name, MQEventManager.MQEventListener listener) {
        MQEventManager.addEvent(scope(), getActivity(), name, listener);
    }

    public void fireEvent(String name) {
        fireEvent(name, null);
    }

    public void fireEvent(String name, Object data) {
        MQEventManager.fireEvent(name, data);
    }

    public void threadMain(MQEventManager.MQEventListener listener) {
        MQEventManager.threadMain(listener);
    }

    //other

    public MQUtility util() {
        return MQUtility.instance();
    }

    public MQIntervalManager interval() {
        // Each call returns a separate instance.
        return new MQIntervalManager();
    }

    public <A extends MQRecyclerViewAdapter> MQRefreshManager<A> createRefreshManager(Class<A> adapterClass, MQElement recyclerElement,
                                                                                         MQRefreshManager.MQRefreshListener listener) {
        // Page size defaults to 10.
        return createRefreshManager(adapterClass, recyclerElement, 10, listener);
    }

    public <A extends MQRecyclerViewAdapter> MQRefreshManager<A> createRefreshManager(Class<A> adapterClass, MQElement recyclerElement,
                                                                                         int pageSize, MQRefreshManager.MQRefreshListener listener) {
        return new MQRefreshManager<>(this, adapterClass, recyclerElement, pageSize, listener);
    }

    public void pickPhoto(MQOnPickImageListener listener) {
        MQPickImageManager.pickPhoto(getActivity(), listener);
    }

    public void takePhoto(MQOnPickImageListener listener) {
        MQPickImageManager.takePhoto(getActivity(), listener);
    }

    public void cropPhoto(Uri uri, MQPickImageManager.MQOnCropPhotoListener listener) {
        MQPickImageManager.cropPhoto(getActivity(), uri, listener);
    }

    /**
     * Inserts the bitmap into the gallery; returns its content uri, or null on failure.
     */
    public String saveBitmapToAlbum(Bitmap bitmap, String fileName) {
        try {
            // insertImage also returns null on failure; fileName is passed as the image title.
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public RequestManager imageRequestManager() {
        // Glide.with an Activity ties requests to that Activity's lifecycle; with a non-Activity
        // context they live as long as the application.
        return Glide.with(getContext());
    }

    public MQImageRequestManager imageRequest() {
        return MQImageRequestManager.instance();
    }

    public interface MQOnPickImageListener {
        void onResult(Uri uri);
    }
}
