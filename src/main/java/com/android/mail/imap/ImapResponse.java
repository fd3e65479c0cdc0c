package com.android.mail.imap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One server response line, split into its parts. tag is null for an untagged ("*") response
 * and continuation is set for a "+" request. Atoms, quoted strings and literals become Strings,
 * parenthesized lists become Lists. After OK, NO, BAD, BYE or PREAUTH a bracketed response code
 * stays one part and the rest of the line is one text part: "A1 OK [READ-WRITE] SELECT done"
 * gives tag "A1" and the parts "OK", "[READ-WRITE]", "SELECT done".
 */
final class ImapResponse extends ArrayList<Object> {
    String tag;
    boolean continuation;
    private int skipped;

    /**
     * The part as text, or null when there is no such part.
     */
    String getString(int index) {
        return index < size() ? String.valueOf(get(index)) : null;
    }

    /**
     * The first part as a number, for example 23 for "* 23 EXISTS".
     */
    int getNumber() {
        return Integer.parseInt(getString(0));
    }

    /**
     * Steps over the next part not yet stepped over; false when none is left.
     */
    boolean skipNext() {
        if (skipped < size()) {
            skipped++;
            return true;
        }
        return false;
    }

    static ImapResponse read(InputStream in) throws IOException {
        ImapResponse response = new ImapResponse();
        String start = readAtom(in);
        if (start.equals("+")) {
            response.continuation = true;
            readText(in, response);
            return response;
        }
        if (!start.equals("*")) {
            response.tag = start;
        }
        readList(in, response, '\n');
        return response;
    }

    private static int next(InputStream in) throws IOException {
        int c = in.read();
        if (c == -1) {
            throw new IOException("Connection closed by the server");
        }
        return c;
    }

    private static int peek(InputStream in) throws IOException {
        in.mark(1);
        int c = next(in);
        in.reset();
        return c;
    }

    /**
     * Reads parts up to the end character: ')' for a list, '\n' for the line.
     */
    private static void readList(InputStream in, List<Object> list, int end) throws IOException {
        while (true) {
            int c = peek(in);
            if (c == end) {
                next(in);
                return;
            } else if (c == ' ' || c == '\r') {
                next(in);
            } else if (c == '(') {
                next(in);
                List<Object> inner = new ArrayList<Object>();
                readList(in, inner, ')');
                list.add(inner);
            } else if (c == '"') {
                next(in);
                list.add(readQuoted(in));
            } else if (c == '{') {
                next(in);
                list.add(readLiteral(in));
            } else if (c == '\n') {
                throw new IOException("Unexpected end of line in a list");
            } else {
                list.add(readAtom(in));
                if (list.size() == 1 && end == '\n' && readText(in, (ImapResponse) list)) {
                    return;
                }
            }
        }
    }

    /**
     * After a status word as first part, adds the optional [code] and the text up to the end
     * of the line, and returns true. Returns false for any other first part.
     */
    private static boolean readText(InputStream in, ImapResponse response) throws IOException {
        String first = response.continuation ? "+" : (String) response.get(0);
        if (!first.matches("(?i)\\+|OK|NO|BAD|BYE|PREAUTH")) {
            return false;
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        int c = next(in);
        if (c == ' ' && peek(in) == '[') {
            while ((c = next(in)) != ']' && c != '\n') {
                text.write(c);
            }
            text.write(']');
            response.add(text.toString("UTF-8"));
            text.reset();
            c = c == '\n' ? c : next(in);
        }
        while (c != '\n') {
            if (c != '\r' && (c != ' ' || text.size() > 0)) {
                text.write(c);
            }
            c = next(in);
        }
        if (text.size() > 0) {
            response.add(text.toString("UTF-8"));
        }
        return true;
    }

    private static String readAtom(InputStream in) throws IOException {
        ByteArrayOutputStream atom = new ByteArrayOutputStream();
        int c;
        while ((c = peek(in)) != ' ' && c != '(' && c != ')' && c != '\r' && c != '\n') {
            atom.write(next(in));
        }
        return atom.toString("UTF-8");
    }

    private static String readQuoted(InputStream in) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        int c;
        while ((c = next(in)) != '"') {
            text.write(c == '\\' ? next(in) : c);
        }
        return text.toString("UTF-8");
    }

    /**
     * "{5}" and CRLF announce 5 bytes that follow as they are.
     */
    private static String readLiteral(InputStream in) throws IOException {
        int size = 0;
        int c;
        while ((c = next(in)) != '}') {
            size = size * 10 + (c - '0');
        }
        while (next(in) != '\n') {
        }
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) next(in);
        }
        return new String(data, "UTF-8");
    }
}
