/*
 * Progress bar that paints a string centred over itself. setText stores the string and calls
 * invalidate, which makes onDraw paint it again over the bar.
 */
package com.app.bibleinenglish;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

// A horizontal progress bar that also draws the text given to setText over the bar.
public class TextProgressBar extends ProgressBar
{
	private String text = "";
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TextProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// 14 times scaledDensity gives 14sp in pixels, e.g. 28px when scaledDensity is 2.
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Baseline that centres the text vertically, since ascent is negative: height 40, ascent
		// -26, descent 7 gives (40-7+26)/2 = 29.5.
		float y = (getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2, y, textPaint);
	}

	public synchronized void setText(String pText)
	{
		text = pText;
		invalidate();
	}
}
