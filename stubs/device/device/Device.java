/*
 * The device, played under Robolectric: the start command
 *     mvn test -Dtest=Device -Dvideos=/path/to/folder
 * registers the media database, scans the folder into it, launches the launcher activity, answers
 * its storage-permission request as a user would (grant), prints each folder row the screen shows
 * and writes a PNG of the screen. Its static steps serve the tests too.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvadex.mediaplayer.musicplayer.videoplayer.MainActivity;
import com.torvadex.mediaplayer.musicplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    @Test
    public void start() throws IOException {
        Application application = RuntimeEnvironment.getApplication();
        MediaStoreProvider.register();
        MediaStoreProvider.scan(application.getContentResolver(), new File(System.getProperty("videos")));

        MainActivity activity = launchGranted();
        for (String row : folderRows(activity)) {
            System.out.println(row);
        }

        Bitmap bitmap = drawScreen(activity);
        File png = new File("target/device-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /** Starts the activity the launcher starts and lets its one-second delay pass. */
    public static MainActivity launch() {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** Launches the app and grants the storage permission it asks for, as a user would. */
    public static MainActivity launchGranted() {
        MainActivity activity = launch();
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        return activity;
    }

    /** The user's answer to the last permission request: the system records it, the activity hears it. */
    public static void answerPermission(MainActivity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        ShadowLooper.idleMainLooper();
    }

    /** Draws the activity's screen into a bitmap, as the device does for each frame. */
    public static Bitmap drawScreen(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Each folder row on the screen as its two lines. */
    public static List<String> folderRows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView folders = activity.findViewById(R.id.recycler_view_localFolder);
        for (int i = 0; folders != null && i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvTextView)).getText() + "\n"
                    + ((TextView) row.findViewById(R.id.tvTextView1)).getText());
        }
        return rows;
    }
}
