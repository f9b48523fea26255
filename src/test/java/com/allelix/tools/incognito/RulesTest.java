/*
 * Covers the contracts beneath the jobs: HistoryDb's answers for a null database and missing rows,
 * LogsActivity's required extras, ContactNames' lookup and caching, IntKeyMap's ordering and
 * growth, and how RatingDialogs schedules the promote, rate and share dialogs. The dialog tests
 * share showAndPress, which detects a shown dialog by comparing the latest AlertDialog before and
 * after the call. They set the stored due times to 0 to make a dialog due at once.
 */
package com.allelix.tools.incognito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.util.IntKeyMap;

import com.drasator.promo.dialogs.RatingDialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The rules and error paths that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * One day in milliseconds, the unit of the due times stored under the keys below.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private static final String PROMOTE = "PREF_SHOW_PROMOTE_DIALOG_AFTER3";
	private static final String RATE = "PREF_SHOW_RATE_DIALOG_AFTER3";
	private static final String SHARE = "PREF_SHOW_SHARE_DIALOG_AFTER3";

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Test
	public void historyDbAnswersNullDatabasesAndMissingRowsWithoutFailing() {
		HistoryDb historyDb = new HistoryDb(app);
		// A null database gives null, -1 or false rather than an exception.
		assertNull(historyDb.getSessions(null));
		assertEquals(-1, historyDb.addSession(null, 1, 2));
		assertNull(historyDb.getSessionTimes(null, 1));
		assertFalse(historyDb.deleteSession(null, 1));

		SQLiteDatabase db = historyDb.openDatabase(false);
		long id = historyDb.addSession(db, 1, 2);
		// id + 1 was never inserted, so the lookup and the delete both report not found.
		assertNull(historyDb.getSessionTimes(db, id + 1));
		assertFalse(historyDb.deleteSession(db, id + 1));
		assertTrue(historyDb.deleteSession(db, id));
		db.close();
	}

	@Test
	public void logsActivityFinishesWhenAnExtraIsMissing() {
		// The stop time extra is left out, so create() alone already finishes the activity.
		Intent intent = new Intent(app, LogsActivity.class).putExtra("SESSION_NO", 1L)
				.putExtra("PREF_INCOGNITO_MODE_START_TIME", 1000L);

		assertTrue(Robolectric.buildActivity(LogsActivity.class, intent).create().get().isFinishing());
	}

	@Test
	public void contactNamesFallBackToNullAndCacheOnlyNonBlankNames() {
		Phone.install();
		Phone.contact("701", " ");
		Phone.contact("702", "Bo");

		// A null context or a null number gives null.
		assertNull(ContactNames.getContactName(null, "702"));
		assertNull(ContactNames.getContactName(app, null));
		// A number with no contact gives null.
		assertNull(ContactNames.getContactName(app, "700"));
		assertEquals(" ", ContactNames.getContactName(app, "701"));
		assertEquals("Bo", ContactNames.getContactName(app, "702"));

		// After the contacts are cleared, 701's blank name was never cached and now gives null,
		// while 702's cached "Bo" is still returned.
		Phone.resolver().delete(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null);
		assertNull(ContactNames.getContactName(app, "701"));
		assertEquals("Bo", ContactNames.getContactName(app, "702"));
	}

	@Test
	public void intKeyMapKeepsKeysSortedAndGrowsPastItsCapacity() {
		// Capacity 2 forces the map to grow while seven keys arrive out of order; putting 20 again
		// replaces its value, so the size stays 7.
		IntKeyMap map = new IntKeyMap(2);
		for (int key : new int[] { 70, 10, 60, 20, 50, 30, 40 }) {
			map.put(key, "v" + key);
		}
		map.put(20, "w20");

		assertEquals(7, map.size());
		assertEquals("{10=v10, 20=w20, 30=v30, 40=v40, 50=v50, 60=v60, 70=v70}", map.toString());
		assertEquals("v40", map.get(40));
		assertNull(map.get(35));
	}

	private static void assertNear(long expected, long actual) {
		// Allows up to a minute between the test's clock reading and the one taken inside
		// RatingDialogs.
		assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) < 60_000);
	}

	/** Shows the due dialog, if any, and presses the given button of the dialog it shows. */
	private static AlertDialog showAndPress(Activity activity, int button) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		RatingDialogs.showPendingDialog(activity, "Try it", "com.example.other");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The same instance as before means the call showed no new dialog.
		if (dialog == before) {
			return null;
		}
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void pendingDialogsAreScheduledThenShownOneAtATimeInOrder() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// With no stored times the first call only schedules: promote one day ahead, rate two days
		// after that and share three days after rate, e.g. now+1d, now+3d and now+6d.
		assertNull(showAndPress(activity, DialogInterface.BUTTON_NEGATIVE));
		long now = System.currentTimeMillis();
		assertNear(now + DAY, prefs.getLong(PROMOTE, 0));
		assertEquals(2 * DAY, prefs.getLong(RATE, 0) - prefs.getLong(PROMOTE, 0));
		assertEquals(3 * DAY, prefs.getLong(SHARE, 0) - prefs.getLong(RATE, 0));

		// All three are due, yet only the promotion shows: one dialog per call, promotion first.
		prefs.edit().putLong(PROMOTE, 0).putLong(RATE, 0).putLong(SHARE, 0).commit();
		assertEquals("Try it", shadowOf(showAndPress(activity, DialogInterface.BUTTON_NEGATIVE))
				.getMessage());
		// Declining the promotion moves both it and the rate dialog to two days ahead.
		assertNear(now + 2 * DAY, prefs.getLong(PROMOTE, 0));
		assertNear(now + 2 * DAY, prefs.getLong(RATE, 0));

		// Only rate is made due again; declining it puts it two days ahead, while share, still at
		// 0, stays due.
		prefs.edit().putLong(RATE, 0).commit();
		assertEquals("Rate this app 5 stars?", shadowOf(showAndPress(activity,
				DialogInterface.BUTTON_NEGATIVE)).getMessage());
		assertNear(now + 2 * DAY, prefs.getLong(RATE, 0));

		// Accepting share starts a chooser whose text ends with the web store link, and
		// Long.MAX_VALUE retires share for good.
		assertEquals("Share this app?", shadowOf(showAndPress(activity,
				DialogInterface.BUTTON_POSITIVE)).getMessage());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));
		assertEquals(Long.MAX_VALUE, prefs.getLong(SHARE, 0));

		// Promote and rate lie ahead and share is retired, so nothing shows.
		assertNull(showAndPress(activity, DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void nothingIsScheduledOrShownWithoutANetwork() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With no active network, nothing shows and not even the first schedule is written.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);

		assertNull(showAndPress(activity, DialogInterface.BUTTON_POSITIVE));
		assertFalse(prefs.contains(PROMOTE));
	}
}
