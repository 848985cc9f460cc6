/*
 * Reads lines from a FileInputStream through an 8192-byte buffer, returning the bytes before each
 * LF decoded with the chosen charset. A line found inside the current buffer is decoded directly,
 * dropping a CR just before the LF; a line running past the buffer end is gathered in a LineBuffer
 * across refills. readLine and close both lock on the stream, and a null buf marks the reader
 * closed.
 */
package text.reader;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
    public int pos;
    public int limit;
    // 0 when built with a given charset, 1 when built with US-ASCII
    public final int mode;
    public final Charset charset;
    public final FileInputStream stream;
    public byte[] buf;

    public LineReader(FileInputStream inputStream, Charset charset) {
        this.mode = 0;
        if (charset == null) {
            // throw null raises NullPointerException; only a charset equal to
            // Charsets.supportedCharset is accepted.
            throw null;
        } else if (!charset.equals(Charsets.supportedCharset)) {
            throw new IllegalArgumentException("Unsupported encoding");
        } else {
            this.stream = inputStream;
            this.charset = charset;
            this.buf = new byte[8192];
        }
    }

    public void close() throws IOException {
        FileInputStream fileInputStream = this.stream;
        synchronized (fileInputStream) {
            // A second close finds buf null and does nothing; readLine after close throws
            // IOException.
            if (this.buf != null) {
                this.buf = null;
                this.stream.close();
            }

        }
    }

    public String readLine() throws IOException {

        synchronized (this.stream) {
            if (this.buf == null) {
                throw new IOException("LineReader is closed");
            } else {
                if (this.pos >= this.limit) {
                    int capacity = this.buf.length;
                    int read = this.stream.read(this.buf, 0, capacity);
                    // End of stream throws EOFException, and so does a last line with no LF after
                    // it; its bytes are not returned.
                    if (read == -1) {
                        throw new EOFException();
                    }

                    this.pos = 0;
                    this.limit = read;
                }

                int p;
                for(int i = this.pos; i != this.limit; ++i) {
                    if (this.buf[i] == 10) {
                        // i != pos keeps the CR check inside the current line. Example: buffer
                        // ab\r\n from pos 0 finds LF at 3, buf[2] is 13, tail is 2, the result is
                        // ab and pos becomes 4.
                        int tail = i !=this.pos && this.buf[i - 1] == 13 ? i - 1 : i;
                        String res = new String(this.buf, this.pos, tail - this.pos, this.charset.name());
                        this.pos = i + 1;
                        return res;
                    }
                }
                LineBuffer out = new LineBuffer(this,this.limit - this.pos + 80, this.mode);

                while(true) {
                    out.write(this.buf, this.pos, this.limit - this.pos);
                    // Marks the buffer consumed before reading, so if read throws, the next call
                    // sees pos >= limit and refills instead of writing the same bytes again.
                    this.limit = -1;
                    int capacity = this.buf.length;
                    int read = this.stream.read(this.buf, 0, capacity);
                    if (read == -1) {
                        throw new EOFException();
                    }

                    this.pos = 0;
                    this.limit = read;
                    p = 0;

                    while(p != this.limit) {
                        if (this.buf[p] == 10) {
                            if (p != this.pos) {
                                out.write(this.buf, this.pos, p - this.pos);
                            }
                            // Only the US-ASCII constructor sets mode 1, so flush runs only for
                            // readers built that way.
                            if (this.mode != 0) {
                                out.flush();
                            }

                            this.pos = p + 1;
                            return out.toString();
                        }

                        ++p;
                    }
                }
            }
        }
    }

    /**
     * Skips the charset check and always uses US-ASCII with mode 1.
     */
    public LineReader(FileInputStream inputStream) {
        this.mode = 1;
        this.charset = Charset.forName("US-ASCII");
        this.stream = inputStream;
        this.buf = new byte[8192];
    }
}
