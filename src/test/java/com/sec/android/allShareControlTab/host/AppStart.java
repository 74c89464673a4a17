/*
 * Runs device discovery from start to end: it starts the four SSDP devices, opens
 * DeviceBrowserActivity and polls the device list until every group's first child row names a
 * device or LIMIT_MS has passed. It then prints the list and saves a PNG of the window. start
 * drives everything. text reads one TextView from a row view, print walks the groups and expanded
 * children through the same adapter, and screenshot draws the decor view into a bitmap. The
 * devices are stopped in finally, before the assertion, so a failed search or a thrown error still
 * stops them.
 */
package com.sec.android.allShareControlTab.host;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.AirConditioner;
import standin.Pc;
import standin.SsdpDevice;
import standin.Tv;
import standin.Washer;

/**
 * The start (README "Start"): runs the four device stand-ins on loopback, launches the launcher
 * activity as the host gives it, waits until every group shows a found device (at most
 * LIMIT_MS), prints the groups and rows as the screen shows them, writes target/screenshot.png and
 * stops the stand-ins. Not a test that `mvn test` runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceHost.class, qualifiers = AppHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/**
	 * Compared with System.currentTimeMillis, so it limits real time: the time spent inside
	 * AppHost.run and the time spent checking rows both count.
	 */
	private static final long LIMIT_MS = 40000;

	@Test
	public void start() throws Exception {
		// Declared outside the try so that the finally block can stop each of them.
		SsdpDevice[] devices = { new Tv(), new Pc(), new AirConditioner(), new Washer() };
		boolean found = false;
		try {
			for (SsdpDevice device : devices) {
				device.start();
			}
			// Called before the activity is built, so the host is prepared when setup runs the
			// activity's onCreate through onResume.
			AppHost.prepare(AppHost.TABLET_MODEL);
			DeviceBrowserActivity activity = Robolectric.buildActivity(DeviceBrowserActivity.class).setup().get();
			ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.df_ExpandlstDeviceList);
			long begin = System.currentTimeMillis();
			// Stops after the first round that finds every group filled, or once begin + LIMIT_MS
			// has passed; found is checked again before each round.
			while (!found && System.currentTimeMillis() < begin + LIMIT_MS) {
				AppHost.run(500);
				// Each round starts from true and ANDs in every group, so one group without a
				// named first child fails the round; with zero groups the round counts as found.
				found = true;
				for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
					// A null convertView makes the adapter build a new row for child 0; a row
					// without row_tvDeviceName (print falls back to row_tvEmptyText for such rows)
					// gives null here.
					found &= text(list.getExpandableListAdapter().getChildView(g, 0, false, null, list), R.id.row_tvDeviceName) != null;
				}
			}
			// Printed whether or not the search succeeded; the failure itself is raised only after
			// cleanup.
			System.out.println((found ? "found in " : "not all found in ") + (System.currentTimeMillis() - begin) + " ms");
			AppHost.run(3500); // the search popup closes 3 s after the list fills
			print(list);
			// The buildDir system property picks the output folder, and target is used when it is
			// unset.
			screenshot(activity.getWindow().getDecorView(), new File(System.getProperty("buildDir", "target"), "screenshot.png"));
		} finally {
			for (SsdpDevice device : devices) {
				device.stop();
			}
		}
		// Placed after finally, so the devices are already stopped when a failure is reported.
		assertTrue("not every group shows a found device within " + LIMIT_MS + " ms", found);
	}

	/**
	 * Returns null when the view has no child with that id, otherwise the text as it is shown now.
	 */
	private static String text(View view, int id) {
		TextView text = (TextView) view.findViewById(id);
		return text == null ? null : text.getText().toString();
	}

	private static void print(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Each group prints its type and item count; its children are printed, indented four
			// spaces, only while the group is expanded, as on screen.
			View group = adapter.getGroupView(g, list.isGroupExpanded(g), null, list);
			System.out.println(text(group, R.id.row_tvDeviceType) + " " + text(group, R.id.row_tvGroupItemCount));
			for (int c = 0; list.isGroupExpanded(g) && c < adapter.getChildrenCount(g); c++) {
				// isLastChild is true only for the final child, as the list itself would pass it.
				View row = adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list);
				String name = text(row, R.id.row_tvDeviceName);
				System.out.println("    " + (name != null ? name : text(row, R.id.row_tvEmptyText)));
			}
		}
	}

	private static void screenshot(View decor, File file) throws Exception {
		// Uses the decor view's laid-out size; Bitmap.createBitmap throws if the width or height
		// is zero.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Makes the default target folder on a fresh build. Its result is ignored, so
		// FileOutputStream fails if the folder could not be made.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getPath());
	}
}
