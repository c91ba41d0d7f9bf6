/*
 * Looks up the launch intent through the package manager, so whichever activity the manifest marks
 * as launcher is the one shown; native graphics mode lets the decor view be drawn into a real
 * bitmap.
 */
package com.selmefen.resyclas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, with Robolectric as the host: mvn test -Dtest=Launch. Starts the stand-in server, points
 * the settings at it, starts the manifest's launcher activity, prints its rows and saves a
 * screenshot to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends StandInTest {

	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = show(launcher);
		for (String row : rows((ListView) activity.findViewById(R.id.list))) {
			System.out.println(row);
		}
		View root = activity.getWindow().getDecorView().getRootView();
		// ARGB_8888 with quality 100; PNG is lossless, so the quality argument has no effect.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so a target folder must already exist
		// there, as it does under a Maven run.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
