package com.telvevan.total;

/**
 * One real-time protection event; name holds its formatted time.
 */
final class RealTimeReportItem
{
	String name;
	String detected;
	String location;
	String actionTaken;

	RealTimeReportItem(int id, String name, String detected, String location, String actionTaken)
	{
		this.name = name;
		this.detected = detected;
		this.location = location;
		this.actionTaken = actionTaken;
	}
}
