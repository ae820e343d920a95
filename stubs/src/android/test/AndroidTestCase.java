/*
 * Small working replacement for android.test.AndroidTestCase, which the Android jar here lacks. It
 * is NOT Android's class: it only gives the context that the app's test case reads, the one set
 * with setContext() or else the running application's, and an empty setUp() for the test case to
 * extend. Only the members that the app calls are here.
 */
package android.test;

import android.app.ActivityThread;
import android.content.Context;

public class AndroidTestCase {

	protected Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext != null ? mContext : ActivityThread.currentApplication();
	}

	protected void setUp() throws Exception {
	}
}
