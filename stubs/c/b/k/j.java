/*
 * Stand-in for the shrunk androidx build's c.b.k.j, which MainActivity extends: androidx's real
 * AppCompatActivity, plus the field path i_2.a.e (controller, host, fragment manager) by which
 * MainActivity's inlined commit reaches a c0 that hands on to this activity's FragmentManager.
 */
package c.b.k;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import c.i.d.c0;

public class j extends AppCompatActivity {

    public final Controller i_2 = new Controller(new c0(getSupportFragmentManager()));

    public static class Controller {
        public final Host a;

        Controller(c0 manager) {
            a = new Host(manager);
        }
    }

    public static class Host {
        public final c0 e;

        Host(c0 manager) {
            e = manager;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the real manager is attached to its host in super.onCreate
        i_2.a.e.q = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        i_2.a.e.q = null;
        i_2.a.e.F = getSupportFragmentManager().isDestroyed();
    }
}
