// Stand-in for AChartEngine's GraphicalView: a View that draws each series of its dataset
// as a plain line, scaled to the renderer's axis ranges inside its margins.
package org.achartengine;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws each series only as straight segments between consecutive points, mapped from the
 * renderer's axis ranges into the view inside its margins, unlike AChartEngine's GraphicalView,
 * which also draws axes, labels and a legend.
 */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int[] m = renderer.getMargins();
		float left = m[1];
		float top = m[0];
		float width = getWidth() - m[1] - m[3];
		float height = getHeight() - m[0] - m[2];
		double xSpan = renderer.getXAxisMax() - renderer.getXAxisMin();
		double ySpan = renderer.getYAxisMax() - renderer.getYAxisMin();
		if (width <= 0 || height <= 0 || xSpan <= 0 || ySpan <= 0) {
			return;
		}
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries series = dataset.getSeriesAt(i);
			if (i < renderer.getSeriesRendererCount()) {
				XYSeriesRenderer r = renderer.getSeriesRendererAt(i);
				paint.setColor(r.getColor());
				paint.setStrokeWidth(r.getLineWidth());
			}
			for (int k = 1; k < series.getItemCount(); k++) {
				float x0 = left + (float) ((series.getX(k - 1) - renderer.getXAxisMin()) / xSpan * width);
				float y0 = top + height - (float) ((series.getY(k - 1) - renderer.getYAxisMin()) / ySpan * height);
				float x1 = left + (float) ((series.getX(k) - renderer.getXAxisMin()) / xSpan * width);
				float y1 = top + height - (float) ((series.getY(k) - renderer.getYAxisMin()) / ySpan * height);
				canvas.drawLine(x0, y0, x1, y1, paint);
			}
		}
	}
}
