/*
 * Drives each user-facing job of the incognito app through Robolectric: listing stored sessions,
 * starting and stopping incognito, reviewing and deleting a session's logs, settings, store links,
 * exit and reboot. Each test begins with empty phone providers from Phone.install() and seeds data
 * through HistoryDb or Phone before it launches MainActivity. Menu actions go through select(),
 * which idles the main looper afterward, so dialogs, toasts and AsyncTask results have landed
 * before the assertions run. Robolectric resets the application and its shared preferences between
 * tests, so each test's preference writes stay local to it.
 */
package com.allelix.tools.incognito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drasator.promo.dialogs.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * One test for each job of the app, driven as a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same default preferences that the app and SettingsActivity use, so a test can both seed
	 * and inspect them.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Before
	public void setUp() {
		// Runs before every test, so each test starts with freshly registered, empty call log, SMS
		// and contacts providers.
		Phone.install();
		// DeleteHistoryTask's background work runs at once; its result still waits for the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * setup() runs create, start, resume and visible, so the history list and the menu are already
	 * built when this returns.
	 */
	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Reads items from the appcompat action bar Toolbar's menu, which is where MainActivity's
	 * options appear.
	 */
	private static MenuItem menuItem(Activity activity, int itemId) {
		Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		return bar.getMenu().findItem(itemId);
	}

	/**
	 * Calls onOptionsItemSelected directly, as a tap would, then idles so that whatever the
	 * handler posted is processed before the caller asserts.
	 */
	private static void select(Activity activity, int itemId) {
		activity.onOptionsItemSelected(menuItem(activity, itemId));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Writes a session straight into HistoryDb, bypassing the incognito flow; sessions are
	 * numbered in insertion order, so the first stored one shows as 1.
	 */
	private void storeSession(long start, long end) {
		HistoryDb historyDb = new HistoryDb(app);
		SQLiteDatabase db = historyDb.openDatabase(false);
		historyDb.addSession(db, start, end);
		db.close();
	}

	/**
	 * Joins the TextViews' texts with "|", e.g. "2|start|end|1|1", so one string assertion checks
	 * a whole row.
	 */
	private static String texts(View row, int... ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			text.append(text.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
		}
		return text.toString();
	}

	/**
	 * position is a child index, so it works only for rows that are currently laid out.
	 */
	private static String historyRow(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lvHistory);
		return texts(list.getChildAt(position), R.id.tv_incognito_history_number,
				R.id.tv_start_time, R.id.tv_end_time, R.id.tv_call_logs_num, R.id.tv_sms_logs_num);
	}

	private static boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Looks up the notification posted with id 1, the one the incognito tests expect; it is null
	 * while none is posted.
	 */
	private Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
	}

	/** Opens the first history row's logs, as the tap on it does. */
	private static LogsActivity openLogs(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.lvHistory);
		shadowOf(list).performItemClick(0);
		// Under Robolectric the tap only records the intent it starts, so the LogsActivity is
		// built by hand from that intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(LogsActivity.class, intent).setup().get();
	}

	/**
	 * Robolectric keeps the last AlertDialog shown; this is null when none has been shown in the
	 * current test.
	 */
	private static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void openListsSessionsNewestEndFirstWithTheirCounts() {
		storeSession(1000, 2000);
		storeSession(3000, 5000);
		// The SMS at 3000 and 2000 sit on session edges, so the counts show that both ends are
		// inclusive: session 2 gets the call at 4000 and the SMS at 3000, and session 1 gets the
		// SMS at 2000.
		Phone.call("555", CallLog.Calls.INCOMING_TYPE, 4000);
		Phone.sms("555", 1, 3000);
		Phone.sms("555", 2, 2000);

		MainActivity activity = launch();

		// Session 2 has the later end, so it is row 0 even though it was stored second.
		assertEquals("2|" + TimeFormatter.formatDateTime(3000) + "|"
				+ TimeFormatter.formatDateTime(5000) + "|1|1", historyRow(activity, 0));
		assertEquals("1|" + TimeFormatter.formatDateTime(1000) + "|"
				+ TimeFormatter.formatDateTime(2000) + "|0|1", historyRow(activity, 1));
		assertFalse(visible(activity, R.id.tv_empty_view));
		// The AdView in stubs reports onAdLoaded as soon as a load is requested, which is the
		// state checked here.
		assertTrue(visible(activity, R.id.adView));
	}

	@Test
	public void startIncognitoPostsTheOngoingNotificationAndFlipsTheMenu() {
		MainActivity activity = launch();

		// With incognito off, this menu item starts it and stores the flag and the start time.
		select(activity, R.id.incognito);

		assertTrue(prefs.getBoolean("PREF_INCOGNITO_MODE", false));
		assertTrue(prefs.getLong("PREF_INCOGNITO_MODE_START_TIME", 0) > 0);
		Notification notification = notification();
		// FLAG_NO_CLEAR keeps the ongoing notification from being dismissed by clearing
		// notifications, and its content intent leads back to MainActivity.
		assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
		// The same item toggles, so after starting, its title offers stopping and its icon
		// changes.
		MenuItem item = menuItem(activity, R.id.incognito);
		assertEquals("Stop Incognito", item.getTitle());
		assertEquals(R.drawable.ic_launcher, shadowOf(item.getIcon()).getCreatedFromResId());
	}

	@Test
	public void stopIncognitoStoresTheSessionAndOpensItsLogs() {
		MainActivity activity = launch();
		select(activity, R.id.incognito);

		// The second selection stops incognito: the notification is cancelled and the session is
		// stored.
		select(activity, R.id.incognito);

		assertNull(notification());
		// Ask-before-deleting is on by default, so stopping opens LogsActivity for review; its
		// extras carry session id 1 and the stored start and stop times.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LogsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getLongExtra("SESSION_NO", -1));
		assertEquals(prefs.getLong("PREF_INCOGNITO_MODE_START_TIME", 0),
				intent.getLongExtra("PREF_INCOGNITO_MODE_START_TIME", -1));
		assertEquals(prefs.getLong("PREF_INCOGNITO_MODE_STOP_TIME", 0),
				intent.getLongExtra("PREF_INCOGNITO_MODE_STOP_TIME", -1));
		assertTrue(historyRow(activity, 0).startsWith("1|"));
	}

	@Test
	public void stopIncognitoStoresTheSessionWhenTheScreenTurnsMeanwhile() {
		// Asking is turned off so that stopping goes straight to deleting, through the task whose
		// background step this test holds back.
		prefs.edit().putBoolean(app.getString(R.string.pref_ask_before_deleting), false).commit();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		select(screen.get(), R.id.incognito);
		List<Runnable> background = new ArrayList<>();
		// Replaces setUp's inline executor, so the task's background step waits in this list
		// instead of running.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		select(screen.get(), R.id.incognito);

		// Recreated as on rotation while the task is still pending.
		screen.recreate();
		// The held background step runs only after recreation, and idle() then delivers its
		// result.
		background.get(0).run();
		idle();

		// A fresh launch reads the history from the database, so the check does not depend on
		// either of the earlier instances.
		assertTrue(historyRow(launch(), 0).startsWith("1|"));
	}

	@Test
	public void stopIncognitoWithoutAskingDeletesTheSessionsLogsAtOnce() {
		prefs.edit().putBoolean(app.getString(R.string.pref_ask_before_deleting), false).commit();
		MainActivity activity = launch();
		select(activity, R.id.incognito);
		long start = prefs.getLong("PREF_INCOGNITO_MODE_START_TIME", 0);
		// The call just before the start stays outside the session; the call and the SMS at
		// exactly the start are inside it and get deleted.
		Phone.call("555", CallLog.Calls.INCOMING_TYPE, start - 1);
		Phone.call("555", CallLog.Calls.INCOMING_TYPE, start);
		Phone.sms("555", 1, start);

		select(activity, R.id.incognito);

		assertEquals(String.valueOf(start - 1), Phone.dates(CallLog.Calls.CONTENT_URI));
		assertEquals("", Phone.dates(Phone.SMS));
		assertEquals("deleted successfully", ShadowToast.getTextOfLatestToast());
		// Without asking there is no review screen, and the stored session keeps its row, now with
		// 0 calls and 0 SMS.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(historyRow(activity, 0).matches("1\\|.*\\|0\\|0"));
	}

	@Test
	public void reviewListsTheSessionsCallsAndSmsAndATapKeepsARow() {
		storeSession(1000, 5000);
		// Only 111 gets a contact, so 222 must show the fallback name "Unknown".
		Phone.contact("111", "Ann");
		Phone.call("111", CallLog.Calls.OUTGOING_TYPE, 2000);
		Phone.call("222", CallLog.Calls.MISSED_TYPE, 3000);
		// The call at 9000 lies after the session's end at 5000, so the calls tab lists two rows.
		Phone.call("333", CallLog.Calls.INCOMING_TYPE, 9000);
		Phone.sms("111", 1, 2500);

		LogsActivity logs = openLogs(launch());

		assertEquals("Session 1", logs.getTitle());
		ListView list = (ListView) logs.findViewById(R.id.lv_items);
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("Ann|111|" + TimeFormatter.formatDateTime(2000),
				texts(row, R.id.tvName, R.id.tvNumber, R.id.tvDate));
		assertEquals(android.R.drawable.sym_call_outgoing, shadowOf(
				((ImageView) row.findViewById(R.id.ivType)).getDrawable()).getCreatedFromResId());
		assertEquals("Unknown|222", texts(list.getChildAt(1), R.id.tvName, R.id.tvNumber));
		// Rows start checked, so this tap unchecks row 0 and keeps that log from deletion.
		shadowOf(list).performItemClick(0);
		assertFalse(((CheckBox) row.findViewById(R.id.cb_selected)).isChecked());

		((TabHost) logs.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		idle();

		assertEquals(1, list.getChildCount());
		assertEquals("Ann|111", texts(list.getChildAt(0), R.id.tvName, R.id.tvNumber));
		// The SMS has type 1, shown with the received icon.
		assertEquals(R.drawable.ic_received, shadowOf(((ImageView) list.getChildAt(0)
				.findViewById(R.id.ivType)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void deleteReviewedLogsKeepsTheUncheckedRowsAndRefreshesTheCounts() {
		storeSession(1000, 5000);
		Phone.call("111", CallLog.Calls.OUTGOING_TYPE, 2000);
		Phone.call("222", CallLog.Calls.MISSED_TYPE, 3000);
		Phone.call("333", CallLog.Calls.INCOMING_TYPE, 9000);
		MainActivity main = launch();
		LogsActivity logs = openLogs(main);
		ListView list = (ListView) logs.findViewById(R.id.lv_items);
		// Unchecks the call at 2000, so only the checked call at 3000 is deleted; 9000 lies
		// outside the session.
		shadowOf(list).performItemClick(0);

		select(logs, R.id.action_delete);

		assertEquals("2000,9000", Phone.dates(CallLog.Calls.CONTENT_URI));
		assertEquals(1, list.getChildCount());
		// Delivers LogsActivity's result to MainActivity as RESULT_CANCELED; the row then shows 1
		// call and 0 SMS, so MainActivity reloads its counts even on a cancel.
		shadowOf(main).receiveResult(logs.getIntent(), Activity.RESULT_CANCELED, null);
		idle();
		assertTrue(historyRow(main, 0).endsWith("|1|0"));
	}

	@Test
	public void deleteSessionRemovesTheCheckedKindsInItsWindowAndTheRow() {
		storeSession(1000, 2000);
		// The edge calls at 1000 and 2000 are inside the inclusive window, while 999 and 2001 are
		// just outside.
		for (long date : new long[] { 999, 1000, 2000, 2001 }) {
			Phone.call("555", CallLog.Calls.INCOMING_TYPE, date);
		}
		Phone.sms("555", 1, 1500);
		MainActivity activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.lvHistory);

		// Invokes the long-press listener directly with row 0's view and id, as a long press
		// would.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0,
				list.getItemIdAtPosition(0));
		idle();
		AlertDialog dialog = latestDialog();
		// Tapping choice 1 leaves calls checked and SMS unchecked, as the assertions show: the
		// calls at 1000 and 2000 go and the SMS at 1500 stays.
		shadowOf(dialog.getListView()).performItemClick(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals("999,2001", Phone.dates(CallLog.Calls.CONTENT_URI));
		assertEquals("1500", Phone.dates(Phone.SMS));
		assertEquals("Session deleted successfully", ShadowToast.getTextOfLatestToast());
		// With its only session deleted, the list is empty and the empty-state text shows.
		assertTrue(visible(activity, R.id.tv_empty_view));
	}

	@Test
	public void settingsTurnsAskBeforeDeletingOff() {
		MainActivity main = launch();
		select(main, R.id.settings);
		Intent intent = shadowOf(main).getNextStartedActivity();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent)
				.setup().get();
		String key = app.getString(R.string.pref_ask_before_deleting);
		// The preference starts checked, the default that makes stopping open the review.
		assertTrue(((CheckBoxPreference) settings.findPreference(key)).isChecked());

		// Clicking the first row toggles the checkbox, and PreferenceActivity persists the change
		// at once.
		shadowOf(settings.getListView()).performItemClick(0);

		assertFalse(prefs.getBoolean(key, true));
	}

	@Test
	public void moreAppsOpensThePublishersListingInTheStore() {
		MainActivity main = launch();

		select(main, R.id.more_options);

		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// A search link is not a package, so openLink keeps the market: URI as it is.
		assertEquals("market://search?q=pub:Allelix", intent.getDataString());
	}

	@Test
	public void backAsksFirstAndTheExitButtonCloses() {
		MainActivity main = launch();

		// Back does not finish the activity; it shows the exit dialog first.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		AlertDialog dialog = latestDialog();
		assertEquals("Exit?", shadowOf(dialog).getMessage());
		// The positive button carries the listener that finishes MainActivity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertTrue(main.isFinishing());
	}

	@Test
	public void rebootRepostsTheNotificationOnlyWhileIncognitoRuns() {
		// The broadcast is delivered on the main looper, so idle() runs the receiver; with
		// incognito off it posts nothing.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(notification());

		// Sets the flag directly, as if incognito had been running before the reboot.
		prefs.edit().putBoolean("PREF_INCOGNITO_MODE", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();

		assertTrue((notification().flags & Notification.FLAG_NO_CLEAR) != 0);
	}

	@Test
	public void promotionIsScheduledOnFirstRunAndLaterOpensTheStorePage() {
		launch();
		// The first run only schedules the promotion for later, so no dialog shows yet.
		assertNull(latestDialog());
		assertTrue(prefs.getLong("PREF_SHOW_PROMOTE_DIALOG_AFTER3", 0) > System.currentTimeMillis());

		// A due time of 0 makes the promotion due on the next launch.
		prefs.edit().putLong("PREF_SHOW_PROMOTE_DIALOG_AFTER3", 0).commit();
		MainActivity main = launch();
		AlertDialog dialog = latestDialog();
		assertEquals("App Locker", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Matching only the end accepts both the market and the web URL that openLink may choose.
		assertTrue(intent.getDataString().endsWith("details?id=com.allelix.android.tools.applock"));
		// Long.MAX_VALUE retires the promotion, since no clock value can pass it.
		assertEquals(Long.MAX_VALUE, prefs.getLong("PREF_SHOW_PROMOTE_DIALOG_AFTER3", 0));
	}
}
