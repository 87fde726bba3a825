/*
 * Draws a static plan of circles onto a SurfaceView, with a direction line and an end dot for each
 * circle. The constructor takes parallel per-item lists and works out final positions up front.
 * Each x/y is shifted by the offset between the two given centers, then scaled by multiple about
 * the first center, and radii are scaled by the same factor. When the surface is created, a new
 * thread runs draw once. It locks the shared canvas field, calls drawCircle, drawLine and
 * drawPoint for each index, and posts the frame. Item y values count upward and are negated when
 * drawn.
 */
package com.obtarel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class PlanSuerfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private SurfaceHolder sh;
	private Canvas canvas;
	private Paint paint;
	private String pro_ID;
	/**
	 * The per-item lists here are parallel, so index i of each one describes the same circle.
	 * Every loop runs to rs.size(), so each list must hold at least that many entries.
	 */
	private List<Integer> isOnlines = new ArrayList<Integer>();
	private List<Integer> TCTypes = new ArrayList<Integer>();
	private List<String> directions = new ArrayList<String>();
	private List<Float> angles = new ArrayList<Float>();
	private List<Float> radiuses = new ArrayList<Float>();
	private List<String> projectIDs = new ArrayList<String>();
	
	private List<Float> xs = new ArrayList<Float>();
	private List<Float> ys = new ArrayList<Float>();
	private List<Float> rs = new ArrayList<Float>();
	
	/**
	 * Positions after the center-offset shift, before scaling.
	 */
	private List<Float> xs_next = new ArrayList<Float>();
	private List<Float> ys_next = new ArrayList<Float>();
	
	/**
	 * Positions and radii after the scale about (centerX1, centerY1); y still counts upward and is
	 * negated at draw time.
	 */
	private List<Float> xs_final = new ArrayList<Float>();
	private List<Float> ys_final = new ArrayList<Float>();
	private List<Float> rs_final = new ArrayList<Float>();

	private float multiple;

	private float centerX1;

	private float centerY1;

	private float centerX2;

	private float centerY2;

	private Context context;

	public PlanSuerfaceView(Context context, String pro_ID, float multiple, float centerX1, float centerY1, float centerX2,
			float centerY2, List<Float> XS, List<Float> YS, List<Float> RS,
			List<Integer> isOnlines, List<String> directions, List<Float> angles, List<Float> radiuses, List<Integer> TCTypes, List<String> projectIDs) {
		super(context);
		this.context = context;
		this.centerX1 = centerX1;
		this.centerY1 = centerY1;
		this.centerX2 = centerX2;
		this.centerY2 = centerY2;
		this.pro_ID = pro_ID;
		this.multiple = multiple;
		xs = XS;
		ys = YS;
		rs = RS;
		this.isOnlines = isOnlines;
		this.directions = directions;
		this.angles = angles;
		this.radiuses = radiuses;
		this.TCTypes = TCTypes;
		this.projectIDs = projectIDs;
		
		// Offset from the first center to the second; subtracting it moves each point into the
		// first center's frame. Example: centerX1 100 and centerX2 150 give x_o 50, so x 160
		// becomes 110, and with multiple 2 the final x is (110 - 100) * 2 + 100 = 120.
		float x_o = centerX2 - centerX1;
		float y_o = centerY2 - centerY1;
		
		for (int i = 0; i < rs.size(); i ++) {
			float x = xs.get(i) - x_o;
			xs_next.add(x);
		}
		for (int i = 0; i < rs.size(); i ++) {
			float y = ys.get(i) - y_o;
			ys_next.add(y);
		}
		
		for (int i = 0; i < rs.size(); i ++) {
			float r = rs.get(i) * multiple;
			rs_final.add(r);
		}
		for (int i = 0; i < rs.size(); i ++) {
			float x = (xs_next.get(i) - centerX1) * multiple + centerX1;
			xs_final.add(x);
		}
		for (int i = 0; i < rs.size(); i ++) {
			float y = (ys_next.get(i) - centerY1) * multiple + centerY1;
			ys_final.add(y);
		}
		
		// The callback is registered only after all final positions exist, because surfaceCreated
		// starts drawing from them.
		sh = this.getHolder();
		paint = new Paint();
		sh.addCallback(this);		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Drawing runs once per surface creation on its own thread; surfaceChanged does nothing,
		// so nothing redraws on resize.
		new Thread(this).start();		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	@Override
	public void run() {
		draw();
	}
	
	private void draw() {
		try {
			if (sh != null) {
				// lockCanvas can return null; the finally block posts only when a canvas was
				// obtained.
				canvas = sh.lockCanvas();

				for (int i = 0; i < rs.size(); i ++) {
					// A fresh Paint per item keeps one item's color and stroke from carrying into
					// the next; it shadows the paint field.
					Paint paint = new Paint();				
					int isOnline = isOnlines.get(i);
					String projectID = projectIDs.get(i);

					drawCircle(paint, isOnline, projectID, i);
					drawLine(paint, i, directions.get(i), angles.get(i));
					
					// The same paint, still colored by drawCircle, is widened so the end point
					// renders as a thick dot.
					paint.setStrokeWidth(8);
					paint.setStyle(Paint.Style.FILL_AND_STROKE);
					drawPoint(paint, i, directions.get(i), angles.get(i));					
				}
				
			}
		} catch (Exception e) {

		} finally {
			// An exception skips the remaining items, but whatever was already drawn is still
			// posted here.
			if (canvas != null) {
				sh.unlockCanvasAndPost(canvas);
			}
		}
	}
	
	private void drawCircle(Paint paint, int status, String projectID, int which) {
		
		// Status 0, 1 and 2 each pick a color; any other value leaves the fresh Paint's default
		// color. Items from another project are then recolored whatever their status.
		switch (status) {
		case 0:
			paint.setColor(Color.WHITE);
			break;		
		case 1:
			paint.setColor(Color.rgb(0, 255, 255));
			break;
		case 2:
			paint.setColor(Color.rgb(230, 173, 70));
			break;
		}
		
		if (!projectID.equals(pro_ID)) {
			paint.setColor(Color.rgb(0, 152, 255));
		}
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);
		// TCType 1 sizes the circle from radiuses, any other type from rs; both are scaled by
		// multiple.
		if (TCTypes.get(which) == 1) {
			canvas.drawCircle(xs_final.get(which), -ys_final.get(which), radiuses.get(which) * multiple, paint);
		} else {
			System.out.println("xxxxx2-------->" +xs_final.get(which) + "yyyyy2---------->" + -ys_final.get(which));
			canvas.drawCircle(xs_final.get(which), -ys_final.get(which), rs_final.get(which), paint);
		}
		
		
	}

	private void drawLine(Paint paint, int which, String direction, float angle) {
		float X = 0;
		float Y = 0;
		// For east the angle is measured from the x axis. For north it is measured from the y
		// axis, since cos(90 - a) equals sin a. Any other direction leaves X and Y at 0, giving a
		// zero-length line.
		if (direction.equals("east")) {
			if (TCTypes.get(which) == 1) {
				X = (float) (Math.cos(angle * Math.PI / 180) * radiuses.get(which) * multiple);
				Y = (float) (Math.sin(angle * Math.PI / 180) * radiuses.get(which) * multiple);
			} else {
				X = (float) (Math.cos(angle * Math.PI / 180) * rs_final.get(which));
				Y = (float) (Math.sin(angle * Math.PI / 180)* rs_final.get(which));
			}
		} else if (direction.equals("north")) {
			if (TCTypes.get(which) == 1) {
				X = (float) (Math.cos((90.0f - angle) * Math.PI / 180) * radiuses.get(which) * multiple);
				Y = (float) (Math.sin((90.0f - angle) * Math.PI / 180) * radiuses.get(which) * multiple);
			} else {
				X = (float) (Math.cos((90.0f - angle) * Math.PI / 180) * rs_final.get(which));
				Y = (float) (Math.sin((90.0f - angle) * Math.PI / 180) * rs_final.get(which));
			}
		}
		// 转换为Android坐标系
		canvas.drawLine(xs_final.get(which), -ys_final.get(which),
				xs_final.get(which) + X, -ys_final.get(which) - Y, paint);
	}

	
	private void drawPoint(Paint paint, int which, String direction, float angle) {
		float X = 0;
		float Y = 0;
		if (direction.equals("east")) {
			// Unlike drawLine, this offset always uses radiuses, whatever the TCType.
			X = (float) (Math.cos(angle * Math.PI / 180) * radiuses.get(which) * multiple);
			Y = (float) (Math.sin(angle * Math.PI / 180) * radiuses.get(which) * multiple);
		} else if (direction.equals("north")) {
			X = (float) (Math.cos((90.0f - angle) * Math.PI / 180) * radiuses.get(which) * multiple);
			Y = (float) (Math.sin((90.0f - angle) * Math.PI / 180) * radiuses.get(which) * multiple);
		}
		// 转换为Android坐标系
		canvas.drawPoint(xs_final.get(which) + X, -ys_final.get(which) - Y, paint);
	}

}
