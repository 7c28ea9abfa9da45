/*
 * Finds the launcher activity through the package manager instead of naming a class, and drives it
 * through setup so its views are laid out. It then walks the RecyclerView's laid-out children, so
 * only tiles that were bound on screen are printed or can be tapped. Nothing is asserted, so it
 * passes unless something throws.
 */
package adolf.carstatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, not a test: Android's part, done by Robolectric. It launches the manifest's launcher
 * activity, prints each tile as the screen shows it and, given -Dtap=TITLE, taps that tile and
 * prints what followed; then it writes a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // The intent is null when the manifest declares no launcher activity, and the next line
        // then throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and makes the window visible, so the
        // tiles are laid out before they are read.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        RecyclerView tiles = activity.findViewById(R.id.recycleview);
        View tapped = null;
        for (int n = 0; n < tiles.getChildCount(); n++) {
            View tile = tiles.getChildAt(n);
            String title = ((TextView) tile.findViewById(R.id.item_title)).getText().toString();
            System.out.println(title + " | " + ((TextView) tile.findViewById(R.id.item_info)).getText());
            // With no -Dtap the property is null and equals is false, so nothing is tapped; if two
            // tiles share a title, the last one wins.
            if (title.equals(System.getProperty("tap"))) {
                tapped = tile;
            }
        }
        if (tapped != null) {
            tapped.performClick();
            // Runs the work the click posted to the main looper, such as a fragment commit, before
            // its results are read.
            shadowOf(Looper.getMainLooper()).idle();
            // Each part prints null when nothing happened; the cast throws if the launcher
            // activity is not a FragmentActivity.
            System.out.println("tapped " + System.getProperty("tap") + ": started " + shadowOf(activity).getNextStartedActivity()
                + ", toast " + ShadowToast.getTextOfLatestToast()
                + ", fragment " + ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
