package com.elnolix.app.zhangyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.elnolix.app.zhangyun.Model.LogIn.SkipMainActivity;
import com.elnolix.app.zhangyun.Utils.Base64Util;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host, Robolectric, against the backend stand-in. Launches the
 * splash, follows each activity the app starts until it rests, prints each one's name and visible
 * texts and writes target/screens/NN-Name.png. With -Dphone and -Dpassword it first saves them as a
 * returning user's login. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        // Set before any activity starts, so the app's requests go to this backend.
        System.setProperty("zhangyun.server", backend.url());
        String phone = System.getProperty("phone");
        String password = System.getProperty("password");
        if (phone != null && password != null) {
            //as the earlier login saved it (LogInTwoActivity): phone, password and memberNo
            org.json.JSONObject user = backend.find("users", "phone", phone);
            // Written before the splash launches, so the splash finds a saved login. memberNo is 0
            // when no user has this phone.
            RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit()
                    .putString("phone", phone).putInt("memberNo", user == null ? 0 : user.getInt("memberNo"))
                    .putString("password", Base64Util.getEncryptString(password)).commit();
        }
        File screens = new File("target/screens");
        screens.mkdirs();
        // setup() runs create, start and resume, as a visible launch would.
        Activity activity = Robolectric.buildActivity(SkipMainActivity.class).setup().get();
        // n numbers the screenshots from 01.
        for (int n = 1; activity != null; n++) {
            Intent next = rest(activity);
            show(activity, new File(screens, String.format("%02d-%s.png", n, activity.getClass().getSimpleName())));
            // The walk ends at the first activity that starts nothing during its rest.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        backend.stop();
    }

    /** Runs the app for a few seconds of its clock and returns the next activity it starts, if any. */
    private static Intent rest(Activity activity) throws InterruptedException {
        // 40 rounds of 100 ms give 4 s of app clock; the real 50 ms sleeps give background threads
        // time to answer.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only the first activity started is followed.
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(activity.getClass().getSimpleName() + ":" + texts);
        // A fixed 480×800 layout gives every screenshot the same size, whatever the host display
        // is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden subtrees are skipped, so only visible texts are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
