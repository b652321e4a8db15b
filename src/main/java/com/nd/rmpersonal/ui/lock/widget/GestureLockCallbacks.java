/*
 * Holder that cannot be instantiated; it only groups the callback interface the gesture panel
 * reports through.
 */
package com.nd.rmpersonal.ui.lock.widget;

/**
 * 手势密码控件的回调
 */
public final class GestureLockCallbacks {

	private GestureLockCallbacks() {
	}

	public interface GestureInputCallback {
		/** 设置模式下一次绘制完成，code为依次经过的点 */
		void onGestureCodeInput(String code);

		/** 校验模式下与保存的手势一致 */
		void checkedSuccess();

		/** 校验模式下与保存的手势不一致 */
		void checkedFail();
	}
}
