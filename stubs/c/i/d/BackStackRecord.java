/*
 * Stand-in for the shrunk androidx build's fragment transaction (back-stack record), with
 * the members MainActivity's inlined commit uses; FragmentManager.scheduleCommit() carries it out.
 */
package c.i.d;

import androidx.fragment.app.Fragment;

import java.io.PrintWriter;
import java.util.ArrayList;

public class BackStackRecord {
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

    public final FragmentManager mManager;
    final ArrayList<Op> ops = new ArrayList<>();
    /** Allowed onto the back stack. */
    public boolean mAllowAddToBackStack = true;
    public boolean mAddToBackStack;
    /** The back-stack name. */
    public String mName;
    public boolean mCommitted;
    /** The back-stack index. */
    public int mIndex = -1;

    public BackStackRecord(FragmentManager manager) {
        mManager = manager;
    }

    /**
     * This stub only queues the op; androidx's doAddOp also throws for an anonymous or non-static
     * fragment class or a changed tag or container id.
     */
    public void doAddOp(int containerViewId, Fragment fragment, String tag, int cmd) {
        ops.add(new Op(containerViewId, fragment, tag, cmd));
    }

    public void dump(String prefix, PrintWriter writer, boolean full) {
        writer.println(prefix + "mName=" + mName + " mIndex=" + mIndex + " mCommitted=" + mCommitted);
        for (int n = 0; n < ops.size(); n++) {
            writer.println(prefix + "  Op #" + n + ": " + ops.get(n));
        }
    }
}
