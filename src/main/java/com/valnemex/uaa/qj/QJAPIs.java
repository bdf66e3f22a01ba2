/*
 * Opens a URL for Unity either in the system browser or in a title-less dialog holding a WebView,
 * and reports "onURLClose" when the page is done with. openURL posts the work to the shared
 * handler. In the dialog case a spinner shows until the first page finishes, and links and
 * downloads are handled within the same flow.
 */
package com.valnemex.uaa.qj;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.valnemex.uaa.utils.UaaBase;

import java.io.File;

public class QJAPIs extends UaaBase {

	private static QJAPIs instance;

	public static QJAPIs getInstance() {
		if (instance == null) {
			instance = new QJAPIs();
		}
		return instance;
	}

	public static String getExternalStorageDirectory() {
		// Returns an empty string instead of null when no external storage directory is available.
		String _path = "";
		File _file = Environment.getExternalStorageDirectory();
		if (_file != null) {
			_path = _file.getPath();
		}
		return _path;
	}

	public void openURL(final boolean useBrowser, final String url) {
		run(new Runnable() {
			@Override
			public void run() {
				QJAPIs.this._openURL(useBrowser, url);
			}
		});
	}

	private void _openURL(final boolean useBrowser, final String url) {
		if (useBrowser) {
			// The event is sent before launching because nothing here learns when the external
			// browser closes.
			getInstance().sendMsgToUnity("onURLClose");
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} else {
			final WebView webView = new WebView(context);
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Cancelling the dialog, for example with the back key, tears the WebView down and
			// reports the close.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// The closed page stops loading and lets go of the activity.
					((ViewGroup) webView.getParent()).removeView(webView);
					webView.destroy();
					getInstance().sendMsgToUnity("onURLClose");
				}
			});
			final ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("加载中");
			FrameLayout frame = new FrameLayout(context);
			dialog.setContentView(frame);
			frame.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Links clicked in the page load in this same WebView, with the spinner shown
					// until onPageFinished dismisses it.
					progressDialog.show();
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// The dialog appears only once the first page has finished, so a slow first
					// load shows just the spinner.
					if (!dialog.isShowing()) {
						dialog.show();
					}
					progressDialog.dismiss();
				}
			});
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					// Downloads are handed to the browser branch, which opens the file URL with
					// ACTION_VIEW.
					QJAPIs.this._openURL(true, url);
				}
			});
			progressDialog.show();
			webView.loadUrl(url);
		}
	}
}
