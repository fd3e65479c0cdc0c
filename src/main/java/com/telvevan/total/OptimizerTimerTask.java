/*
 * Each timer tick queues one updateMemoryStats call on the activity's handler; how often that
 * happens is set by whatever schedules this task.
 */
package com.telvevan.total;

import java.util.TimerTask;

/**
 * Runs on the optimizer's timer thread and posts the RAM refresh to the activity's handler,
 * where touching the views is allowed.
 */
final class OptimizerTimerTask extends TimerTask
{
	final TelvevanOptimizer activity;

	OptimizerTimerTask(TelvevanOptimizer activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.handler.post(activity::updateMemoryStats);
	}
}
