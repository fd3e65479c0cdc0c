/*
 * Plain row data for the real-time report list: four display strings copied from the constructor
 * without checks.
 */
package com.telvevan.total;

/**
 * One real-time protection event, with its time already formatted for display.
 */
final class RealTimeReportItem
{
	String time;
	String detected;
	String location;
	String actionTaken;

	RealTimeReportItem(int id, String time, String detected, String location, String actionTaken)
	{
		this.time = time;
		this.detected = detected;
		this.location = location;
		this.actionTaken = actionTaken;
	}
}
