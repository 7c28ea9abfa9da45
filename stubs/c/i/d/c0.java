/*
 * Stand-in for the shrunk androidx build's c.i.d.c0, the fragment manager, holding only what
 * MainActivity's inlined commit reads; X() hands the queued transactions on to androidx's
 * real FragmentManager.
 */
package c.i.d;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class c0 {
    /** The host, null once the activity is destroyed. */
    public FragmentActivity q;
    /** Whether the manager has been destroyed. */
    public boolean F;
    /** The next back-stack index. */
    public final AtomicInteger i;
    /** The pending transactions. */
    public final ArrayList<a_2> a_5 = new ArrayList<>();
    private final FragmentManager manager;

    /** Reads the host's real manager as it stands; the next back-stack index follows its entries. */
    public c0(FragmentActivity host) {
        manager = host.getSupportFragmentManager();
        F = manager.isDestroyed();
        q = F ? null : host;
        i = new AtomicInteger(manager.getBackStackEntryCount());
    }

    public static boolean K(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    /** Whether the host's state has been saved. */
    public boolean O() {
        return manager.isStateSaved();
    }

    /** Commits the pending transactions through the real manager, which runs them on the main looper. */
    public void X() {
        for (a_2 record : a_5) {
            FragmentTransaction transaction = manager.beginTransaction();
            for (a_2.Op op : record.ops) {
                if (op.cmd != a_2.OP_REPLACE) {
                    throw new UnsupportedOperationException("op " + op.cmd);
                }
                transaction.replace(op.containerViewId, op.fragment, op.tag);
            }
            if (record.g) {
                transaction.addToBackStack(record.i);
            }
            transaction.commit();
        }
        a_5.clear();
    }
}
