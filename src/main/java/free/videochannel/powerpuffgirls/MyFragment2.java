/*
 * Shows a list of VideoObject items in a vertical staggered grid and reports each tapped item's
 * adapter position to a registered OnFragmentSecondListener. newInstance passes the context, list,
 * image options and font to the constructor and stores a "Most Viewed" label under the "msg"
 * argument key. onCreateView copies the list into a new ArrayList, takes the column count from the
 * num_columns integer resource and gives the copy to a MyAdapter. The fragment is retained, and
 * onConfigurationChanged adjusts the span count of the layout manager made in onCreateView, so it
 * depends on the view having been created first.
 */
package free.videochannel.powerpuffgirls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import free.videochannel.mainobject.VideoObject;
import free.videochannel.others.MyAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFragment2 extends Fragment{
	// Properties
	Context pContext;
	ListView mListView;
	List<VideoObject> mListVideoObject;
	/**
	 * Holds the list passed to the constructor; it is null after a no-arg construction, which
	 * leaves the grid empty.
	 */
	List<VideoObject> mSavedObjects;
	ImageLoader imageLoader;
	StaggeredGridLayoutManager layoutManager;
	private RecyclerView recyclerView;
	// view
	private View mParentView;
	
	DisplayImageOptions pOptions;
	Typeface mFont;
	
	@SuppressLint("ValidFragment")
	public MyFragment2()
	{
		
	}
	/**
	 * Only this constructor sets the list, options, font and context; the framework's recreation
	 * path goes through the no-arg constructor instead.
	 */
	public MyFragment2(Context context, List <VideoObject> list, DisplayImageOptions option, Typeface font)
	{
		pContext = context;
		mSavedObjects = list;
		pOptions = option;
		mFont = font;
	}
	public static MyFragment2 newInstance(Context context, List <VideoObject> pList, DisplayImageOptions pOptions, Typeface pFont)
	{
		MyFragment2 fragment2 = new MyFragment2(context, pList, pOptions, pFont);
		Bundle b = new Bundle();
		b.putString("msg", "Most Viewed");
		fragment2.setArguments(b);
		
		return fragment2;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Retaining the instance is what keeps these constructor-only fields alive when the
		// activity is recreated, because the arguments bundle carries only the label.
		setRetainInstance(true);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// The attached context takes over from the one passed to the constructor and is cleared in
		// onDetach.
		pContext = context;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		
		pContext = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The adapter works on this private copy, so edits to the caller's list are not seen by
		// the grid directly.
		mListVideoObject = new ArrayList<>();
		if (mSavedObjects != null)
			mListVideoObject.addAll(mSavedObjects);
		imageLoader = ImageLoader.getInstance();
		
		//---------Recycler View---------//
		// Inflate and return the layout
		mParentView = inflater.inflate(R.layout.fragment_second, container, false);
		
		// Reading the count from resources lets each configuration supply its own number of
		// columns.
		int col = pContext.getResources().getInteger(R.integer.num_columns);
		recyclerView = mParentView.findViewById(R.id.recycler_view_second);
		layoutManager = new StaggeredGridLayoutManager( col, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        MyAdapter adapter = new MyAdapter(pContext, mListVideoObject, pOptions, mFont);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerItemClickListener(new MyAdapter.OnRecyclerItemClickListener() {
        	@Override
			public void onRecylcerItemClick(View v) {
				// Converts the tapped child view into its position in mListVideoObject, which is
				// the same order as the caller's list.
				int position = recyclerView.getChildAdapterPosition(v);
        		listener.onFragmentSecondItemClick(position);	
			}
        }); 
        
		return mParentView;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Picks up the column count for the new configuration and applies it to the existing
		// layout manager instead of building a new one.
		int col = pContext.getResources().getInteger(R.integer.num_columns);
		layoutManager.setSpanCount(col);
		
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Inserts "." between each group of three digits counted from the right, e.g. "50000" gives
	 * "50.000".
	 */
	private String getEditedTotalView(String string)
	{
		String ss = "";
		int count = -1;
		for (int i = string.length() - 1; i >= 0; i--)
		{
			// The first pass raises count from -1 to 0 and adds no dot; after that, a dot goes in
			// front whenever three more characters have been added. Tracing "50000": "000" is
			// built, then a dot is added at count 3, then "0" and "5" give "50.000".
			if (++count != 0)
				if (count % 3 == 0)
					ss = "." + ss;
			
			ss = string.charAt(i) + ss;
		}
		
		return ss;
	}
	
	 // Fragment Interface
    public interface OnFragmentSecondListener
    {
    	public void onFragmentSecondItemClick(int position);
    }
    /**
     * Assigned through setOnFragmentSecondListener and called from the click handler created in
     * onCreateView.
     */
    OnFragmentSecondListener listener;
    public void setOnFragmentSecondListener(OnFragmentSecondListener listen)
    {
    	listener = listen;
    }
}
