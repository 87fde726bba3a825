/*
 * SurfaceView that redraws a fixed gauge-like picture about once a second on its own thread. The
 * picture is a white background, a rectangle frame, red and blue pie sectors and a white centre
 * disc. The thread starts in surfaceCreated and stops when surfaceDestroyed clears isRuning. The
 * drawn bounds come from setWidthHeight, not from the surface size.
 */
package com.obtarel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	private SurfaceHolder sh;
	private Canvas canvas;
	/**
	 * Written by the UI-thread callbacks and read by the drawing thread's loop.
	 */
	private boolean isRuning = true;
	private Paint paint;
	private int width=0;
	private int height=0;

	public MySurfaceView(Context context) {
		super(context);

	}

	/**
	 * Only this constructor registers the holder callback, so only views built from XML start the
	 * drawing thread.
	 */
	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sh = this.getHolder();
		paint = new Paint();
		sh.addCallback(this);
	}

	@Override
	public void run() {
		// After isRuning turns false, the loop can still finish one sleep and one draw before
		// exiting.
		while (isRuning) {
			drawView(width,height);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Until this is called, width and height are 0, so the frame, arcs and disc are drawn with
	 * zero size.
	 */
	public void setWidthHeight(int width,int height){
       this.width = width;
       this.height =height;
	}

	private void drawView(int width,int height) {
		try {
			if (sh != null) {
				// lockCanvas returns null if the surface is not ready. The next call then throws,
				// the catch returns, and the finally block only posts a non-null canvas.
				canvas = sh.lockCanvas();
				canvas.drawColor(Color.WHITE);
				paint.setColor(Color.RED);
				paint.setStyle(Paint.Style.FILL);

				Paint mFramePaint = new Paint();
				mFramePaint.setAntiAlias(true);
				mFramePaint.setStyle(Paint.Style.STROKE);
				mFramePaint.setStrokeWidth(0);
				// 画一个矩形边框
				RectF oval = new RectF(0, 0, width, height);
				canvas.drawRect(oval, mFramePaint);
				// 在给定的区间为表盘划分区域，画上颜色
				canvas.drawArc(oval, -180, 30, true, paint);
				paint.setColor(Color.BLUE);
				canvas.drawArc(oval, -150, 150, true, paint);
				// 在中心画一个白色实心圆
				paint.setColor(Color.WHITE);
				canvas.drawCircle(width/2, height/2, width/4, paint);
			}
		} catch (Exception e) {
			// The finally block still runs after this return, so a locked canvas is always posted.
			return;
		} finally {
			// 提交画好的canvas
			if (canvas != null) {
				// The canvas field keeps the previous frame's value, so a failed lock can reach
				// this line with a stale reference.
				sh.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		System.out.println("surfaceView改变------->");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		System.out.println("surfaceView创建------->");
		// Each creation starts a new thread, so recreating the surface begins a fresh drawing
		// loop.
		isRuning = true;
		new Thread(this).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("surfaceView销毁------->");
		// Stops the loop at its next check; the thread is not joined, so one draw may still be
		// under way.
		isRuning = false;
	}

}
