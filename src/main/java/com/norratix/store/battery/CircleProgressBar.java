/*
 * Draws a ring progress indicator: a full white ring as the track, then a coloured arc from the
 * top whose sweep is progress/maxProgress of a turn. setProgress redraws from the UI thread, and
 * setProgressNotInUiThread can be called from any thread.
 */
package com.norratix.store.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norratix.clean.R;

public class CircleProgressBar extends View {
  private int maxProgress = 100;
  private int progress = 30;
  private int strokeWidth = 100;

  RectF arcBounds = new RectF();
  Paint paint = new Paint();

  public CircleProgressBar(Context context,
      AttributeSet attrs) {
    super(context, attrs);
  }

  public int getMaxProgress() {
    return maxProgress;
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int w = getWidth();
    int h = getHeight();
    // Drawing is kept to a square of the shorter side, so the arcs stay circular; for example,
    // 200x240 becomes 200x200.
    if (w != h) {
      w = Math.min(w, h);
      h = w;
    }
    paint.setAntiAlias(true);// 设置画笔为抗锯齿
    paint.setColor(Color.WHITE);// 设置画笔颜色
    canvas.drawColor(Color.TRANSPARENT);
    paint.setStrokeWidth(strokeWidth);// 线宽
    paint.setStyle(Paint.Style.STROKE);
    // Insetting by half the stroke keeps the 100-pixel stroke inside the view; with w=200 the
    // bounds run from 50 to 150.
    arcBounds.left = strokeWidth / 2;
    arcBounds.top = strokeWidth / 2;
    arcBounds.right = w - strokeWidth / 2;
    arcBounds.bottom = h - strokeWidth / 2;
    canvas.drawArc(arcBounds, -90, 360, false, paint);// 画弧，但是没有填充
    paint.setColor(getResources().getColor(R.color.progress_color));

    // The sweep is 360 * progress / maxProgress in float, so 30 of 100 gives 108 degrees clockwise
    // from twelve o'clock. maxProgress must not be 0.
    canvas.drawArc(arcBounds, -90, 360 * ((float) progress / maxProgress), false, paint);
    paint.setStrokeWidth(8);
    String text = progress + "%";
    int textHeight = h / 12;
    paint.setTextSize(textHeight);// 设置字体大小
    int textWidth = (int) paint.measureText(text, 0, text.length());
    paint.setStyle(Paint.Style.FILL);
  }

  public void setMaxProgress(int maxProgress) {
    this.maxProgress = maxProgress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
    invalidate();
  }

  public void setProgressNotInUiThread(int progress) {
    this.progress = progress;
    this.postInvalidate();
  }
}
