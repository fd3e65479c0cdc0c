package com.android.mail.imap;

import com.icegreen.greenmail.Managers;
import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.imap.ImapHostManagerImpl;
import com.icegreen.greenmail.store.FolderException;
import com.icegreen.greenmail.store.InMemoryStore;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.UserManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * GreenMail's IMAPS server as imap.gmail.com:993 (see stubs/hosts). Its LIST takes a wildcard
 * only as the last character of the pattern; here "*" and "%" match anywhere, as RFC 3501 6.3.8
 * and Gmail have them (the client lists "*" + folder name).
 */
public final class GmailServer {
	private GmailServer() {
	}

	public static GreenMail start() {
		ImapHostManager host = new ImapHostManagerImpl(new InMemoryStore() {
			@Override
			public Collection<MailFolder> listMailboxes(String pattern) throws FolderException {
				int wildcard = pattern.replace('%', '*').indexOf('*');
				if (wildcard < 0 || wildcard == pattern.length() - 1)
					return super.listMailboxes(pattern);
				String regex = Pattern.quote(pattern).replace("*", "\\E.*\\Q").replace("%", "\\E[^.]*\\Q");
				List<MailFolder> found = new ArrayList<MailFolder>();
				for (MailFolder folder : super.listMailboxes(pattern.substring(0, wildcard) + "*"))
					if (folder.getFullName().matches(regex))
						found.add(folder);
				return found;
			}
		});
		UserManager users = new UserManager(host);
		ServerSetup imaps = new ServerSetup(993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS);
		imaps.setServerStartupTimeout(30000); // GreenMail's 2 s is too short on a loaded machine
		GreenMail server = new GreenMail(imaps) {
			{
				managers = new Managers() {
					@Override
					public ImapHostManager getImapHostManager() {
						return host;
					}

					@Override
					public UserManager getUserManager() {
						return users;
					}
				};
			}
		};
		server.start();
		return server;
	}
}
