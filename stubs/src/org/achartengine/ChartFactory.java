// Stand-in for AChartEngine's ChartFactory: makes the GraphicalView of a line chart.
package org.achartengine;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import android.content.Context;

public class ChartFactory {

	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// Unlike AChartEngine, mismatched series and renderer counts aren't rejected.
		return new GraphicalView(context, dataset, renderer);
	}
}
