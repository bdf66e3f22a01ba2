/*
 * Robolectric tests for the Unity bridge. launch builds Unity3dLauncherActivity and swaps in a
 * fresh DkPlatform stub; each test then drives UaaBase, DuokuAPIs or QJAPIs, calls idle() so the
 * work the bridge posted to the main looper runs, and reads back through logs() what the stubs
 * wrote under "Unity" and "DkPlatform". The expected lists are exact, so any extra or reordered
 * call to either stub fails a test. Robolectric clears ShadowLog between tests, so each test sees
 * only its own entries.
 */
package com.valnemex.uaa;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;
import com.valnemex.uaa.duoku.DuokuAPIs;
import com.valnemex.uaa.qj.QJAPIs;
import com.valnemex.uaa.utils.UaaBase;
import com.valnemex.uaa.utils.UaaBaseFactory;
import com.valnemex.uaa.utils.Unity3dLauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	/**
	 * The prefix of a message sent with the bridge's default target and callback, in the form the
	 * UnityPlayer stub writes it: "gameObject.method: " and then the text.
	 */
	private static final String UNITY = "AUU_CALLBACK.onAuuCallback: ";
	private final DuokuAPIs duoku = DuokuAPIs.getInstance();
	private ActivityController<Unity3dLauncherActivity> controller;

	@Before
	public void launch() {
		// setup() takes the activity through create, start, post-create, resume and visible, so it
		// is already resumed when a test starts; the first test expects this launch to set
		// UaaBase.context.
		controller = Robolectric.buildActivity(Unity3dLauncherActivity.class).setup();
		// The instance initializer stores this anonymous subclass in DkPlatform's protected static
		// instance, so every test starts with a stub that has no settings, no signed-in user and
		// no logout listener, whatever an earlier test left behind.
		new DkPlatform() {
			{
				instance = this;
			}
		};
	}

	/** Runs what the bridge posted through run(). */
	private static void idle() {
		// Drains the main looper's queue, so work the bridge posted has run before a test reads
		// the logs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What was logged under the tag: "Unity" for messages to Unity, "DkPlatform" for SDK calls. */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void launchGivesTheBridgeItsActivityAndMainLooper() {
		assertEquals(controller.get(), UaaBase.context);
		final List<Looper> ranOn = new ArrayList<Looper>();
		// After idle() the list must hold the main looper exactly once, so run() executes the
		// runnable one time, on the main thread.
		duoku.run(new Runnable() {
			@Override
			public void run() {
				ranOn.add(Looper.myLooper());
			}
		});
		idle();
		assertEquals(asList(Looper.getMainLooper()), ranOn);
	}

	@Test
	public void lifecycleReachesBuiltObjectsInOrderUntilUnbuilt() {
		List<String> calls = new ArrayList<String>();
		// build registers each base, and the activity forwards its lifecycle to them in build
		// order, so for every event "1" comes before "2".
		UaaBase first = UaaBaseFactory.build(recorder("1", calls));
		UaaBase second = UaaBaseFactory.build(recorder("2", calls));
		// setup() already resumed the activity, so this gives each base pause, resume, pause and
		// destroy; stop leaves no trace because recorder overrides only pause, resume and destroy.
		controller.pause().resume().pause().stop().destroy();
		UaaBaseFactory.unbuild(first);
		UaaBaseFactory.unbuild(second);
		// A second activity that runs after both unbuild calls must add nothing to calls, which
		// shows that unbuild detaches the bases.
		Robolectric.buildActivity(Unity3dLauncherActivity.class).setup().pause().stop().destroy();
		assertEquals(asList("1 pause", "2 pause", "1 resume", "2 resume", "1 pause", "2 pause", "1 destroy", "2 destroy"), calls);
	}

	private static UaaBase recorder(final String name, final List<String> calls) {
		return new UaaBase() {
			@Override
			public void onPause() {
				calls.add(name + " pause");
			}

			@Override
			public void onResume() {
				calls.add(name + " resume");
			}

			@Override
			public void onDestroy() {
				calls.add(name + " destroy");
			}
		};
	}

	@Test
	public void messagesReachUnityWithTheirTargetMethodAndSeparator() {
		UaaBase base = new UaaBase();
		// One argument goes out as it is; two are joined with the separator, "#" by default, so
		// "payCallback" and "1#x" become "payCallback#1#x", and the "#" inside the second argument
		// is left as it is.
		base.sendMsgToUnity("ready");
		base.sendMsgToUnity("payCallback", "1#x");
		// The setters affect only later sends: "a" and "b" become "a|b" and are delivered to
		// Game.onEvent.
		base.setDOT("|");
		base.setEventTarget("Game");
		base.setEventCallback("onEvent");
		base.sendMsgToUnity("a", "b");
		assertEquals(asList(UNITY + "ready", UNITY + "payCallback#1#x", "Game.onEvent: a|b"), logs("Unity"));
	}

	@Test
	public void duokuInitAndOrientationReachTheSdk() {
		// init with true must give ONLINE_Game and with false WEAKLINE_Game, and each init must
		// also register a logout listener; setOrientation(true) maps to landscape and false to
		// portrait.
		duoku.init("app1", "key1", "secret1", true);
		duoku.setOrientation(true);
		duoku.init("app2", "key2", "secret2", false);
		duoku.setOrientation(false);
		idle();
		assertEquals(asList("init app1 key1 secret1 ONLINE_Game", "dkSetOnUserLogoutListener",
				"dkSetScreenOrientation " + DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE,
				"init app2 key2 secret2 WEAKLINE_Game", "dkSetOnUserLogoutListener",
				"dkSetScreenOrientation " + DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT), logs("DkPlatform"));
	}

	@Test
	public void duokuLoginSendsThePlayersIdsOrTheRefusalOrTheCancel() {
		// An empty app id makes the stub refuse, so Unity gets "login_exception#" followed by
		// LOGIN_REFUSED; after init with an app id the stub answers 1021, and Unity gets the
		// session id and the uid.
		duoku.init("", "key", "secret", true);
		duoku.login();
		duoku.init("app", "key", "secret", true);
		duoku.login();
		idle();
		// Read here because the replacement below holds no user.
		DkBaseUserInfo player = DkPlatform.getInstance().dkGetMyBaseInfo(null);
		// This replacement answers every login with 1106 and, unlike the plain stub, ignores
		// whether init ran; Unity must then get a bare "login_cancel".
		new DkPlatform() {
			{
				instance = this;
			}

			@Override
			public void dkLogin(Context context, DkProCallbackListener.OnLoginProcessListener listener) {
				listener.onLoginProcess(1106);
			}
		};
		duoku.login();
		idle();
		assertEquals(asList(UNITY + "login_exception#" + DkPlatform.LOGIN_REFUSED,
				UNITY + "login_success#" + player.getSessionId() + "#" + player.getUid(), UNITY + "login_cancel"), logs("Unity"));
	}

	@Test
	public void duokuLogoutTellsUnityButWipingTheLoginDoesNot() {
		duoku.init("app", "key", "secret", true);
		duoku.logout(true);
		idle();
		assertEquals(asList(), logs("Unity"));
		duoku.logout(false);
		idle();
		// Entries 0 and 1 come from init; the next two must be the wipe and then the logout. Of
		// the two, only the stub's dkLogout calls back the listener that init registered.
		assertEquals(asList("dkWipeUserLoginInfo", "dkLogout"), logs("DkPlatform").subList(2, 4));
		assertEquals(asList(UNITY + "logout"), logs("Unity"));
	}

	@Test
	public void duokuCenterOpensForTheSignedInPlayer() {
		duoku.init("app", "key", "secret", true);
		duoku.login();
		duoku.center();
		idle();
		// Entry 3 follows init, the listener registration and dkLogin; it must carry the signed-in
		// player's uid and not the stub's "nobody signed in".
		assertEquals("dkAccountManager " + DkPlatform.getInstance().dkGetMyBaseInfo(null).getUid(), logs("DkPlatform").get(3));
	}

	@Test
	public void duokuPayPassesTheCellRightAndSendsTheOrderCheck() {
		// No init here, and the stub's payment does not check for one. pay takes the name before
		// the rate, yet the SDK must get the rate 10 and then "gold". The plain stub answers
		// needCheck false, so Unity gets "payCallback#0#order9".
		duoku.pay("gold", 10, "order9", 100, "extra");
		idle();
		assertEquals(asList("dkUniPayForCoin 10 gold order9 100 extra"), logs("DkPlatform"));
		// This replacement answers needCheck true, which must reach Unity as 1:
		// "payCallback#1#order10".
		new DkPlatform() {
			{
				instance = this;
			}

			@Override
			public void dkUniPayForCoin(Context context, int cellrate, String cellname, String orderid, int amount, String custominfo, DkProCallbackListener.OnExitChargeCenterListener listener) {
				listener.doOrderCheck(true, orderid);
			}
		};
		duoku.pay("gold", 10, "order10", 100, "extra");
		idle();
		assertEquals(asList(UNITY + "payCallback#0#order9", UNITY + "payCallback#1#order10"), logs("Unity"));
	}

	@Test
	public void storagePathIsEnvironments() {
		assertEquals(Environment.getExternalStorageDirectory().getPath(), QJAPIs.getExternalStorageDirectory());
	}

	@Test
	public void browserGetsTheUrlAndUnityTheClose() {
		// With true the page goes to an outside browser: the activity must start an ACTION_VIEW
		// intent for the URL, and Unity gets onURLClose without any further step.
		QJAPIs.getInstance().openURL(true, "http://example.com/a");
		idle();
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://example.com/a"), intent.getData());
		assertEquals(asList(UNITY + "onURLClose"), logs("Unity"));
	}

	/** Keeps the web view that last loaded a page: the bridge holds it in a dialog not yet shown. */
	@Implements(WebView.class)
	public static class LastWebView extends ShadowWebView {
		/**
		 * Static so the test can reach the view the bridge created. Only the latest loadUrl
		 * counts, and the field is never cleared.
		 */
		static WebView last;

		@RealObject
		WebView real;

		@Override
		@Implementation
		protected void loadUrl(String url) {
			last = real;
			super.loadUrl(url);
		}
	}

	@Test
	@Config(shadows = LastWebView.class)
	public void webViewShowsThePageFollowsLinksAndClosesOnCancel() {
		// With false the page opens in an in-app WebView; while it loads, the progress dialog must
		// be the only dialog shown.
		QJAPIs.getInstance().openURL(false, "http://example.com/page");
		idle();
		WebView webView = LastWebView.last;
		ShadowWebView web = shadowOf(webView);
		// getLatestDialog gives the most recently shown dialog: here the spinner, and after
		// onPageFinished the page's own dialog.
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof ProgressDialog);
		assertEquals(asList(spinner), ShadowDialog.getShownDialogs());
		assertEquals("http://example.com/page", web.getLastLoadedUrl());

		// A finished page must show the page dialog and hide the spinner.
		web.getWebViewClient().onPageFinished(webView, "http://example.com/page");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(spinner.isShowing());

		// Returning true keeps the link inside this WebView, which loads the link itself and shows
		// the spinner again.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.com/link"));
		assertTrue(spinner.isShowing());
		assertEquals("http://example.com/link", web.getLastLoadedUrl());

		// A download must leave the WebView as an intent whose data is the file's URL.
		web.getDownloadListener().onDownloadStart("http://example.com/f.zip", "", "", "application/zip", 1);
		assertEquals(Uri.parse("http://example.com/f.zip"), shadowOf(controller.get()).getNextStartedActivity().getData());

		// Cancelling the page dialog must bring Unity two onURLClose messages in all.
		dialog.cancel();
		idle();
		assertEquals(asList(UNITY + "onURLClose", UNITY + "onURLClose"), logs("Unity"));
	}
}
