/*
 * Builds the app's one screen: it reads res/raw/videos.json once, splits it into three video lists
 * (latest, most_viewed, highest_rated) and shows each list in its own fragment inside a ViewPager.
 * The ImageLoader singleton is initialized before anything is bound, since the adapters load
 * thumbnails through it. Each fragment gets a click listener that maps the tapped position back
 * into the same list it was given and opens that video's YouTube page with an ACTION_VIEW intent.
 * Tab titles come from each fragment's "msg" argument.
 */
package free.videochannel.powerpuffgirls;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import free.videochannel.mainobject.VideoObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must run before any adapter binds a row, since binding calls
		// ImageLoader.getInstance().displayImage.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JSONObject data = readData();
		// The lists are final so the click listeners below can capture them; a position from
		// fragment1 indexes latest, the same list fragment1 shows.
		final List<VideoObject> latest = readVideos(data, "latest");
		final List<VideoObject> mostViewed = readVideos(data, "most_viewed");
		final List<VideoObject> highestRated = readVideos(data, "highest_rated");
		DisplayImageOptions options = DisplayImageOptions.createSimple();
		Typeface font = Typeface.DEFAULT_BOLD;

		MyFragment1 fragment1 = MyFragment1.newInstance(this, latest, options, font);
		fragment1.setOnFragmentFirstListener(new MyFragment1.OnFragmentFirstListener() {
			@Override
			public void onFragmentFirstItemClick(int position) {
				openVideo(latest.get(position));
			}
		});
		MyFragment2 fragment2 = MyFragment2.newInstance(this, mostViewed, options, font);
		fragment2.setOnFragmentSecondListener(new MyFragment2.OnFragmentSecondListener() {
			@Override
			public void onFragmentSecondItemClick(int position) {
				openVideo(mostViewed.get(position));
			}
		});
		MyFragment3 fragment3 = MyFragment3.newInstance(this, highestRated, options, font);
		fragment3.setOnFragmentThirdListener(new MyFragment3.OnFragmentThirdListener() {
			@Override
			public void onFragmentThirdItemClick(int position) {
				openVideo(highestRated.get(position));
			}
		});

		// getItem hands back these prebuilt instances, so page i is always the fragment built for
		// list i, with its listener already set.
		final Fragment[] fragments = {fragment1, fragment2, fragment3};
		ViewPager pager = findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}
			@Override
			public int getCount() {
				return fragments.length;
			}
			@Override
			public CharSequence getPageTitle(int position) {
				// For page 0 this is fragment1's "msg" argument, which the tests expect to be
				// "Lastest Videos".
				return fragments[position].getArguments().getString("msg");
			}
		});
	}

	// Reads the data file res/raw/videos.json
	private JSONObject readData()
	{
		Scanner scanner = new Scanner(getResources().openRawResource(R.raw.videos), "UTF-8");
		// The "\A" delimiter matches only at the start of input, so next() returns the whole file
		// as one token.
		String json = scanner.useDelimiter("\\A").next();
		scanner.close();
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			// Malformed JSON becomes an unchecked exception, which ends onCreate.
			throw new RuntimeException(e);
		}
	}

	// Reads one list of the data file
	List<VideoObject> readVideos(JSONObject data, String key)
	{
		List<VideoObject> list = new ArrayList<>();
		try {
			JSONArray array = data.getJSONArray(key);
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject video = array.getJSONObject(i);
				list.add(new VideoObject(video.getString("id"), video.getString("title"), video.getString("thumbnail")));
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	private void openVideo(VideoObject video)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + video.getId())));
	}
}
