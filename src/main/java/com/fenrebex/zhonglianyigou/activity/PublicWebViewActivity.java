/*
 * Shows one web page in an embedded WebView, with its own title bar and a three-dot popup menu.
 * onCreate reads the "url" extra and adds a scheme if it has none. It then writes the stored login
 * cookie for that URL and loads the page. The page client hides the progress bar when loading
 * ends, and the chrome client shows page alert, confirm and prompt calls as native dialogs and
 * puts the page title in the title bar. One onClick serves the title-bar buttons and the popup
 * rows, which exist only after the first menu tap builds the popup; the font row shows a seek bar
 * that snaps to four WebView text sizes.
 */
package com.fenrebex.zhonglianyigou.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.utils.LogUtil;
import com.fenrebex.zhonglianyigou.utils.UrlUtil;

public class PublicWebViewActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView mWebView;
	/**
	 * Visible while the first page loads; the page client hides it in onPageFinished and nothing
	 * shows it again.
	 */
	private ProgressBar progressbar;
	private TextView webview_tit;
	private ImageView moreIv;
	private LinearLayout pop_menu_ll;
	/**
	 * 弹出三点的菜单
	 */
	private PopupWindow popMenu;
	/**
	 * 菜单中后面小箭头
	 */
	private LinearLayout menu_show;
	private boolean isMenuShow = false;// 菜单是否显示的标志

	private TextView copy_url, open_in_browser;
	private TextView font_setting;
	private LinearLayout ll_textsize_footer;
	private SeekBar mseekbar;
	private LinearLayout copy_url_ll, open_in_browser_ll, font_setting_ll;
	/**
	 * Set to this activity in initView, which must run before synCookies and the popup's toast use
	 * it.
	 */
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.public_webview_activity);
		initView();
		initOnClickListener();

		Bundle bundle = getIntent().getExtras();
		String	 url = bundle.getString("url");
		// 这里判断URL是否为空,并且加入HTTP
		if (!TextUtils.isEmpty(url)) {
			if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
				url = "http://" + url;
			}
		} else {
			// With no URL the page is never loaded, and cookies are not touched.
			return;
		}
		// The cookie is written before loadUrl so that the first request for the page already
		// carries it.
		synCookies(mContext, url);
		mWebView.loadUrl(url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			getIntent().getStringExtra("username");
		}
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		mContext = this;
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		mWebView = (WebView) findViewById(R.id.notitle_webview);

		webview_tit = (TextView) findViewById(R.id.webview_tit);
		moreIv = (ImageView) findViewById(R.id.moreIv);
		pop_menu_ll = (LinearLayout) findViewById(R.id.pop_menu_ll);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);// 支持js
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSavePassword(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Before Android 4.2 page script could call every public method of the activity through
		// this bridge; from 4.2 on only methods marked @JavascriptInterface are reachable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(this, "android");
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			/*
			 * 当一个安全的源尝试使用不安全的源的资源时，WebView可以选择是否允许该行为，
			 * 这也许是一个安全的风险，因为一个安全源的资源可能包含从不安全的源获
			 * 得的数据或者可能影响到安全源数据的执行代码。
			 */
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		/* 设置支持获得手势焦点 */
		mWebView.requestFocus();
		/* 设置辅助插件 */
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// 提高渲染的优先级
		webSettings
				.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 缓存路径
		String cacheDirPath = mContext.getDir("netCache", Context.MODE_PRIVATE)
				.getAbsolutePath();
		// 支持缓存
		webSettings.setAppCacheEnabled(true);
		// 设置缓存路径
		webSettings.setAppCachePath(cacheDirPath);
		// 设置缓存大小
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
		// 开启 Database storage API 功能
		webSettings.setDatabaseEnabled(true);
		/*
		 * 启用或禁用DOM缓存 注意：本功能仅在支持 DOM 的基础上适用。正常使用其它基于 DOM 的Web站点看到的行为应该是本特性打开时的行为
		 */
		webSettings.setDomStorageEnabled(true);
		String databasePath = mContext.getDir("databases", Context.MODE_PRIVATE)
				.getPath();
		// 设置数据库路径
		webSettings.setDatabasePath(databasePath);

		// onPageStarted only calls super; the progress bar is never shown again for later pages.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressbar.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			// Returning true tells the WebView this client handles the dialog. Page script then
			// waits until result.confirm() is called, and the alert cannot be cancelled, so OK is
			// the only way out.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(
						PublicWebViewActivity.this);
				b.setTitle(view.getTitle()).setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new AlertDialog.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								}).setCancelable(false).create().show();

				return true;
			}

			// Also not cancellable, so the page's confirm() gets true from OK or false from
			// Cancel, and never waits forever.
			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(
						PublicWebViewActivity.this);
				b.setTitle("Confirm");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				b.setNegativeButton(android.R.string.cancel,
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
							}
						});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			}

			// Unlike the other two dialogs this one can be cancelled; the cancel listener resolves
			// the result too, so dismissing with back still returns null to the page's prompt().
			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, final JsPromptResult result) {
				final LayoutInflater factory = LayoutInflater
						.from(PublicWebViewActivity.this);
				// The field starts with the page's default value. OK reads it back from the same
				// inflated view, so what the user typed is what reaches the page.
				final View v = factory.inflate(R.layout.prompt_dialog, null);
				((EditText) v.findViewById(R.id.prompt_input_field))
						.setText(defaultValue);

				AlertDialog.Builder b = new AlertDialog.Builder(
						PublicWebViewActivity.this);
				b.setTitle(view.getTitle());

				b.setView(v);
				b.setPositiveButton(android.R.string.ok,
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String value = ((EditText) v
										.findViewById(R.id.prompt_input_field))
										.getText().toString();
								result.confirm(value);
							}
						});
				b.setNegativeButton(android.R.string.cancel,
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
							}
						});
				b.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});

				b.show();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The window progress scale runs up to 10000, so page progress 0–100 is multiplied
				// by 100: for example, 45% gives 4500.
				PublicWebViewActivity.this.getWindow().setFeatureInt(
						Window.FEATURE_PROGRESS, newProgress * 100);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The window title is hidden by FEATURE_NO_TITLE, so the custom title text view is
				// filled as well.
				PublicWebViewActivity.this.setTitle(title);
				webview_tit.setText(title);
				super.onReceivedTitle(view, title);
			}
		});
	}

	private void initOnClickListener() {
		findViewById(R.id.exitIv).setOnClickListener(this);
		moreIv.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is hidden and taken out of its parent before destroy(), so the layout no longer
		// holds a destroyed WebView.
		mWebView.setVisibility(View.GONE);
		((ViewGroup) mWebView.getParent()).removeView(mWebView);
		mWebView.destroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}



	@SuppressLint("NewApi")
	@Override
	public void onClick(final View v) {
		// This listener serves both the title-bar buttons and the popup rows, and it tells them
		// apart by view id.
		if (v.getId() == R.id.exitIv) {
			finish();
		} else if (v.getId() == R.id.moreIv) {
			// The first tap builds the popup and finds its views. It also makes this activity the
			// listener of the three rows, which is why the rows can be clicked only after the menu
			// has been opened once.
			if (popMenu == null) {// 还没创建
				View popupWindow_view = getLayoutInflater().inflate(
						R.layout.popup_menu, null, false);
				popMenu = new PopupWindow(popupWindow_view,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, true);
				popMenu.setFocusable(true);
				popMenu.setTouchable(true);
				popMenu.setOutsideTouchable(true);
				// A touch that reaches the popup's root view closes the menu. Returning false
				// leaves the event unconsumed.
				popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (null != popMenu && popMenu.isShowing()) {// 判断PopUpWindow是否已打开
							popMenu.dismiss();// 关闭PopUpWindow
						}
						return false;
					}
				});
				copy_url = (TextView) popupWindow_view
						.findViewById(R.id.copy_url);
				open_in_browser = (TextView) popupWindow_view
						.findViewById(R.id.open_in_browser);
				font_setting = (TextView) popupWindow_view
						.findViewById(R.id.font_setting);
				ll_textsize_footer = (LinearLayout) popupWindow_view
						.findViewById(R.id.ll_footer);
				mseekbar = (SeekBar) popupWindow_view
						.findViewById(R.id.seekBar1);

				copy_url_ll = (LinearLayout) popupWindow_view
						.findViewById(R.id.copy_url_ll);
				copy_url_ll.setOnClickListener(this);
				open_in_browser_ll = (LinearLayout) popupWindow_view
						.findViewById(R.id.open_in_browser_ll);
				open_in_browser_ll.setOnClickListener(this);
				font_setting_ll = (LinearLayout) popupWindow_view
						.findViewById(R.id.font_setting_ll);
				font_setting_ll.setOnClickListener(this);
			}
			// Later taps on the menu button open and close the same popup.
			if (popMenu.isShowing()) {
				popMenu.dismiss();
			} else {
				popMenu.showAsDropDown(v);
			}
			// Runs on every menu tap, so the font seek bar always starts hidden until the font row
			// is chosen.
			ll_textsize_footer.setVisibility(View.GONE);
		} else if (v.getId() == R.id.copy_url_ll && mWebView.getUrl() != null) {// 复制链接
			ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

			// The URL is stored as a raw URI clip. The toast then reads it back from the
			// clipboard, so it shows what was actually copied.
			cbm.setPrimaryClip(ClipData.newRawUri("hlj_webview_url",
					Uri.parse(mWebView.getUrl())));
			Toast toast = Toast.makeText(
					mContext,
					"已复制链接"
							+ cbm.getPrimaryClip().getItemAt(0).getUri()
									.toString(), Toast.LENGTH_SHORT);
			toast.show();

			popMenu.dismiss();
		} else if (v.getId() == R.id.open_in_browser_ll && mWebView.getUrl() != null) {// 浏览器中打开
			// Gives the current URL to whichever app handles ACTION_VIEW, usually a browser.
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(mWebView.getUrl()));
			startActivity(intent);
			popMenu.dismiss();
		} else if (v.getId() == R.id.font_setting_ll) {// 字体大小设置
			ll_textsize_footer.setVisibility(View.VISIBLE);
			// A new listener replaces the old one each time the font row is tapped. Only releasing
			// the thumb has an effect.
			mseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekbar) {
					int seekProgress = seekbar.getProgress();
					// The release point falls into one of four bands, and the thumb snaps to that
					// band's fixed position. For example, releasing at 40 is in 15–44, so the
					// thumb moves to 28 and the text size becomes NORMAL; releasing at 90 snaps to
					// 88 and LARGEST.
					if (seekProgress < 15) {
						mseekbar.setProgress(2);
						mWebView.getSettings().setTextSize(
								WebSettings.TextSize.SMALLER);
					} else if (seekProgress >= 15 && seekProgress < 45) {
						mseekbar.setProgress(28);
						mWebView.getSettings().setTextSize(
								WebSettings.TextSize.NORMAL);
					} else if (seekProgress >= 45 && seekProgress < 75) {
						mseekbar.setProgress(56);
						mWebView.getSettings().setTextSize(
								WebSettings.TextSize.LARGER);
					} else if (seekProgress >= 75) {
						mseekbar.setProgress(88);
						mWebView.getSettings().setTextSize(
								WebSettings.TextSize.LARGEST);
					}

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekbar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekbar, int progress,
						boolean fromUser) {

				}
			});
		}
	}

	// 清除旧cookie后，把保存的cookie同步到webview (only for a page on the mall server's host)
	public void synCookies(Context context, String url) {
		// createInstance must come before the getInstance call below, or getInstance throws
		// IllegalStateException.
		CookieSyncManager.createInstance(context);

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Every cookie in the WebView store is cleared, for all hosts, even when the page's host
		// gets no cookie back.
		cookieManager.removeAllCookie();

		SharedPreferences loginData = getSharedPreferences("test",
				Context.MODE_PRIVATE);
		// The default is empty, so with no saved login the logged length is 0 and an empty cookie
		// string is set.
		String cookies = loginData.getString("cookie", "");
		LogUtil.v("haha", "保存的cookie长度是" + cookies.length());
		// The saved cookie is the mall server's: a page on another host gets none.
		if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(UrlUtil.getUserServerUrl(null)).getHost())) {
			cookieManager.setCookie(url, cookies);
		}
		// Pushes the cookie changes from memory into the WebView's stored cookies.
		CookieSyncManager.getInstance().sync();
	}
}
