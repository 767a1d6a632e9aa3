package com.renvanex.toutiaoad.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvanex.toutiaoad.ToutiaoAdInterface;
import com.renvanex.toutiaoad.common.TTAdManagerHolder;
import com.renvanex.ymnsdk.feature.protocol.YFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Example host: does the plug-in host's part, and no more, under Robolectric. It builds a plain
 * host Activity, creates ToutiaoAdInterface, takes its results and calls onInit, then calls the
 * plug-in's @YFunction methods by name and argument count, as the host framework does.
 *
 * Run it with example/run, one call an argument (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /** Each sendResult as "code payload", in order. */
    public final List<String> results = new ArrayList<>();
    public Activity activity;
    public ToutiaoAdInterface plugin;
    /** The activities that the plug-in started and that Android would have created. */
    public final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();
    private final Application application = RuntimeEnvironment.getApplication();

    /** Creates the host activity and the plug-in, and calls onInit with the activity. */
    public ExampleHost start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new ToutiaoAdInterface();
        plugin.setResultListener((code, payload) -> results.add(code + " " + payload));
        plugin.onInit(activity);
        settle();
        return this;
    }

    /** Calls the @YFunction method that has this name and this many string arguments. */
    public void call(String name, String... args) throws Exception {
        for (Method method : ToutiaoAdInterface.class.getMethods()) {
            YFunction function = method.getAnnotation(YFunction.class);
            if (function != null && function.name().equals(name) && method.getParameterCount() == args.length) {
                method.invoke(plugin, (Object[]) args);
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no @YFunction " + name + " with " + args.length + " arguments");
    }

    /** Lets that many milliseconds pass on the main looper's clock. */
    public void waitMs(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** Starts the app's launcher activity, as the launcher does, with the given data or none. */
    public void launch(String data) {
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        open(intent);
        settle();
    }

    /**
     * Runs what is due on the main looper, creates the activities that were asked for, answers
     * permission requests as a user who grants them, and ends the activities that finished.
     */
    public void settle() {
        shadowOf(getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) { // else the permission screen, answered below
                open(intent);
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(opened)) {
            Activity started = controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(started).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                System.out.println("  granted " + String.join(", ", request.requestedPermissions));
                shadowOf(application).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                started.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            if (started.isFinishing() && !started.isDestroyed()) {
                controller.pause().stop().destroy();
                System.out.println("  finished " + started.getClass().getName());
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    private void open(Intent intent) {
        String name = intent.getComponent().getClassName();
        System.out.println("  started " + name + (intent.getData() != null ? " data=" + intent.getData() : ""));
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            opened.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            System.out.println("  (" + name + " is the host app's, not in this example)");
        }
    }

    /** The windows on screen, those of activities, dialogs and floating windows alike. */
    public List<View> windows() {
        WindowManager manager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
    }

    /** Clicks the view on screen that shows this text, in the topmost window that has one. */
    public void click(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = withText(windows.get(i), text);
            if (view != null) {
                view.performClick();
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("nothing on screen shows " + text);
    }

    /** The view under root that shows this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Floating windows that the plug-in added over the activity. */
    public List<View> floatingWindows() {
        List<View> floating = new ArrayList<>();
        for (View window : windows()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
                floating.add(window);
            }
        }
        return floating;
    }

    /** The dialog showing now, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** What is on screen, a line a window, with the ids and texts of its content's views. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        for (View window : windows()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            String what;
            if (params.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
                what = "floating window gravity=0x" + Integer.toHexString(params.gravity) + " x=" + params.x + " y=" + params.y;
            } else if (params.type == WindowManager.LayoutParams.TYPE_APPLICATION) {
                what = "dialog";
            } else {
                what = "activity " + params.getTitle();
            }
            View content = window.findViewById(android.R.id.content);
            lines.add(what + ": " + describe(content != null ? content : window));
        }
        return lines;
    }

    /** A view and its children: class, id name, text, and size where the view sets one. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append('#').append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                // an id made by the framework, not named in resources
            }
        }
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.width > 0 && params.height > 0) {
            out.append(' ').append(params.width).append('x').append(params.height);
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            out.append(" [");
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(i > 0 ? ", " : "").append(describe(group.getChildAt(i)));
            }
            out.append(']');
        }
        return out.toString();
    }

    /**
     * Runs the calls given in the system property example.calls, separated by ';': a YFunction
     * name with its arguments ("" for an empty one), "wait MS", "launch [data]" or "click TEXT".
     */
    @Test
    public void run() throws Exception {
        start();
        System.out.println("onInit: plugin " + plugin.getPluginId() + " " + plugin.getPluginName() + " "
                + plugin.getPluginVersion() + " " + plugin.getSdkVersion() + ", ad SDK app id "
                + TTAdManagerHolder.get().getAppId());
        for (String line : System.getProperty("example.calls", "").split(";")) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            int printed = results.size();
            if (words[0].equals("wait")) {
                waitMs(Long.parseLong(words[1]));
            } else if (words[0].equals("launch")) {
                launch(words.length > 1 ? words[1] : null);
            } else if (words[0].equals("click")) {
                click(line.trim().substring("click".length()).trim());
            } else {
                String[] args = Arrays.copyOfRange(words, 1, words.length);
                for (int i = 0; i < args.length; i++) {
                    args[i] = args[i].equals("\"\"") ? "" : args[i];
                }
                call(words[0], args);
            }
            for (String result : results.subList(printed, results.size())) {
                System.out.println(result);
            }
            for (String window : screen()) {
                System.out.println("  " + window);
            }
        }
    }
}
