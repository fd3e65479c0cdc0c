/*
 * Runs on the UI thread once the backup worker ends. It dismisses the progress dialog and shows an
 * alert naming what was added, reaching the activity through the chain worker, count task,
 * activity.
 */
package com.telvevan.total.sms;

final class AddBackupResultRunnable implements Runnable
{
	final AddBackupWorkerRunnable owner;
	
	AddBackupResultRunnable(final AddBackupWorkerRunnable addBackupWork)
	{
		owner = addBackupWork;
	}

	public final  void run()
	{
		owner.owner.owner.progressDialog.dismiss();
		try
		{
			// Five or fewer contacts are listed individually. More are summarized by count, so 7
			// gives "7 Contacts added For Backup".
			if (owner.owner.owner.backupNames.length <= 5) {
				String backUpNames = "";
				final String[] pendingContacts = owner.owner.owner.backupNames;
				int itemCount = 0;
				for(String contact : pendingContacts)
				{
					boolean unknownFlag = false;
					// A name equal to UnKnown, in any case, is replaced by the phone number at the
					// same index of backupNumbers.
					if (contact.equalsIgnoreCase("UnKnown")) unknownFlag = true;
					itemCount += 1;
					// Only the last entry has no trailing comma, so names A and B give "A,B are
					// added For Backup".
					if (owner.owner.owner.backupNames.length == itemCount) {
						if (unknownFlag) {
							backUpNames = backUpNames + owner.owner.owner.backupNumbers[itemCount-1];
						} else {
							backUpNames = backUpNames + contact ;
						}
					} else {
						if (unknownFlag) {
							backUpNames = backUpNames + owner.owner.owner.backupNumbers[itemCount-1] + ",";
						} else {
							backUpNames = backUpNames + contact + ",";
						}
					}
				}
				if (owner.owner.owner.backupNames.length == 1) {
					owner.owner.owner.showAlert(backUpNames +" is added For Backup");
				} else {
					owner.owner.owner.showAlert(backUpNames +" are added For Backup");
				}
			} else {
				owner.owner.owner.showAlert(owner.owner.owner.backupNames.length +" Contacts added For Backup");	
			}
		}
		catch (final Exception e) {}
	}
}
