package com.telvevan.total.sms;

/** Shows on the hide-number progress bar how many messages have been moved so far. */
final class ProgressTick implements Runnable {
	final SmsMigrateTask holder;

	ProgressTick(SmsMigrateTask holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.owner.progressDialog.setProgress(AddContects.progressCount);
	}
}
