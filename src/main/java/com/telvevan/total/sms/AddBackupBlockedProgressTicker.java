package com.telvevan.total.sms;

final class AddBackupBlockedProgressTicker implements Runnable  {
	final  AddToBackUpList owner;
	
	 AddBackupBlockedProgressTicker(final  AddToBackUpList addToBackUpList)
	{
		 owner = addToBackUpList;
	}
	
	public final  void run()
	{
		owner.progressDialog.setProgress(AddToBackUpList.backupCount);
	}
}
