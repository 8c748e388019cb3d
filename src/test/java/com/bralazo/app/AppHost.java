package com.bralazo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.view.BaseSurfaceHolder;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.CardNonce;
import com.bralazo.app.data.model.LiveWallpaperInfo;
import com.bralazo.app.data.service.CacheService;
import com.bralazo.app.data.service.impl.WallpaperDownloader;
import com.bralazo.app.services.BralazoWallpaperService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The phone's part under Robolectric, for the start (RunApp) and the tests: the server replacement
 * on this machine, the activity stack, each screen printed and drawn, and the typed commands.
 */
public class AppHost {

    /** The app's host names reach port 80 of this machine through the hosts file (stubs/hosts). */
    private static StubServer server;

    /** One screen: an activity of the app, or another app's screen that it opened. */
    public static final class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        public Intent intent;
        Activity requester;
        int requestCode = -1;

        String name() {
            return activity != null ? activity.getClass().getSimpleName() : "another app: " + intent;
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Screen> stack = new ArrayDeque<>();
    private final PrintStream out;
    private int step;
    private int toasts;
    /** The audio the phone's media player has played. */
    public final List<String> audioPlayed = new ArrayList<>();
    /** How far the phone's wall clock is ahead of this machine's (alarms set in wall-clock time). */
    private long wallClockAhead;
    private Activity anyActivity;

    public AppHost(PrintStream out) {
        this.out = out;
        // a new process of the app: no downloader left from another one
        ReflectionHelpers.setStaticField(WallpaperDownloader.class, "instance", null);
        // nor a view model factory made with another one's Application (the lifecycle library keeps the first)
        ReflectionHelpers.setStaticField(android.arch.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // nor an image loader with another one's cache folder
        com.bumptech.glide.Glide.tearDown();
        // nor a file provider's folders, which are another one's
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        // the phone's media player streams what the app plays from its URL
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String url = ReflectionHelpers.getField(source, "dataSource");
            try (InputStream in = new java.net.URL(url).openStream()) {
                audioPlayed.add(url + " (" + in.readAllBytes().length + " bytes)");
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            } catch (java.io.IOException e) {
                return null;
            }
        });
    }

    /** The server replacement, started once for the JVM (its classes are shared by every sandbox). */
    public static synchronized StubServer server() throws Exception {
        // kept in the JVM's properties: the test classes' sandboxes (each its own AppHost class) share it
        server = (StubServer) System.getProperties().get("stubserver");
        if (server == null) {
            server = StubServer.start(java.net.InetAddress.getByName("app.service.example"), 80);
            System.getProperties().put("stubserver", server);
        }
        return server;
    }

    /** A server replacement with a fresh store, for a test that must not see what another one changed. */
    public static synchronized StubServer freshServer() throws Exception {
        StubServer running = (StubServer) System.getProperties().remove("stubserver");
        if (running != null) {
            running.stop();
        }
        return server();
    }

    /** Stops the server replacement (the phone reaches no server), or starts it again with its store. */
    public static synchronized void serverUp(boolean up) throws Exception {
        if (up) {
            server = StubServer.start(java.net.InetAddress.getByName("app.service.example"), 80, server().store());
            System.getProperties().put("stubserver", server);
        } else {
            server.stop();
        }
    }

    /** Starts the app from its launcher, as the phone does, with the intent's data if given. */
    public Activity launch(Uri link) throws Exception {
        server();
        network("wifi");
        cameraApp();
        messagesApp();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (link != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(link);
        }
        push(intent, null, -1);
        settle();
        return top();
    }

