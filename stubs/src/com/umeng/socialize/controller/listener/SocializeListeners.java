/*
 * Stand-in for the Umeng social share SDK's listener interfaces. It is NOT the Umeng SDK; only the
 * interfaces and members that the app implements are here.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
	}

	public interface MulStatusListener {
		void onStart();

		void onComplete(MultiStatus status, int stCode, SocializeEntity entity);
	}

	public interface UMShareBoardListener {
		void onShow();

		void onDismiss();
	}
}
