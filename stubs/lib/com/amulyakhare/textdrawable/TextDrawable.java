package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Stand-in for the text drawable library, which no registry serves: a text (a letter avatar)
 * drawn in white on a circle of the given colour, as TextDrawable.builder().round().build(text,
 * colour).
 */
public class TextDrawable extends ShapeDrawable {

	private final String text;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private TextDrawable(String text, int color) {
		super(new OvalShape());
		this.text = text;
		getPaint().setColor(color);
		// No size of its own: it fills whatever view shows it
		setIntrinsicWidth(-1);
		setIntrinsicHeight(-1);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect r = getBounds();
		textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
		canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}

	public interface IBuilder {
		TextDrawable build(String text, int color);
	}

	public static class Builder implements IBuilder {
		public IBuilder round() {
			return this;
		}

		@Override
		public TextDrawable build(String text, int color) {
			return new TextDrawable(text, color);
		}
	}
}
