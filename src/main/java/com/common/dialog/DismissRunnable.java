/*
 * Runnable that dismisses the MyProgressBar it holds; MyProgressBar posts one with a delay after
 * it shows a result icon.
 */
package com.common.dialog;

/** 
 * @ClassName: DismissRunnable
 * @Description: 关闭对话框的任务
 */
class DismissRunnable implements Runnable {

	final MyProgressBar dialog;
	
	DismissRunnable(MyProgressBar dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		dialog.dismiss();
	}
}
