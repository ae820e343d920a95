/*
 * Stand-in for the Umeng social share SDK's UMSocialService. It is NOT the Umeng SDK and sends
 * nothing over the network: openShare() shows a plain share board listing the platforms that the
 * app added, and the platform that the user picks is reported as shared (status 200) to the
 * listener given and to the registered ones. The share texts are not sent anywhere, so they are
 * not kept. Only the members that the app calls are here.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMShareBoardListener;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UMSocialService {

	/** 分享成功 */
	static final int ST_CODE_SUCCESSED = 200;

	private final SocializeEntity entity = new SocializeEntity();
	private final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();
	private UMShareBoardListener boardListener;
	private AlertDialog board;

	UMSocialService() {
	}

	public void setShareContent(String content) {
	}

	public void setShareMedia(BaseShareContent media) {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void registerListener(SnsPostListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(SnsPostListener listener) {
		listeners.remove(listener);
	}

	public void setShareBoardListener(UMShareBoardListener listener) {
		boardListener = listener;
	}

	public void openShare(Activity activity, final SnsPostListener listener) {
		final List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).toString();
		}
		board = new AlertDialog.Builder(activity)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						share(platforms.get(which), listener);
					}
				}).create();
		board.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (boardListener != null) {
					boardListener.onDismiss();
				}
			}
		});
		board.show();
		if (boardListener != null) {
			boardListener.onShow();
		}
	}

	public void dismissShareBoard() {
		if (board != null && board.isShowing()) {
			board.dismiss();
		}
	}

	private void share(SHARE_MEDIA platform, SnsPostListener listener) {
		Set<SnsPostListener> targets = new LinkedHashSet<SnsPostListener>(listeners);
		if (listener != null) {
			targets.add(listener);
		}
		for (SnsPostListener target : targets) {
			target.onStart();
		}
		for (SnsPostListener target : targets) {
			target.onComplete(platform, ST_CODE_SUCCESSED, entity);
		}
	}
}
