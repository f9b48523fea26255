/*
 * Launches MainActivity through its full lifecycle once Phone.install() has registered the
 * in-memory phone providers. It then prints the title, the toolbar's menu titles, the empty-state
 * text when it is visible, and one line per history row with its five text fields. It asserts
 * nothing, so it passes whatever the screen shows.
 */
package com.allelix.tools.incognito;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, and prints what MainActivity's screen shows. Run
 * it with the README's start command; the default test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		// Must come before the launch, because the history rows show call and SMS counts read from
		// these providers.
		Phone.install();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		System.out.println("Title: " + activity.getTitle());
		Menu menu = ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar))
				.getMenu();
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("Menu: " + menu.getItem(i).getTitle());
		}

		TextView empty = (TextView) activity.findViewById(R.id.tv_empty_view);
		if (empty.getVisibility() == View.VISIBLE) {
			System.out.println(empty.getText());
		}
		ListView list = (ListView) activity.findViewById(R.id.lvHistory);
		// getChildCount counts only the rows that are laid out, so sessions beyond the visible
		// area are not printed.
		for (int i = 0; i < list.getChildCount(); i++) {
			StringBuilder row = new StringBuilder("Session");
			for (int id : new int[] { R.id.tv_incognito_history_number, R.id.tv_start_time,
					R.id.tv_end_time, R.id.tv_call_logs_num, R.id.tv_sms_logs_num }) {
				row.append(" | ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
			}
			System.out.println(row);
		}
	}
}
