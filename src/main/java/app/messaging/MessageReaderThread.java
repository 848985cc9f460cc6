/*
 * Runs a reader loop on its own thread. Each message on the stream is a varint length followed by
 * that many bytes, and each complete non-empty body goes to the subclass's onMessage. The loop
 * ends, with stop set, on end of stream, on a malformed or negative length, or on an IOException.
 * stop is checked before each message and again before delivery.
 */
package app.messaging;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public abstract class MessageReaderThread extends Thread {
    public final InputStream inputStream;
    public volatile boolean stop = false;

    public abstract void onMessage(byte[] bArr);

    public MessageReaderThread(InputStream input) {
        this.inputStream = input;
    }

    @Override
    public final void run() {
        while (!stop) {
            try {
                boolean success = false;
                int b = 0;
                // At most five 7-bit groups are read, lowest first. For example, bytes 0x96 0x01
                // give 0x16 | 1<<7 = 150.
                for (int shift = 0; shift < 35; shift += 7) {
                    int i = this.inputStream.read();//it contains message len in LEB128 encoding.
                    if (i < 0) {
                        break;
                    }
                    b |= (i&0x7f)<<shift;
                    if ((i&0x80) == 0) {
                        success = true;
                        break;
                    }
                }
                // A fifth group can shift bits into the sign bit and make b negative. That, a
                // truncated prefix, or one still continuing after five bytes ends the thread.
                if (!success || b < 0) {
                    stop = true;
                    return;
                }
                // A zero length consumes no body and delivers nothing.
                if (b != 0) {
                    // The buffer starts at no more than 8192 bytes and doubles only when full,
                    // capped at b. For b = 20000 it grows 8192, 16384, 20000, so the delivered
                    // array is exactly b long.
                    byte[] data = new byte[Math.min(b, 8192)];
                    int off = 0;
                    while (off < b) {
                        if (off == data.length) {
                            data = Arrays.copyOf(data, (int) Math.min((long) b, data.length * 2L));
                        }
                        int read = this.inputStream.read(data, off, data.length - off);
                        if (read < 0) {
                            stop = true;
                            break;
                        }
                        off += read;
                    }
                    if (!stop) {
                        onMessage(data);
                    }
                }
            } catch (IOException e) {
                stop = true;
                if (!this.isInterrupted()) {
                    e.printStackTrace();
                }
            }
        }
    }
}
