package com.elnorex.phonelocation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.elnorex.phonelocation.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the server stand-in and the app, hosted by Robolectric. Start-up
 * runs from WelcomeActivity (the consent dialog is accepted as a person would), then the screen
 * it reached is printed and saved as target/screen.png. -Dauto.login=true starts the server with
 * system_auto_login on. Not part of the test run (its name is no test's).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Override
    protected boolean autoLogin() {
        return Boolean.getBoolean("auto.login");
    }

    @Test
    public void start() throws IOException {
        Activity screen = start(WelcomeActivity.class);
        Dialog consent = dialog();
        if (consent != null && consent.isShowing()) {
            click(consent, R.id.cbProtocol);
            click(consent, R.id.bt_ok);
        }
        while (shadowOf(app).peekNextStartedActivity() != null) {
            screen = next();
        }
        System.out.println("reached: " + screen.getClass().getSimpleName());
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: target/screen.png");
    }
}
