/*
 * Stand-in for the shrunk androidx build's LogWriter: a Writer that logs each line written to it
 * under its tag.
 */
package c.i.d;

import android.util.Log;

import java.io.Writer;

public class LogWriter extends Writer {
    private final String tag;
    private final StringBuilder line = new StringBuilder();

    public LogWriter(String tag) {
        this.tag = tag;
    }

    @Override
    public void write(char[] buffer, int offset, int count) {
        for (int n = offset; n < offset + count; n++) {
            if (buffer[n] == '\n') {
                flush();
            } else {
                line.append(buffer[n]);
            }
        }
    }

    @Override
    public void flush() {
        if (line.length() > 0) {
            Log.d(tag, line.toString());
            line.setLength(0);
        }
    }

    @Override
    public void close() {
        flush();
    }
}
