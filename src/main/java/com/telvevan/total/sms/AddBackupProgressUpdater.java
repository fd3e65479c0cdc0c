package com.telvevan.total.sms;

final class AddBackupProgressUpdater implements Runnable  {
	final  AddToBackUpList owner;
	
	 AddBackupProgressUpdater(final  AddToBackUpList addToBackUpList)
	{
		 owner = addToBackUpList;
	}
	
	public final  void run()
	{
		owner.progressDialog.setProgress(AddToBackUpList.backupCount);
	}
}
