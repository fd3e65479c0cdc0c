package com.android.mail.imap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

public class ImapResponseTest {
	private static InputStream lines(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	@Test
	public void statusResponsesKeepCodeAndTextWhole() throws IOException {
		InputStream in = lines("7 OK [READ-WRITE] SELECT completed\r\n* OK [PERMANENTFLAGS (\\Seen \\*)] Limited (sort of\r\n"
				+ "+ Ready for literal data\r\n8 NO\r\n");
		ImapResponse select = ImapResponse.read(in);
		assertEquals("7", select.tag);
		assertEquals(Arrays.asList("OK", "[READ-WRITE]", "SELECT completed"), select);
		ImapResponse untagged = ImapResponse.read(in);
		assertNull(untagged.tag);
		assertEquals(Arrays.asList("OK", "[PERMANENTFLAGS (\\Seen \\*)]", "Limited (sort of"), untagged);
		ImapResponse more = ImapResponse.read(in);
		assertTrue(more.continuation);
		assertNull(more.tag);
		ImapResponse refused = ImapResponse.read(in);
		assertEquals(Arrays.asList("NO"), refused);
		assertNull(refused.getString(2));
	}

	@Test
	public void dataResponsesSplitIntoAtomsStringsListsAndLiterals() throws IOException {
		InputStream in = lines("* 23 EXISTS\r\n* LIST (\\HasNoChildren) \"/\" \"Say \\\"hi\\\"\"\r\n"
				+ "* LIST () NIL {4}\r\nA\r\nB\r\n");
		ImapResponse exists = ImapResponse.read(in);
		assertEquals(23, exists.getNumber());
		assertEquals("EXISTS", exists.get(1));
		ImapResponse list = ImapResponse.read(in);
		assertEquals(Arrays.asList("LIST", Arrays.asList("\\HasNoChildren"), "/", "Say \"hi\""), list);
		assertEquals("/", list.getString(2));
		ImapResponse literal = ImapResponse.read(in);
		assertEquals(Arrays.asList("LIST", Arrays.asList(), "NIL", "A\r\nB"), literal);
		assertTrue(literal.skipNext());
		// a connection that ends inside a response is an IO error
		assertThrows(IOException.class, () -> ImapResponse.read(lines("* BYE")));
	}
}
