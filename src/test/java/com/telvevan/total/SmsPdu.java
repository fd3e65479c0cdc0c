/*
 * Builds raw SMS-DELIVER PDUs: no service-centre address, the sender as swapped-nibble digits, a
 * fixed timestamp, then the body as UCS-2 user data.
 */
package com.telvevan.total;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Received texts for the SMS tests. */
public final class SmsPdu {
	private SmsPdu() {
	}

	/** An SMS-DELIVER PDU in UCS-2, as the radio hands it over; a leading "+" is an international number. */
	public static byte[] pdu(String from, String body) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		String digits = from.replace("+", "");
		o.write(0);
		o.write(0x04);
		o.write(digits.length());
		o.write(from.startsWith("+") ? 0x91 : 0x81);
		// Digits pack two per byte with the second digit in the high nibble, and F pads an odd
		// count: "+123" gives length 3, then bytes 0x21 and 0xF3.
		for (int i = 0; i < digits.length(); i += 2)
			o.write((i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF) << 4 | digits.charAt(i) - '0');
		o.write(0);
		o.write(0x08);
		o.write(new byte[] { 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0 }, 0, 7);
		byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
		o.write(ud.length);
		o.write(ud, 0, ud.length);
		return o.toByteArray();
	}
}
