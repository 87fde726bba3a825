/*
 * Draws a set of circles whose centres and radii are shifted and scaled relative to a chosen
 * centre point. For each circle it also draws a radius line and a thick point at a given angle.
 * The full constructor does all coordinate math once and stores the results in the *_final lists;
 * onDraw only reads them. The input lists are matched by index. Y values are negated when drawing,
 * so larger y appears higher on screen.
 */
package com.obtarel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MyRoteView extends View{
	private Context context;
	private SurfaceHolder sh;
	private Canvas canvas ;
	/**
	 * Scale factor applied both to distances from (centerX1, centerY1) and to every radius.
	 */
	private float multiple =0;
	private float centerX1=0;
	private float centerY1=0;
	private float centerX2=0;
	private float centerY2=0;
	/**
	 * Computed once in the constructor; rs_final holds rs[i] * multiple.
	 */
	private List<Float> rs_final = new ArrayList<Float>();
	private List<Float> xs_final = new ArrayList<Float>();
	private List<Float> ys_final = new ArrayList<Float>();
	private List<Float> xs_next = new ArrayList<Float>();
	private List<Float> ys_next = new ArrayList<Float>();
	/**
	 * Set to xs.size(). The constructor loops use rs.size(), so xs, ys, rs, isOnlines, directions,
	 * angles and radiuses must all be the same length.
	 */
	private int circleCount ;
	private List<Integer> isOnlines = new ArrayList<Integer>();
	private List<Float> xs = new ArrayList<Float>();
	private List<Float> ys = new ArrayList<Float>();
	private List<Float> rs = new ArrayList<Float>();
	private List<String> directions = new ArrayList<String>();
	private List<Float> angles = new ArrayList<Float>();
	private List<Float> radiuses = new ArrayList<Float>();
	private Paint paint;


	
	/**
	 * All lists are kept by reference, not copied; later changes to them affect onDraw but not the
	 * *_final coordinates already computed.
	 */
	public MyRoteView(Context context,float multiple, float centerX1,float centerY1,float centerX2 ,
			float centerY2, List<Float> xs,List<Float> ys,List<Float> rs,List<Integer> isOnlines,List<String> directions,List<Float> angles,List<Float> radiuses) {
		super(context);
		this.context = context;
		this.centerX1 =centerX1  ;  //这边发生改变的就是第一个中心点  
		this.centerY1 =centerY1  ; 
		this.centerX2 =centerX2  ; 
		this.centerY2 =centerY2  ; 
		this.multiple = multiple ; //缩放的倍数
		this.xs = xs;
		this.ys = ys;
		this.rs = rs;
		this.isOnlines = isOnlines;
		this.directions  = directions; //关于点的信息。
		this.angles = angles ;
		this.radiuses = radiuses;
		circleCount = xs.size();//最终画出来的园的个数。
		
		// Every point is translated by the offset between the two centres, then scaled about
		// centre 1. For example, centerX1=100, centerX2=120, multiple=2 and xs=150 give
		// xs_next=130 and xs_final=(130-100)*2+100=160.
		float offsetX = centerX2 - centerX1 ;//上一次就应该确定的是这几个点,如果左右移动重新刷新的话, 更改的为centerX1
		float offsetY = centerY2 - centerY1;//上一次应该确定的是centerX1与 centerX2的偏移量
		
		for(int i =0 ; i< rs.size();i++){
			float x = xs.get(i)-offsetX;
			xs_next.add(x);	
		}
		
		for(int i =0 ; i< rs.size();i++){
			float y = ys.get(i)-offsetY;
			ys_next.add(y);	
		}
		
		// Radii only scale; they are not shifted.
		for(int i =0 ; i< rs.size();i++){
			float r = rs.get(i)*multiple;
			rs_final.add(r);	
		}
		
		for(int i =0 ; i< rs.size();i++){
			float x = (xs_next.get(i)-centerX1)*multiple+centerX1;
			xs_final.add(x);	
		}
		
		for(int i =0 ; i< rs.size();i++){
			float y = (ys_next.get(i)-centerY1)*multiple+centerY1;
			ys_final.add(y);	
		}
		
//		centerX2 选中的那个点之后已经是固定死的，通过偏移量来保证所有的点的相对位移不变化。
		
		
		paint = new Paint();
	}
	
	/**
	 * This inflation constructor leaves circleCount at 0 and paint null, so onDraw draws nothing
	 * for views built from XML.
	 */
	public MyRoteView(Context context, AttributeSet att) {
		super(context, att);

	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas){
		super.onDraw(canvas);
		this.canvas = canvas;
		// Each circle gets a fresh Paint. The colour chosen in drawCircle carries over to the line
		// and the point.
		for(int i =0 ;i< circleCount;i++){
			Paint paint = new Paint();		
			int isOnline = isOnlines.get(i);
			drawCircle(paint,isOnline,i);
			drawLine(paint,i,directions.get(i),angles.get(i));
			// Set after drawLine, so the line keeps the 3px stroke and only the point is drawn 8px
			// wide and filled.
			paint.setStrokeWidth(8);
		    paint.setStyle(Paint.Style.FILL_AND_STROKE);
			drawPoint(paint,i,directions.get(i),angles.get(i));
		}
	}
	
	
	/**
	 * isOnline 0 gives white, 1 gives cyan, and 2 gives an orange tone. Any other value keeps
	 * Paint's default black.
	 */
	private void drawCircle(Paint paint,int isOnline,int position){
		switch(isOnline){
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
	
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);
		// The y coordinate is negated, so circles with positive y end up above the canvas origin.
		canvas.drawCircle(xs_final.get(position), -ys_final.get(position), rs_final.get(position), paint);
	}
	
	private void drawLine(Paint paint,int position,String direction,float angle){
		float X = 0;
		float Y = 0;
        // For "east" the angle is measured counter-clockwise from the +x axis. Any direction other
        // than "east" or "north" leaves X and Y at 0, so the line collapses to the centre.
        if(direction.equals("east")){
        X = (float) (rs_final.get(position)*Math.cos(angle*Math.PI/180));
		Y = (float) (rs_final.get(position)*Math.sin(angle*Math.PI/180));
        }
        else if (direction.equals("north")){
        	 // For "north" the angle is measured clockwise from straight up. For example, angle 90
        	 // gives cos(0)=1, so the line points east with length rs_final.
        	 X = (float) (rs_final.get(position)*Math.cos((90-angle)*Math.PI/180));
     		 Y = (float) (rs_final.get(position)*Math.sin((90-angle)*Math.PI/180));
        }
        // Y is subtracted because screen y grows downward while these coordinates grow upward.
        canvas.drawLine(xs_final.get(position), -ys_final.get(position), xs_final.get(position)+X, -ys_final.get(position)-Y, paint);
	}
	
	private void drawPoint(Paint paint,int position,String direction,float angle){
		float X = 0;
		float Y = 0;	
        if(direction.equals("east")){
         // The point sits at radiuses[i] * multiple from the centre along the same angle as the
         // radius line. It can lie inside or outside the circle.
         X = (float) (radiuses.get(position)*Math.cos(angle*Math.PI/180)*multiple);
     	 Y = (float) (radiuses.get(position)*Math.sin(angle*Math.PI/180)*multiple);
        }
        else if (direction.equals("north")){
      	 X = (float) (radiuses.get(position)*Math.cos((90-angle)*Math.PI/180)*multiple);
  		 Y = (float) (radiuses.get(position)*Math.sin((90-angle)*Math.PI/180)*multiple);
        }
    	// With an unknown direction the point lands on the circle centre.
    	canvas.drawPoint(xs_final.get(position)+X, -ys_final.get(position)-Y, paint);
	
	}
	
	
}
