package com.fenrebex.zhonglianyigou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.fenrebex.zhonglianyigou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublicWebViewActivityTest {

    private static PublicWebViewActivity open(String url) {
        // The page address travels only in the "url" extra.
        Intent intent = new Intent().putExtra("url", url);
        return Robolectric.buildActivity(PublicWebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(PublicWebViewActivity activity) {
        return (WebView) activity.findViewById(R.id.notitle_webview);
    }

    @Test
    public void loadsTheUrlAddingHttpWhenMissing() {
        assertEquals("http://shop.example/Mobile/Shop/manage.html",
                shadowOf(webView(open("shop.example/Mobile/Shop/manage.html"))).getLastLoadedUrl());
        assertEquals("https://shop.example/a.html",
                shadowOf(webView(open("https://shop.example/a.html"))).getLastLoadedUrl());
    }

    @Test
    public void savedCookieIsSetOnlyForPagesOnTheMallServer() {
        System.setProperty("mall.server", "http://mall.example");
        try {
            // commit writes synchronously, so the cookie is stored before the screen opens.
            RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)
                    .edit().putString("cookie", "sid=abc").commit();
            open("http://other.example/a.html");
            // A page off the mall.server host gets no cookie.
            assertNull(CookieManager.getInstance().getCookie("http://other.example/a.html"));
            open("http://mall.example/a.html");
            assertEquals("sid=abc", CookieManager.getInstance().getCookie("http://mall.example/a.html"));
        } finally {
            // Cleared so the property never reaches other tests.
            System.clearProperty("mall.server");
        }
    }

    /** The results handed to the page's JS, in order. */
    private final List<JsPromptResult> results = new ArrayList<>();

    /**
     * Each result gets a receiver that does nothing and is recorded in call order.
     */
    private JsPromptResult jsResult() {
        JsPromptResult result = new JsPromptResult(done -> { });
        results.add(result);
        return result;
    }

    /** What the page got back ("cancel" is recorded by Robolectric's JsResult shadow). */
    private String answers() {
        List<String> answers = new ArrayList<>();
        for (JsPromptResult result : results) {
            ShadowJsResult shadow = Shadow.extract(result);
            // A cancelled result reads "cancel", an unconfirmed one "none", and a confirmed one
            // "confirm" plus ":text" when a string came back. A prompt confirmed with zhang, for
            // example, reads "confirm:zhang".
            answers.add(shadow.wasCancelled() ? "cancel" : !result.getResult() ? "none"
                    : result.getStringResult() == null ? "confirm" : "confirm:" + result.getStringResult());
        }
        return answers.toString();
    }

    private static AlertDialog latestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Taps a button of the showing dialog; the dialog handles the tap through the main looper. */
    private static void press(int button) {
        latestDialog().getButton(button).performClick();
        // Idling runs the click's queued handling, so the answer is set before the next call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jsDialogsHandTheUsersAnswerToThePage() {
        PublicWebViewActivity activity = open("http://shop.example/a.html");
        WebView webView = webView(activity);
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        String url = "http://shop.example/a.html";
        // A true return means the app shows its own dialog instead of the WebView's default.
        assertTrue(client.onJsAlert(webView, url, "hello", jsResult()));
        assertEquals("hello", shadowOf(latestDialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(client.onJsConfirm(webView, url, "sure?", jsResult()));
        assertEquals("sure?", shadowOf(latestDialog()).getMessage().toString());
        // Cancel on a confirm dialog cancels the result, while OK on the next one confirms it.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(client.onJsConfirm(webView, url, "sure?", jsResult()));
        press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(client.onJsPrompt(webView, url, "name?", "abc", jsResult()));
        // The prompt field starts with the page's default value.
        EditText input = (EditText) latestDialog().findViewById(R.id.prompt_input_field);
        assertEquals("abc", input.getText().toString());
        input.setText("zhang");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(client.onJsPrompt(webView, url, "name?", "abc", jsResult()));
        press(DialogInterface.BUTTON_NEGATIVE);

        // All five dialogs were answered, so no result reads "none".
        assertEquals("[confirm, cancel, confirm, confirm:zhang, cancel]", answers());
    }

    private static PopupWindow openMenu(PublicWebViewActivity activity) {
        activity.findViewById(R.id.moreIv).performClick();
        // The popup is found through the application shadow, which tracks the last popup window
        // shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    @Test
    public void menuCopiesOpensInBrowserSetsTheFontSizeAndExitCloses() {
        PublicWebViewActivity activity = open("shop.example/b.html");
        String url = "http://shop.example/b.html";
        PopupWindow menu = openMenu(activity);
        menu.getContentView().findViewById(R.id.copy_url_ll).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The page address is put on the clipboard as a URI item.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals("已复制链接" + url, ShadowToast.getTextOfLatestToast());
        // Each menu item closes the popup, so it is opened again before every step.
        assertFalse(menu.isShowing());

        menu = openMenu(activity);
        menu.getContentView().findViewById(R.id.open_in_browser_ll).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        assertFalse(menu.isShowing());

        menu = openMenu(activity);
        View footer = menu.getContentView().findViewById(R.id.ll_footer);
        // The seek bar's footer stays hidden until the font setting item is tapped.
        assertEquals(View.GONE, footer.getVisibility());
        menu.getContentView().findViewById(R.id.font_setting_ll).performClick();
        assertEquals(View.VISIBLE, footer.getVisibility());
        SeekBar seekBar = (SeekBar) menu.getContentView().findViewById(R.id.seekBar1);
        // setProgress does not fire onStopTrackingTouch, so the listener is called directly as if
        // the finger were lifted.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        WebSettings settings = webView(activity).getSettings();
        // progress let go at -> snapped to, text zoom (SMALLER 75, NORMAL 100, LARGER 150, LARGEST 200)
        for (int[] c : new int[][]{{10, 2, 75}, {30, 28, 100}, {60, 56, 150}, {95, 88, 200}}) {
            // Dropping at 60, for example, snaps the bar to 56 and sets text zoom 150.
            seekBar.setProgress(c[0]);
            listener.onStopTrackingTouch(seekBar);
            assertEquals("progress " + c[0], c[1], seekBar.getProgress());
            assertEquals("progress " + c[0], c[2], settings.getTextZoom());
        }

        // The exit icon closes the screen.
        activity.findViewById(R.id.exitIv).performClick();
        assertTrue(activity.isFinishing());
    }
}
