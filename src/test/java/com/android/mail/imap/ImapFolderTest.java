package com.android.mail.imap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.mail.store.Folder;
import com.android.mail.store.Flag;
import com.android.mail.store.Message;
import com.android.mail.store.OpenMode;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;

import jakarta.mail.Flags;
import jakarta.mail.internet.MimeMessage;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The client against GreenMail's IMAPS server, reached as imap.gmail.com:993.
 */
@RunWith(RobolectricTestRunner.class)
public class ImapFolderTest {
	private GreenMail server;
	private GreenMailUser user;

	@Before
	public void setUp() {
		server = GmailServer.start();
		user = server.setUser("alice@gmail.com", "alice@gmail.com", "pa ss+word");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void appendedMessagesArriveWholeWithTheirFlags() throws Exception {
		Folder folder = new ImapStore("imap+ssl+://alice%40gmail.com:pa%20ss%2Bword@imap.gmail.com:993")
				.getFolder("Backup");
		assertFalse(folder.exists());
		assertTrue(folder.create());
		folder.open(OpenMode.READ_WRITE);
		Message first = new Message();
		first.setHeader("Subject", "Grüße");
		// bare line feeds become CRLF, both in the announced size and in the bytes sent
		first.setBody("line one\nline two\r\nÄ\n");
		first.setFlags(Flag.SEEN, Flag.FLAGGED);
		Message second = new Message();
		second.setHeader("Subject", "plain");
		second.setBody("x");
		folder.appendMessages(new Message[] {first, second});

		List<StoredMessage> stored = server.getManagers().getImapHostManager().getFolder(user, "Backup").getMessages();
		assertEquals(2, stored.size());
		MimeMessage mail = stored.get(0).getMimeMessage();
		assertEquals("Grüße", mail.getSubject());
		assertEquals("line one\r\nline two\r\nÄ\r\n\r\n", mail.getContent());
		assertTrue(stored.get(0).getFlags().contains(Flags.Flag.SEEN));
		assertTrue(stored.get(0).getFlags().contains(Flags.Flag.FLAGGED));
		assertEquals("x\r\n", stored.get(1).getMimeMessage().getContent());
		assertFalse(stored.get(1).getFlags().contains(Flags.Flag.SEEN));
	}
}
