// Stand-in for AChartEngine: the point shapes a series renderer can be given.
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * Only CIRCLE here; AChartEngine also has SQUARE, TRIANGLE and others.
	 */
	CIRCLE
}
