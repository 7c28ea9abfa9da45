/*
 * Stand-in for the shrunk androidx build's c.i.d.a_2, a fragment transaction (back-stack
 * record) with the members MainActivity's inlined commit uses; c0.X() carries it out.
 */
package c.i.d;

import androidx.fragment.app.Fragment;

import java.io.PrintWriter;
import java.util.ArrayList;

public class a_2 {
    /** androidx's op code for replace. */
    public static final int OP_REPLACE = 2;

    public static class Op {
        final int containerViewId;
        final Fragment fragment;
        final String tag;
        final int cmd;

        Op(int containerViewId, Fragment fragment, String tag, int cmd) {
            this.containerViewId = containerViewId;
            this.fragment = fragment;
            this.tag = tag;
            this.cmd = cmd;
        }

        @Override
        public String toString() {
            return "cmd=" + cmd + " " + fragment + " tag=" + tag;
        }
    }

    public final c0 r;
    final ArrayList<Op> ops = new ArrayList<>();
    /** Allowed onto the back stack. */
    public boolean h = true;
    /** Added to the back stack. */
    public boolean g;
    /** The back-stack name. */
    public String i;
    /** Committed. */
    public boolean s;
    /** The back-stack index. */
    public int t = -1;

    public a_2(c0 manager) {
        r = manager;
    }

    public void c(int containerViewId, Fragment fragment, String tag, int cmd) {
        ops.add(new Op(containerViewId, fragment, tag, cmd));
    }

    public void e(String prefix, PrintWriter writer, boolean full) {
        writer.println(prefix + "mName=" + i + " mIndex=" + t + " mCommitted=" + s);
        for (int n = 0; n < ops.size(); n++) {
            writer.println(prefix + "  Op #" + n + ": " + ops.get(n));
        }
    }
}
