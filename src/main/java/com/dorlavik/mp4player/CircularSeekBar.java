/*
 * Draws a grey ring with an orange arc sweeping progress/MAX of a turn clockwise from twelve
 * o'clock, and maps each touch to progress by its angle around the centre. Touches and the public
 * setter both go through setProgress(int, boolean), which stores, redraws and notifies only on a
 * change.
 */
package com.dorlavik.mp4player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round dial for the bass boost. Progress runs 0..1000, BassBoost's strength range, clockwise
 * from the top.
 */
public class CircularSeekBar extends View {

	public interface OnCircularSeekBarChangeListener {
		void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);
	}

	static final int MAX = 1000;
	int progress = 0;
	OnCircularSeekBarChangeListener listener;
	Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF bounds = new RectF();

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ring.setStyle(Paint.Style.STROKE);
		ring.setStrokeWidth(12);
		ring.setColor(Color.GRAY);
		arc.set(ring);
		arc.setColor(Color.rgb(255, 140, 0));
	}

	public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener l) {
		listener = l;
	}

	public void setProgress(int progress) {
		setProgress(progress, false);
	}

	void setProgress(int progress, boolean fromUser) {
		// An unchanged value stops here, so the listener is not called again; no range check is
		// made.
		if (progress == this.progress) return;
		this.progress = progress;
		invalidate();
		if (listener != null) listener.onProgressChanged(this, progress, fromUser);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(12, 12, getWidth() - 12, getHeight() - 12);
		canvas.drawOval(bounds, ring);
		canvas.drawArc(bounds, -90, 360f * progress / MAX, false, arc);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// atan2(dx, centreY - y) measures clockwise from straight up: a touch left of centre gives
		// -90 degrees, which +360 and % 360 turn into 270, so progress 750.
		double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
		setProgress((int) ((angle + 360) % 360 * MAX / 360), true);
		return true;
	}
}
