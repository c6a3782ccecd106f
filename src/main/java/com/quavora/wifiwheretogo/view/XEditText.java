/*
 * Adds a click target on the right-hand compound drawable: onTouchEvent checks whether a finger
 * lifted over the drawable's area and then calls the listener instead of normal editing.
 */
package com.quavora.wifiwheretogo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText whose right compound drawable can be clicked.
 */
public class XEditText extends EditText {
	public interface DrawableRightListener {
		void onDrawableRightClick(View view);
	}

	private DrawableRightListener mRightListener;

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		mRightListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getCompoundDrawables returns left, top, right and bottom, so index 2 is the right-hand
		// drawable.
		Drawable right = getCompoundDrawables()[2];
		// Hit test: with width 400, right padding 16 and drawable width 48, a release at x of 336
		// or more counts.
		if (mRightListener != null && right != null
				&& event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
			mRightListener.onDrawableRightClick(this);
			// The event is consumed, so the text field does not move the cursor for this tap.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
