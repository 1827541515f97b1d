/*
 * Keeps the running app reachable through a static instance and tracks activities in two separate
 * lists so that each group can be closed in one call. Activities join a list only when they call
 * addActivity or addTXLActivity. A lifecycle callback registered in onCreate takes every destroyed
 * activity out of both lists. exit and exitTxl call finish on every activity in their own list.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public class Session extends Application {

	public static final String API_KEY = "YOUR_API_KEY";
	public static final String SECRET_KEY = "YOUR_SECRET_KEY";

	/**
	 * Set in onCreate, so getInstance returns null for any code that runs before the application
	 * object is created.
	 */
	private static Session instance;

	public static Session getInstance() {
		return instance;
	}

	/**
	 * Filled by addActivity and closed by exit; activityTXLList is the same for addTXLActivity and
	 * exitTxl, and one activity may sit in both lists.
	 */
	private LinkedList<Activity> activityList;
	private LinkedList<Activity> activityTXLList;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = (Session) this;
		activityList = new LinkedList<Activity>();
		activityTXLList = new LinkedList<Activity>();
		// 销毁的Activity移出容器
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			// LinkedList.remove takes out only the first matching entry, so an activity added
			// twice to a list still has one entry left after this runs.
			public void onActivityDestroyed(Activity activity) {
				activityList.remove(activity);
				activityTXLList.remove(activity);
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * 添加Activity到容器中
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// No duplicate check is made, so adding the same activity twice stores it twice.
		activityList.add(activity);
	}

	public void addTXLActivity(Activity activity) {
		activityTXLList.add(activity);
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public void exit() {
		// Entries stay until their Activity is destroyed, so a second call before that finishes
		// the same activities again.
		for (Activity activity : activityList) {
			// finish only asks for the close, and the destroy callback that removes the entry runs
			// later on the main thread, so this loop does not see the list change under it.
			activity.finish();
		}
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public void exitTxl() {
		
		// Only activities added through addTXLActivity are finished; entries in activityList are
		// left open.
		for (Activity activity : activityTXLList) {
			activity.finish();
		}
	}
}
