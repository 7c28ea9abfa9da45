/*
 * Stand-in for the shrunk androidx build's fragment manager, holding only what MainActivity's
 * inlined commit reads; scheduleCommit() hands the queued transactions on to androidx's real
 * FragmentManager.
 */
package c.i.d;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class FragmentManager {
    /** The host, null once the activity is destroyed. */
    public FragmentActivity mHost;
    public boolean mDestroyed;
    /** The next back-stack index. */
    public final AtomicInteger mBackStackIndex;
    /** The pending transactions. */
    public final ArrayList<BackStackRecord> mPendingActions = new ArrayList<>();
    private final androidx.fragment.app.FragmentManager manager;

    /** Reads the host's real manager as it stands; the next back-stack index follows its entries. */
    public FragmentManager(FragmentActivity host) {
        manager = host.getSupportFragmentManager();
        mDestroyed = manager.isDestroyed();
        mHost = mDestroyed ? null : host;
        mBackStackIndex = new AtomicInteger(manager.getBackStackEntryCount());
    }

    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    public boolean isStateSaved() {
        return manager.isStateSaved();
    }

    /** Commits the pending transactions through the real manager, which runs them on the main looper. */
    public void scheduleCommit() {
        for (BackStackRecord record : mPendingActions) {
            FragmentTransaction transaction = manager.beginTransaction();
            for (BackStackRecord.Op op : record.ops) {
                // This stub carries out replace only and throws for any other op, whereas
                // androidx's manager executes every op kind.
                if (op.cmd != BackStackRecord.OP_REPLACE) {
                    throw new UnsupportedOperationException("op " + op.cmd);
                }
                transaction.replace(op.containerViewId, op.fragment, op.tag);
            }
            if (record.mAddToBackStack) {
                transaction.addToBackStack(record.mName);
            }
            transaction.commit();
        }
        mPendingActions.clear();
    }
}
