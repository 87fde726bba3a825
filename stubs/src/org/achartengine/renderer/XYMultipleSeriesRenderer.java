// Stand-in for AChartEngine: the settings of a whole XY chart and its series renderers;
// keeps what it is given (GraphicalView uses the axis ranges, margins and series renderers).
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.graphics.Paint;

/**
 * Apart from the axis ranges, margins and series renderers, every setting here is only stored and
 * never read, while AChartEngine's charts draw with them.
 */
public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private String chartTitle = "";
	private float chartTitleTextSize = 15;
	private float axisTitleTextSize = 12;
	private String yTitle = "";
	private boolean fitLegend;
	/**
	 * The axis bounds default to 0 here, so a chart whose ranges are never set draws nothing,
	 * while AChartEngine fits unset bounds to the data.
	 */
	private double xAxisMin;
	private double xAxisMax;
	private double yAxisMin;
	private double yAxisMax;
	private int xLabelsColor;
	/** only one Y scale is kept */
	private int yLabelsColor;
	private int axesColor;
	private int labelsColor;
	private boolean showGrid;
	private boolean showAxes = true;
	private int gridColor;
	private int xLabels = 5;
	private int yLabels = 5;
	private int[] margins = { 20, 30, 10, 20 };
	private final Map<Double, String> xTextLabels = new HashMap<Double, String>();
	private float labelsTextSize = 10;
	private int marginsColor;
	private boolean panXEnabled = true;
	private boolean panYEnabled = true;
	private double[] panLimits;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private float pointSize = 3;
	private boolean showLegend = true;
	private float legendTextSize = 12;
	private boolean inScroll;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public void setChartTitleTextSize(float chartTitleTextSize) {
		this.chartTitleTextSize = chartTitleTextSize;
	}

	public void setAxisTitleTextSize(float axisTitleTextSize) {
		this.axisTitleTextSize = axisTitleTextSize;
	}

	public void setYTitle(String yTitle) {
		this.yTitle = yTitle;
	}

	public void setFitLegend(boolean fitLegend) {
		this.fitLegend = fitLegend;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMin(double xAxisMin) {
		this.xAxisMin = xAxisMin;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setXAxisMax(double xAxisMax) {
		this.xAxisMax = xAxisMax;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMin(double yAxisMin) {
		this.yAxisMin = yAxisMin;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYAxisMax(double yAxisMax) {
		this.yAxisMax = yAxisMax;
	}

	public void setXLabelsColor(int xLabelsColor) {
		this.xLabelsColor = xLabelsColor;
	}

	public void setYLabelsColor(int scale, int yLabelsColor) {
		this.yLabelsColor = yLabelsColor;
	}

	public void setAxesColor(int axesColor) {
		this.axesColor = axesColor;
	}

	public void setLabelsColor(int labelsColor) {
		this.labelsColor = labelsColor;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public void setShowAxes(boolean showAxes) {
		this.showAxes = showAxes;
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	public void setXLabels(int xLabels) {
		this.xLabels = xLabels;
	}

	public void setYLabels(int yLabels) {
		this.yLabels = yLabels;
	}

	/** top, left, bottom, right */
	public int[] getMargins() {
		return margins;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void setLabelsTextSize(float labelsTextSize) {
		this.labelsTextSize = labelsTextSize;
	}

	public void setMarginsColor(int marginsColor) {
		this.marginsColor = marginsColor;
	}

	public void setPanEnabled(boolean panXEnabled, boolean panYEnabled) {
		this.panXEnabled = panXEnabled;
		this.panYEnabled = panYEnabled;
	}

	public void setPanLimits(double[] panLimits) {
		this.panLimits = panLimits;
	}

	public void setYLabelsAlign(Paint.Align yLabelsAlign) {
		this.yLabelsAlign = yLabelsAlign;
	}

	public void setPointSize(float pointSize) {
		this.pointSize = pointSize;
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	public void setLegendTextSize(float legendTextSize) {
		this.legendTextSize = legendTextSize;
	}

	public void setInScroll(boolean inScroll) {
		this.inScroll = inScroll;
	}
}
