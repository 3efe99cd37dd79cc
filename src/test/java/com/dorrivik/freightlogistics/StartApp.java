/*
 * Renders the launcher screen and its privacy dialog into one PNG and prints the texts of both. It
 * waits for the guide banner to fill, draws the activity's decor view into an ARGB_8888 bitmap,
 * then draws the dialog's own window centred on top and writes target/start.png at quality 100.
 */
package com.dorrivik.freightlogistics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorrivik.freightlogistics.ui.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not part of the test run): starts the stand-in backend, launches the
 * app's launcher screen, prints what it shows and saves it as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        WelcomeActivity activity = start(WelcomeActivity.class);
        // Drawing waits until the banner has images, so the picture shows them.
        waitFor(() -> activity.binding.banner.getRealCount() > 0);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog has its own window, so it is drawn onto the same canvas shifted by half the
        // size difference; a 1080-wide screen and a 960-wide dialog give an x shift of 60.
        canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":\n" + texts(screen)
                + "Privacy dialog:\n" + texts(dialog)
                + "Saved " + png.getAbsolutePath());
    }
}
