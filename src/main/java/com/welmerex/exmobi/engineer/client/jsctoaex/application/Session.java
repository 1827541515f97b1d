package com.welmerex.exmobi.engineer.client.jsctoaex.application;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;

public class Session extends Application {

	public static final String API_KEY = "YOUR_API_KEY";
	public static final String SECRET_KEY = "YOUR_SECRET_KEY";

	private static Session instance;

	/**
	 * Returns null until onCreate has run, because instance is only assigned there.
	 */
	public static Session getInstance() {
		return instance;
	}

	private LinkedList<Activity> activityList;
	private LinkedList<Activity> activityTXLList;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = (Session) this;
		activityList = new LinkedList<Activity>();
		activityTXLList = new LinkedList<Activity>();
	}

	/**
	 * 添加Activity到容器中
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void addTXLActivity(Activity activity) {
		activityTXLList.add(activity);
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public void exit() {
		// Entries are not removed after finish, so a second call finishes the same activities
		// again.
		for (Activity activity : activityList) {
			activity.finish();
		}
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public void exitTxl() {
		
		// Works only on the list filled by addTXLActivity; activities added through addActivity
		// are left running.
		for (Activity activity : activityTXLList) {
			activity.finish();
		}
	}
}