    /** Another app shares an image file into the app (ACTION_SEND with EXTRA_STREAM): the activity that takes it opens. */
    public Activity share(File file) throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(java.net.URLConnection.guessContentTypeFromName(file.getName()))
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file.getAbsoluteFile())).setPackage(app.getPackageName());
        android.content.pm.ActivityInfo taker = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        push(intent.setClassName(taker.packageName, taker.name), null, -1);
        settle();
        return top();
    }

    /** Launches past the onboarding and signs in on the sign-in screen; not first launch goes to the main screen. */
    public Activity launchSignedIn(String email, String password, boolean firstLaunch) throws Exception {
        BralazoApp.get(app).getAppPreferences().markOnboardingShown();
        BralazoApp.get(app).getAppPreferences().setFirstLaunch(firstLaunch);
        launch(null);
        type("sign_in_email", email);
        type("sign_in_password", password);
        click("sign_in_submit", 0);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().activity;
    }

    public Screen topScreen() {
        return stack.peek();
    }

    /** The intent of the top screen (also of another app's screen that the app opened). */
    public Intent topIntent() {
        return stack.isEmpty() ? null : stack.peek().intent;
    }

    /** The intent of the other app's screen on top, or null while one of the app's own is on top. */
    public Intent otherApp() {
        Screen s = stack.peek();
        return s == null || s.activity != null ? null : s.intent;
    }

    /** Runs the main looper until the app is quiet: no task due and no new screen for a while. */
    public void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            boolean busy = !ShadowLooper.shadowMainLooper().isIdle();
            ShadowLooper.idleMainLooper();
            busy |= takeStartedActivities();
            busy |= dropFinished();
            busy |= server != null && server.answering(); // its answer will come back to the main looper
            busy |= appThreadsAtWork(); // so will the result of a call still on its way
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 600) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** A thread of the app's pools (network calls, Rx, image loading) is running, not waiting for work. */
    private static boolean appThreadsAtWork() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Thread[] threads = new Thread[root.activeCount() + 16];
        for (int i = 0, n = root.enumerate(threads); i < n; i++) {
            String name = threads[i].getName();
            if (threads[i].getState() == Thread.State.RUNNABLE
                    && (name.startsWith("OkHttp") || name.startsWith("Rx") || name.startsWith("glide-source"))) {
                return true;
            }
        }
        return false;
    }

    /** Lets time pass on the phone's clock: delayed tasks and alarms fall due. */
    public void passTime(long millis) throws InterruptedException {
        wallClockAhead += millis;
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        frames();
        settle();
    }

    /** The display draws while time passes: what moves as it is drawn (a pager's page, a drawer) comes to rest. */
    private void frames() {
        if (top() != null) {
            View screen = top().getWindow().getDecorView();
            Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888));
            screen.draw(canvas); // the movement reaches its end
            screen.draw(canvas); // and is seen to have ended
        }
    }

    /** The activities the app started, from its activities (with their request codes) or from elsewhere. */
    private boolean takeStartedActivities() {
        boolean any = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult started = anyActivity == null ? null
                    : shadowOf(anyActivity).getNextStartedActivityForResult();
            int requestCode = started == null ? -1 : started.requestCode;
            push(next, requestCode >= 0 ? top() : null, requestCode);
            any = true;
        }
        return any;
    }

    private void push(Intent intent, Activity requester, int requestCode) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.pop());
            }
        }
        Screen below = stack.peek();
        if (below != null && below.activity != null && !below.activity.isFinishing()) {
            below.controller.pause().stop();
        }
        Screen screen = new Screen();
        screen.intent = intent;
        screen.requester = requester;
        screen.requestCode = requestCode;
        ComponentName component = intent.getComponent();
        if (builtHere(component)) {
            try {
                Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
                stack.push(screen);
                screen.controller = Robolectric.buildActivity(type, intent);
                screen.activity = screen.controller.get();
                shadowOf(screen.activity).setIsTaskRoot(below == null); // the first screen of the app's task
                anyActivity = screen.activity;
                screen.controller.setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        } else {
            stack.push(screen);
        }
    }

    /**
     * Activities built from this project's sources (the app's and the stand-ins' in stubs/libs) are
     * screens here; those of library jars or of no class here are other apps' screens.
     */
    private boolean builtHere(ComponentName component) {
        // by their source files: the classes of the AARs are unpacked beside the project's own
        String source = component == null ? "" : component.getClassName().replaceAll("\\$.*", "").replace('.', '/') + ".java";
        return component != null && (new File("src/main/java", source).exists() || new File("stubs/libs", source).exists());
    }

    private boolean dropFinished() {
        boolean any = false;
        for (Screen s : new ArrayList<>(stack)) {
            if (s.activity != null && s.activity.isFinishing()) {
                boolean wasTop = s == stack.peek();
                stack.remove(s);
                destroy(s);
                if (!stack.isEmpty() && stack.peekLast().activity != null) {
                    shadowOf(stack.peekLast().activity).setIsTaskRoot(true);
                }
                if (wasTop) {
                    startTop();
                }
                if (s.requestCode >= 0 && s.requester != null) {
                    ShadowActivity shadow = shadowOf(s.activity);
                    deliver(s, shadow.getResultCode(), shadow.getResultIntent());
                }
                if (wasTop) {
                    resumeTop();
                }
                any = true;
            }
        }
        return any;
    }

    private void deliver(Screen s, int resultCode, Intent data) {
        if (!s.requester.isDestroyed()) {
            shadowOf(s.requester).receiveResult(s.intent, resultCode, data);
        }
    }

    /** As on a phone, the screen below is started again before it gets a result, and resumed after it. */
    private void startTop() {
        Screen top = stack.peek();
        if (top != null && top.activity != null && !top.activity.isFinishing()) {
            top.controller.restart().start();
        }
    }

    private void resumeTop() {
        Screen top = stack.peek();
        if (top != null && top.activity != null && !top.activity.isFinishing()) {
            top.controller.resume();
        }
    }

    /** Pauses (if resumed) and stops (if started) before the end, as the phone does: nothing twice. */
    private void destroy(Screen s) {
        if (s.controller != null && !s.activity.isDestroyed()) {
            if (ReflectionHelpers.<Boolean>callInstanceMethod(s.activity, "isResumed")) {
                s.controller.pause();
            }
            if (!ReflectionHelpers.<Boolean>getField(s.activity, "mStopped")) {
                s.controller.stop();
            }
            s.controller.destroy();
        }
    }

    /** The phone is turned: the app's screen on top (also under another app's screen) is made again from its saved state. */
    public void rotate() throws Exception {
        for (Screen s : stack) {
            if (s.activity != null) {
                Activity old = s.activity;
                s.activity = anyActivity = s.controller.recreate().get();
                for (Screen above : stack) {
                    above.requester = above.requester == old ? s.activity : above.requester;
                }
                break;
            }
        }
        settle();
    }

    /** The phone's connection: wifi, mobile or none. */
    public void network(String type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type.equals("none") ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED,
                type.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                0, true, NetworkInfo.State.CONNECTED));
    }

    /** Answers another app's screen that the app opened: a file (picked or captured image), OK or cancel. */
    public void answer(int resultCode, File file) throws Exception {
        Screen s = stack.peek();
        if (s == null || s.activity != null) {
            throw new IllegalStateException("no other app's screen is open");
        }
        Intent data = null;
        if (file != null) {
            Uri output = s.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                try (InputStream in = Files.newInputStream(file.toPath());
                     OutputStream o = app.getContentResolver().openOutputStream(output)) {
                    in.transferTo(o);
                }
            } else {
                data = new Intent().setData(Uri.fromFile(file));
            }
        }
        answer(resultCode, data);
    }

    /** The phone's camera app, which the app looks for before it asks for a photo (answered with a file). */
    private void cameraApp() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The phone's messages app, which takes shared images (ACTION_SEND image/*). */
    public static final ComponentName MESSAGES = new ComponentName("com.android.messaging", "com.android.messaging.ShareActivity");

    private void messagesApp() {
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(MESSAGES);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(MESSAGES, filter);
    }

    /** Closes another app's screen with the given result. */
    public void answer(int resultCode, Intent data) throws Exception {
        if (otherApp() == null) {
            throw new IllegalStateException("no other app's screen is open");
        }
        Screen s = stack.pop();
        String[] asked = s.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (asked != null && data == null) {
            // the system's permission dialog: ok grants what the app asked for, cancel denies it
            int[] results = new int[asked.length];
            Arrays.fill(results, resultCode == Activity.RESULT_OK ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (resultCode == Activity.RESULT_OK) {
                shadowOf(app).grantPermissions(asked);
            }
            data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        }
        startTop();
        if (s.requestCode >= 0 && s.requester != null) {
            deliver(s, resultCode, data);
        }
        resumeTop();
        settle();
    }

    /** Answers the Braintree drop-in as the phone would once a card is entered: a DropInResult with the card's nonce. */
    public void pay(String nonce) throws Exception {
        CardNonce card = CardNonce.fromJson(new JSONObject().put("creditCards", new JSONArray().put(new JSONObject()
                .put("nonce", nonce).put("description", "ending in 11")
                .put("details", new JSONObject().put("cardType", "Visa").put("lastTwo", "11")))).toString());
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(-1); // no payment method type
        parcel.writeParcelable(card, 0);
        parcel.writeString(null); // no device data
        parcel.setDataPosition(0);
        DropInResult result = DropInResult.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        answer(Activity.RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result));
    }

    public void back() throws Exception {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        } else if (!stack.isEmpty()) {
            answer(Activity.RESULT_CANCELED, (Intent) null);
            return;
        }
        settle();
    }

    public Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && top() != null && activityOf(d.getContext()) == top()) {
                return d;
            }
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The views of the top dialog, then of the top activity: the n-th view with that id name or text. */
    public View find(String name, int n) {
        List<View> found = new ArrayList<>();
        Dialog dialog = topDialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), name, found);
        }
        if (found.isEmpty() && top() != null) {
            collect(top().getWindow().getDecorView(), name, found);
        }
        if (found.size() <= n) {
            throw new IllegalArgumentException("no view " + name + (n > 0 ? " #" + n : "") + " on the screen");
        }
        return found.get(n);
    }

    private void collect(View v, String name, List<View> found) {
        if (v.getVisibility() != View.VISIBLE || besideShownPage(v)) {
            return;
        }
        if (name.equals(idName(v)) || (v instanceof TextView && name.equals(((TextView) v).getText().toString()))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), name, found);
            }
        }
    }

    public void click(String name, int n) throws Exception {
        View v = find(name, n);
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            // A touch on a view that takes no clicks goes to the clickable view on top inside it (a
            // menu's button), else to the clickable view around it (a tab's label)
            for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; !v.isClickable() && i >= 0; i--) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child.isClickable() && child.getVisibility() == View.VISIBLE) {
                    v = child;
                }
            }
            while (!v.isClickable() && v.getParent() instanceof ViewGroup && !(v.getParent() instanceof AdapterView)) {
                v = (View) v.getParent();
            }
            if (!v.isEnabled()) {
                throw new IllegalArgumentException(name + " is disabled: the tap does nothing");
            }
            if (!v.performClick()) {
                v.callOnClick();
            }
        }
        settle();
    }

    public void type(String name, String text) throws Exception {
        View v = find(name, 0);
        if (!(v instanceof EditText)) {
            throw new IllegalArgumentException(name + " is not a text field");
        }
        v.requestFocus();
        ((EditText) v).setError(null); // as typing on the keyboard clears a field's error
        // as the keyboard does: into the field's own text (a token field watches its spans there), the cursor after it
        android.text.Editable typed = ((EditText) v).getText();
        typed.replace(0, typed.length(), text);
        ((EditText) v).setSelection(typed.length());
        settle();
    }

    /** A finger puts a seek bar at a position (0 to its max): a tap on the bar there. */
    public void seek(String name, int position) throws Exception {
        SeekBar bar = (SeekBar) find(name, 0);
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * (float) (position - bar.getMin()) / (bar.getMax() - bar.getMin());
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /** The keyboard's action key (search, done, ...) in a text field. */
    public void enter(String name) throws Exception {
        TextView v = (TextView) find(name, 0);
        v.onEditorAction(v.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        settle();
    }

    /** Chooses an item of the popup menu on top, of a toolbar's menu or of the options menu. */
    public void menu(String itemName) throws Exception {
        int id = app.getResources().getIdentifier(itemName, "id", app.getPackageName());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing() && popup.getMenu().findItem(id) != null) {
            MenuItem item = popup.getMenu().findItem(id);
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            popup.dismiss();
        } else if (clickSupportPopupItem(id)) {
            // a support library PopupMenu's item, chosen in its window's list
        } else {
            Menu menu = toolbarMenuWith(top().getWindow().getDecorView(), id);
            if (menu != null) {
                menu.performIdentifierAction(id, 0);
            } else if (!shadowOf(top()).clickMenuItem(id)) {
                throw new IllegalArgumentException("no menu item " + itemName);
            }
        }
        settle();
    }

    /** Chooses the item in the list of a shown window (a support library PopupMenu's); false if none holds it. */
    private boolean clickSupportPopupItem(int id) {
        List<View> lists = new ArrayList<>();
        for (View root : ReflectionHelpers.<List<View>>getField(android.view.WindowManagerGlobal.getInstance(), "mViews")) {
            if (root.isShown()) {
                listsIn(root, lists);
            }
        }
        for (View l : lists) {
            AdapterView<?> list = (AdapterView<?>) l;
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof MenuItem && ((MenuItem) item).getItemId() == id) {
                    list.performItemClick(null, i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
        }
        return false;
    }

    /** A page that a ViewPager keeps beside its current one, out of a finger's reach. */
    private static boolean besideShownPage(View v) {
        if (!(v.getParent() instanceof ViewPager)) {
            return false;
        }
        ViewPager pager = (ViewPager) v.getParent();
        Object page = ReflectionHelpers.callInstanceMethod(ViewPager.class, pager, "infoForChild",
                ReflectionHelpers.ClassParameter.from(View.class, v));
        return page != null && ReflectionHelpers.<Integer>getField(page, "position") != pager.getCurrentItem();
    }

    private void listsIn(View v, List<View> found) {
        if (v instanceof AdapterView) {
            found.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                listsIn(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    private Menu toolbarMenuWith(View v, int id) {
        if (besideShownPage(v)) {
            return null;
        }
        if (v instanceof Toolbar && ((Toolbar) v).getMenu().findItem(id) != null) {
            return ((Toolbar) v).getMenu();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Menu m = toolbarMenuWith(g.getChildAt(i), id);
                if (m != null) {
                    return m;
                }
            }
        }
        return null;
    }

    // ---- printing and drawing the screen

    /** Prints the current screen (views with an id or a text, the dialog on top) and draws it into a PNG. */
    public void show() throws Exception {
        step++;
        Screen s = stack.peek();
        out.println("== " + step + ": " + (s == null ? "(no screen: the app has closed)" : s.name()));
        if (s != null && s.activity == null) {
            Bundle extras = s.intent.getExtras();
            out.println("   another app's screen; answer it with: answer <file> | ok | cancel"
                    + (extras != null ? "   extras " + new ArrayList<>(extras.keySet()) : ""));
        }
        if (top() != null) {
            print(top().getWindow().getDecorView(), 1);
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            out.println("   -- dialog on top:");
            print(dialog.getWindow().getDecorView(), 2);
        }
        if (!audioPlayed.isEmpty()) {
            out.println("   audio played: " + audioPlayed.remove(0));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (top() != null) {
            File png = new File("target/screens/" + String.format("%03d", step) + "-" + top().getClass().getSimpleName() + ".png");
            draw(top().getWindow().getDecorView(), dialog, png);
            out.println("   picture: " + png.getPath());
        }
        out.flush();
    }

    private void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
        if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) {
            text = "(" + ((EditText) v).getHint() + ")";
        }
        if (id != null || !text.isEmpty()) {
            StringBuilder line = new StringBuilder("   ".repeat(depth)).append(v.getClass().getSimpleName());
            if (id != null) {
                line.append(" #").append(id);
            }
            if (!text.isEmpty()) {
                line.append(" \"").append(text).append('"');
            }
            if (v instanceof Checkable) {
                line.append(((Checkable) v).isChecked() ? " [on]" : " [off]");
            }
            if (!v.isEnabled()) {
                line.append(" [disabled]");
            }
            if (v instanceof TextView && ((TextView) v).getError() != null) {
                line.append(" error: ").append(((TextView) v).getError());
            }
            out.println(line);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), depth + (id != null || !text.isEmpty() ? 1 : 0));
            }
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Draws the screen and the dialog on top of it into a PNG; returns its number of distinct colours. */
    public static int draw(View screen, Dialog dialog, File png) throws Exception {
        int w = Math.max(screen.getWidth(), 1);
        int h = Math.max(screen.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            canvas.drawARGB(0x66, 0, 0, 0);
            d.draw(canvas);
        }
        png.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int p : pixels) {
            colours.add(p);
        }
        return colours.size();
    }

    // ---- the phone's home screen: the live wallpaper, the alarms and the notifications

    private BralazoWallpaperService service;
    private WallpaperService.Engine engine;
    private Bitmap frame;
    private boolean wallpaperShown;

    /**
     * The phone shows (or hides) the app's live wallpaper: the first time it is set as the
     * wallpaper, its service made and its engine given a surface that draws into a bitmap.
     */
    public WallpaperService.Engine wallpaper(boolean visible) throws Exception {
        if (engine == null) {
            shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT"); // the system's picker
            WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, BralazoWallpaperService.class));
            service = Robolectric.buildService(BralazoWallpaperService.class).create().get();
            engine = service.onCreateEngine();
            // the system's side of the engine, empty: the home screen, not a preview
            java.lang.reflect.Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            ReflectionHelpers.setField(engine, "mIWallpaperEngine", ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(
                    Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper")));
            frame = Bitmap.createBitmap(app.getResources().getDisplayMetrics().widthPixels,
                    app.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
            BaseSurfaceHolder surface = new BaseSurfaceHolder() {
                @Override public Canvas lockCanvas() { return new Canvas(frame); }
                @Override public void unlockCanvasAndPost(Canvas canvas) { }
                @Override public void onUpdateSurface() { }
                @Override public void onRelayoutContainer() { }
                @Override public boolean onAllowLockCanvas() { return true; }
                @Override public boolean isCreating() { return false; }
                @Override public void setKeepScreenOn(boolean screenOn) { }
            };
            ReflectionHelpers.setField(engine, "mSurfaceHolder", surface);
            engine.onCreate(surface);
            engine.onSurfaceCreated(surface);
            engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, frame.getWidth(), frame.getHeight());
        }
        wallpaperShown = visible;
        engine.onVisibilityChanged(visible);
        awaitDownloads();
        passTime(1500); // a redraw (each second) and its fade (160 ms) are done
        return engine;
    }

    /** The last frame the live wallpaper drew. */
    public Bitmap wallpaperFrame() {
        return frame;
    }

    /** The app's cache of wallpapers, as the live wallpaper's service holds it. */
    public CacheService cache() {
        return ReflectionHelpers.getField(service, "cacheService");
    }

    /** Prints the wallpaper the live wallpaper shows and draws its last frame into a PNG. */
    private void showWallpaper() throws Exception {
        step++;
        LiveWallpaperInfo current = cache().getCurrent();
        out.println("== " + step + ": the live wallpaper, " + (wallpaperShown ? "shown" : "hidden") + ", "
                + cache().getWallpapersCacheSize() + " in the cache; current: "
                + (current == null ? "none" : "\"" + current.getTitle() + "\" by " + current.getCreator_name()));
        File png = new File("target/screens/" + String.format("%03d", step) + "-wallpaper.png");
        png.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(png)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println("   picture: " + png.getPath());
        out.flush();
    }

    /** A finger swipes the pager on the screen across: left to the next page, right to the previous one. */
    public void swipePager(boolean left) throws Exception {
        View pager = find(top().getWindow().getDecorView(), ViewPager.class);
        float y = pager.getHeight() / 2f, from = pager.getWidth() * (left ? 0.9f : 0.1f);
        drag(pager, from, y, pager.getWidth() - from, y);
        settle();
    }

    /** A finger pulls a list down from its top: a drag on its SwipeRefreshLayout, whose own listener refreshes. */
    public void pull(String name) throws Exception {
        View v = find(name, 0);
        if (!(v instanceof SwipeRefreshLayout)) {
            throw new IllegalArgumentException(name + " is not a list to pull down");
        }
        float x = v.getWidth() / 2f;
        drag(v, x, v.getHeight() * 0.1f, x, v.getHeight() * 0.9f);
        // The spinner's view animations end as the display's frames would end them (no frame draws them here)
        View circle = ReflectionHelpers.getField(v, "mCircleView");
        while (circle.getAnimation() != null) {
            circle.clearAnimation();
            ReflectionHelpers.callInstanceMethod(circle, "onAnimationEnd");
            settle();
        }
    }

    /** A finger scrolls a list down by dy pixels (up when negative), or to its end: the list's own scroll listeners see it. */
    public void scroll(String name, Integer dy) throws Exception {
        View v = find(name, 0);
        if (!(v instanceof RecyclerView)) {
            throw new IllegalArgumentException(name + " is not a list to scroll");
        }
        if (dy != null) {
            v.scrollBy(0, dy);
        } else {
            while (v.canScrollVertically(1)) {
                v.scrollBy(0, v.getHeight());
            }
        }
        settle();
    }

    /** A finger drags across a view, from one point to another in six moves. */
    private static void drag(View v, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 5) / 5f;
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, action, fromX + (toX - fromX) * f, fromY + (toY - fromY) * f, 0);
            v.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger on the live wallpaper: a swipe down or up the screen, or a double tap in its middle. */
    public void swipe(boolean down) throws Exception {
        requireWallpaper();
        float x = frame.getWidth() / 2f, from = frame.getHeight() * (down ? 0.2f : 0.8f), to = frame.getHeight() - from;
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, x, from);
        touch(t, t + 50, MotionEvent.ACTION_MOVE, x, (from + to) / 2);
        touch(t, t + 100, MotionEvent.ACTION_UP, x, to);
        awaitDownloads();
        passTime(1500); // a redraw (each second) and its fade (160 ms) are done
    }

    public void doubleTap() throws Exception {
        requireWallpaper();
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(t, t + 50, MotionEvent.ACTION_UP, x, y);
        touch(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y);
        touch(t + 150, t + 200, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    private void requireWallpaper() {
        if (engine == null) {
            throw new IllegalStateException("the live wallpaper is not on the screen: first the command wallpaper");
        }
    }

    private void touch(long downTime, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        engine.onTouchEvent(event);
        event.recycle();
    }

    /** Waits while the app downloads wallpapers on its own thread (WallpaperDownloader), then settles. */
    public void awaitDownloads() throws InterruptedException {
        Object downloader = ReflectionHelpers.getStaticField(WallpaperDownloader.class, "instance");
        boolean waited = false;
        for (int i = 0; i < 3000 && downloader != null && (boolean) ReflectionHelpers.getField(downloader, "isInProgress"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            waited = true;
        }
        if (waited) {
            settle();
        }
    }

    /** Fires the alarms that are due on the phone's clock, as the system does. */
    public void alarms() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= (alarm.getType() <= AlarmManager.RTC ? System.currentTimeMillis() + wallClockAhead : SystemClock.elapsedRealtime())) {
                alarms.fireAlarm(alarm);
            }
        }
        settle();
        awaitDownloads();
    }

    /** The notifications posted, each with the texts of its expanded view. */
    public void printNotifications() {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            out.println("   notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            if (n.bigContentView != null) {
                print(n.bigContentView.apply(app, null), 2);
            }
        }
    }

    /** Taps a posted notification: a view (by id name) of its expanded view, or the one with that title or text. */
    public void tapNotification(String name) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.service.notification.StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification n = posted.getNotification();
            if (name.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    || name.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(posted.getTag(), posted.getId());
                }
                n.contentIntent.send();
                settle();
                awaitDownloads();
                return;
            }
            View views = n.bigContentView == null ? null : n.bigContentView.apply(app, null, (view, pending, response) -> {
                try {
                    pending.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                return true;
            });
            View v = views == null ? null : views.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
            if (v != null && v.getVisibility() == View.VISIBLE) {
                v.performClick();
                settle();
                awaitDownloads();
                return;
            }
        }
        throw new IllegalArgumentException("no notification view " + name);
    }

    // ---- typed commands

    /** Runs one typed command; false when it asks to quit. */
    public boolean command(String line) throws Exception {
        String[] words = line.trim().split("\\s+", 3);
        String verb = words[0];
        String arg = words.length > 1 ? words[1] : "";
        String rest = words.length > 2 ? words[2] : "";
        switch (verb) {
            case "":
            case "#":
                return true;
            case "quit":
                return false;
            case "click":
                if (rest.matches("\\d*")) {
                    click(arg, rest.isEmpty() ? 0 : Integer.parseInt(rest));
                } else { // a text with spaces, without n
                    click(arg + " " + rest, 0);
                }
                break;
            case "pull":
                pull(arg);
                break;
            case "scroll":
                scroll(arg, rest.isEmpty() ? null : Integer.valueOf(rest));
                break;
            case "type":
                type(arg, rest);
                break;
            case "seek":
                seek(arg, Integer.parseInt(rest));
                break;
            case "enter":
                enter(arg);
                break;
            case "menu":
                menu(arg);
                break;
            case "back":
                back();
                break;
            case "answer":
                answer(Activity.RESULT_OK, new File(arg));
                break;
            case "share":
                share(new File(arg));
                break;
            case "pay":
                pay(arg);
                break;
            case "ok":
                answer(Activity.RESULT_OK, (Intent) null);
                break;
            case "cancel":
                answer(Activity.RESULT_CANCELED, (Intent) null);
                break;
            case "wait":
                passTime(arg.isEmpty() ? 1000 : Long.parseLong(arg));
                break;
            case "network":
                network(arg);
                break;
            case "launch":
                launch(arg.isEmpty() ? null : Uri.parse(arg));
                break;
            case "server":
                serverUp(arg.equals("start"));
                break;
            case "wallpaper":
                wallpaper(!arg.equals("hide"));
                showWallpaper();
                return true;
            case "swipe":
                if (arg.equals("left") || arg.equals("right")) {
                    swipePager(arg.equals("left"));
                    break;
                }
                swipe(arg.equals("down"));
                showWallpaper();
                return true;
            case "doubletap":
                doubleTap();
                break;
            case "alarms":
                alarms();
                out.println("   alarms set: " + shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
                printNotifications();
                break;
            case "notification":
                printNotifications();
                return true;
            case "notify":
                tapNotification((arg + " " + rest).trim());
                break;
            case "show":
                break;
            default:
                out.println("commands: click <id|text> [n], pull <id>, scroll <id> [dy], type <id> <text>, seek <id> <position>, enter <id>, menu <item id>, back,"
                        + " answer <file>, share <file>, pay <nonce>, ok, cancel, wait [ms], network wifi|mobile|none, launch [link], server stop|start, wallpaper [hide], swipe down|up|left|right,"
                        + " doubletap, alarms, notification, notify <view id|title>, show, quit");
                return true;
        }
        show();
        return true;
    }
}
