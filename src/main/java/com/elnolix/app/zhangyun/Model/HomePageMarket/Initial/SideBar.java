/*
 * Draws the 27 index letters in equal horizontal bands from top to bottom and turns a vertical
 * touch position into a letter. While a finger is down it tints the background, highlights the
 * chosen letter, reports each new letter to the listener and shows it in the optional TextView.
 * Lifting the finger clears all three.
 */
package com.elnolix.app.zhangyun.Model.HomePageMarket.Initial;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z字母索引，触摸时回调所触字母并在提示框中显示
 */
public class SideBar extends View {
	/**
	 * Public and static, so changing it changes the drawing and the touch mapping of every SideBar
	 * alike.
	 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the touched letter, or -1 when none is touched.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: on a 550 px view each band is 20 px, and the 10 px left over stay
		// empty at the bottom.
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#E8380D") : Color.parseColor("#888888"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// Text is drawn on the baseline at the bottom of band i, so on 20 px bands letter 0
			// fills 0 to 20 px.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// Uses the full height, so y 300 on a 540 px view gives 300/540*27 = 15, the letter P.
		// Results outside 0 to 26 are dropped by the range check below.
		final int c = (int) (y / getHeight() * letters.length);
		if (action == MotionEvent.ACTION_UP) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else {
			setBackgroundColor(0x22000000);
			// Fires only when the band changes, so sliding within one letter reports it once.
			if (oldChoose != c && c >= 0 && c < letters.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(letters[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
		}
		// Consuming every event keeps the rest of the gesture, up to ACTION_UP, coming to this
		// view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
