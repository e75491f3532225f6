package com.fenrebex.zhonglianyigou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way the launcher does, under Robolectric (the app's host here): the activity
 * the manifest names for MAIN/LAUNCHER is opened, then each activity it starts in turn, and every
 * screen reached is printed with its texts. Run by stubs/start-app.sh; the name does not end in
 * "Test", so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName()
                + ", mall.server=" + System.getProperty("mall.server"));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most five screens, so activities that start each other cannot loop forever.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start and resume, so the texts are read from a showing screen.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("[start] screen " + type.getName()
                    + (activity.isFinishing() ? " (finished itself)" : " (showing)"));
            printTexts(activity.getWindow().getDecorView(), activity);
            // Takes and clears the next started activity; null ends the walk.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Prints each visible TextView (EditText and Button included) with its id, text and hint. */
    private static void printTexts(View view, Activity activity) {
        // A view that is not visible hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id;
            try {
                id = activity.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException noName) { // NO_ID or a generated id
                id = "-";
            }
            // Empty fields are printed only when they have a hint.
            if (text.getText().length() > 0 || text.getHint() != null) {
                System.out.println("[start]   " + view.getClass().getSimpleName() + " " + id + ": \"" + text.getText()
                        + "\"" + (text.getHint() != null ? " (hint \"" + text.getHint() + "\")" : ""));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
