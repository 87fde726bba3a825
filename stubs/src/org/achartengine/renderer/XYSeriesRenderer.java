// Stand-in for AChartEngine: how one series is drawn; keeps the settings it is given
// (GraphicalView uses the colour and line width).
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * Holds one series' drawing settings, and every setter only stores its value; only colour and line
 * width can be read back.
 */
public class XYSeriesRenderer {
	private int color = 0xFF0000FF;
	private float lineWidth = 1;
	private boolean displayChartValues;
	private float chartValuesTextSize = 10;
	private float chartValuesSpacing = 5;
	private PointStyle pointStyle;
	private boolean fillPoints;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setDisplayChartValues(boolean displayChartValues) {
		this.displayChartValues = displayChartValues;
	}

	public void setChartValuesTextSize(float chartValuesTextSize) {
		this.chartValuesTextSize = chartValuesTextSize;
	}

	public void setChartValuesSpacing(float chartValuesSpacing) {
		this.chartValuesSpacing = chartValuesSpacing;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}
}
