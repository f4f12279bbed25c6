/*
 * Robolectric tests that start MainActivity with its bundled data and check the screen end to end.
 * They cover three titled pages, each grid showing its own list's titles with the column count
 * from resources, and a tap opening the matching YouTube URL. They also check that an empty list
 * leaves the other tabs working, that rotation changes the grid columns on the same activity
 * instance, and that the activity can be collected after destroy. The helpers switch pages and
 * drain the main looper before reading views, so fragment views exist and are laid out.
 */
package free.videochannel.powerpuffgirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import free.videochannel.mainobject.VideoObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Entry i is the grid of page i, so this order must match the order of the fragments in
	 * MainActivity.
	 */
	private static final int[] GRIDS = {R.id.recycler_view_first, R.id.recycler_view_second, R.id.recycler_view_third};

	// The app as its launcher starts it, with a list of the data file left empty
	public static class EmptyMostViewedActivity extends MainActivity {
		@Override
		List<VideoObject> readVideos(JSONObject data, String key) {
			return key.equals("most_viewed") ? new ArrayList<VideoObject>() : super.readVideos(data, key);
		}
	}

	private static RecyclerView showTab(MainActivity activity, int page) {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
		// Without idling, the new page's fragment view may not be attached or laid out yet, and
		// findViewById could miss the grid.
		ShadowLooper.idleMainLooper();
		return (RecyclerView) activity.findViewById(GRIDS[page]);
	}

	private static List<String> titles(RecyclerView grid) {
		List<String> titles = new ArrayList<>();
		// Reads attached child views, so it reports what is laid out on screen, not what the
		// adapter holds.
		for (int i = 0; i < grid.getChildCount(); i++)
			titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
		return titles;
	}

	private static int columns(RecyclerView grid) {
		return ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount();
	}

	@Test
	public void opensWithThreeTitledTabs() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();

		assertEquals(3, pages.getCount());
		assertEquals("Lastest Videos", pages.getPageTitle(0));
		assertEquals("Most Viewed", pages.getPageTitle(1));
		assertEquals("Highest Rated", pages.getPageTitle(2));
	}

	@Test
	public void eachTabShowsItsOwnVideosInAGrid() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The expected span count comes from the same resource the screen uses, so it holds under
		// any qualifier.
		int columns = activity.getResources().getInteger(R.integer.num_columns);

		RecyclerView latest = showTab(activity, 0);
		assertEquals(Arrays.asList("Monkey See, Doggie Do", "Mommy Fearest", "Buttercrush"), titles(latest));
		assertEquals(columns, columns(latest));
		RecyclerView mostViewed = showTab(activity, 1);
		assertEquals(Arrays.asList("Meet the Beat-Alls", "Him Diddle Riddle", "Bubblevicious"), titles(mostViewed));
		assertEquals(columns, columns(mostViewed));
		RecyclerView highestRated = showTab(activity, 2);
		assertEquals(Arrays.asList("Twisted Sister", "Nuthin' Special", "Town and Out"), titles(highestRated));
		assertEquals(columns, columns(highestRated));

		// the thumbnail arrives from the image loader's own threads
		ImageView thumbnail = (ImageView) highestRated.getChildAt(0).findViewById(R.id.thumbnail);
		// Polls for at most 100 times 50 ms, about 5 seconds, and drains the looper each time so
		// the loader's posted result is applied.
		for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(thumbnail.getDrawable());
	}

	@Test
	public void tapOpensTheVideoOfThatTab() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Adapter position 1 of the Most Viewed tab is its second video, whose id gives the
		// expected URL.
		showTab(activity, 1).findViewHolderForAdapterPosition(1).itemView.performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://www.youtube.com/watch?v=PPGviewed02", started.getDataString());
	}

	@Test
	public void emptyTabShowsAnEmptyGridAndTheOthersStillWork() {
		MainActivity activity = Robolectric.buildActivity(EmptyMostViewedActivity.class).setup().get();

		assertEquals(0, showTab(activity, 1).getChildCount());
		// Position 2 of the Highest Rated tab is its third video, which shows the tab after the
		// empty one still opens videos.
		showTab(activity, 2).findViewHolderForAdapterPosition(2).itemView.performClick();

		assertEquals("https://www.youtube.com/watch?v=PPGrated003", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void turningTheDeviceChangesTheColumnsOfTheShownGrids() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		RecyclerView latest = showTab(activity, 0);
		assertEquals(2, columns(latest));

		// Adds the landscape qualifier, then delivers the resulting configuration to the running
		// activity.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(activity.getResources().getConfiguration());
		ShadowLooper.idleMainLooper();

		// The same instance must survive, so the grid captured before the change is the one
		// checked, moving from 2 to 3 spans.
		assertSame(activity, controller.get());
		assertEquals(3, columns(latest));
		assertEquals(3, columns((RecyclerView) activity.findViewById(R.id.recycler_view_second)));
		// All three latest videos are still laid out after the span change.
		assertEquals(3, latest.getChildCount());
	}

	@Test
	public void aClosedScreenIsLetGo() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		showTab(controller.get(), 2);
		// A weak reference lets the garbage collector clear the activity, which a strong local
		// would prevent.
		WeakReference<MainActivity> closed = new WeakReference<>(controller.get());
		controller.pause().stop().destroy();
		// Drops the test's last strong path to the activity through the controller.
		controller = null;

		// System.gc is only a request, so it is retried up to 10 times.
		for (int i = 0; i < 10 && closed.get() != null; i++)
			System.gc();
		assertNull(closed.get());
	}
}
