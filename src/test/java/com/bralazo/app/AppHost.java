package com.bralazo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The phone's part under Robolectric, for the start (RunApp) and the tests: the server replacement
 * on this machine, the activity stack, each screen printed and drawn, and the typed commands.
 */
public class AppHost {

    /** The app's host names reach port 80 of this machine through the hosts file (stubs/hosts). */
    private static StubServer server;

    /** One screen: an activity of the app, or another app's screen that it opened. */
    static final class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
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
    private Activity anyActivity;

    public AppHost(PrintStream out) {
        this.out = out;
    }

    /** The server replacement, started once for the JVM (its classes are shared by every sandbox). */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(java.net.InetAddress.getByName("app.service.example"), 80);
        }
        return server;
    }

    /** A server replacement with a fresh store, for a test that must not see what another one changed. */
    public static synchronized StubServer freshServer() throws Exception {
        if (server != null) {
            server.stop();
            server = null;
        }
        return server();
    }

    /** Starts the app from its launcher, as the phone does, with the intent's data if given. */
    public Activity launch(Uri link) throws Exception {
        server();
        network("wifi");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (link != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(link);
        }
        push(intent, null, -1);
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

    /** Runs the main looper until the app is quiet: no task due and no new screen for a while. */
    public void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            boolean busy = !ShadowLooper.shadowMainLooper().isIdle();
            ShadowLooper.idleMainLooper();
            busy |= takeStartedActivities();
            busy |= dropFinished();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 600) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Lets time pass on the phone's clock: delayed tasks and alarms fall due. */
    public void passTime(long millis) throws InterruptedException {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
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
        if (component != null && component.getClassName().startsWith(app.getPackageName())) {
            try {
                Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
                stack.push(screen);
                screen.controller = Robolectric.buildActivity(type, intent);
                screen.activity = screen.controller.get();
                anyActivity = screen.activity;
                screen.controller.setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        } else {
            stack.push(screen);
        }
    }

    private boolean dropFinished() {
        boolean any = false;
        for (Screen s : new ArrayList<>(stack)) {
            if (s.activity != null && s.activity.isFinishing()) {
                boolean wasTop = s == stack.peek();
                stack.remove(s);
                destroy(s);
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

    private void resumeTop() {
        Screen top = stack.peek();
        if (top != null && top.activity != null && !top.activity.isFinishing()) {
            top.controller.restart().start().resume();
        }
    }

    private void destroy(Screen s) {
        if (s.controller != null && !s.activity.isDestroyed()) {
            s.controller.pause().stop().destroy();
        }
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

    /** Closes another app's screen with the given result. */
    public void answer(int resultCode, Intent data) throws Exception {
        Screen s = stack.pop();
        if (s.requestCode >= 0 && s.requester != null) {
            deliver(s, resultCode, data);
        }
        resumeTop();
        settle();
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
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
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
        if (v.getVisibility() != View.VISIBLE) {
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
        } else if (!v.performClick()) {
            v.callOnClick();
        }
        settle();
    }

    public void type(String name, String text) throws Exception {
        View v = find(name, 0);
        if (!(v instanceof EditText)) {
            throw new IllegalArgumentException(name + " is not a text field");
        }
        v.requestFocus();
        ((EditText) v).setText(text);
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

    private Menu toolbarMenuWith(View v, int id) {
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
                    + (extras != null ? "   extras " + extras.keySet() : ""));
        }
        if (top() != null) {
            print(top().getWindow().getDecorView(), 1);
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            out.println("   -- dialog on top:");
            print(dialog.getWindow().getDecorView(), 2);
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
                click(arg, rest.isEmpty() ? 0 : Integer.parseInt(rest));
                break;
            case "type":
                type(arg, rest);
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
            case "show":
                break;
            default:
                out.println("commands: click <id|text> [n], type <id> <text>, enter <id>, menu <item id>, back,"
                        + " answer <file>, ok, cancel, wait [ms], network wifi|mobile|none, show, quit");
                return true;
        }
        show();
        return true;
    }
}
