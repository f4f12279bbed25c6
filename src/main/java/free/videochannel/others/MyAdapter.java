/*
 * Binds a list of VideoObject entries to RecyclerView item views, each showing the title in the
 * given typeface and a thumbnail fetched by the shared ImageLoader with the given options.
 * onCreateViewHolder inflates item_video and attaches a click handler that forwards the tapped
 * view to the registered OnRecyclerItemClickListener, while onBindViewHolder fills a holder for
 * one position. The list is stored, not copied, so item count and contents follow that list.
 */
package free.videochannel.others;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import free.videochannel.mainobject.VideoObject;
import free.videochannel.powerpuffgirls.R;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
	// Properties
	Context pContext;
	List<VideoObject> mListVideoObject;
	DisplayImageOptions pOptions;
	Typeface mFont;

	public MyAdapter(Context context, List<VideoObject> list, DisplayImageOptions options, Typeface font)
	{
		pContext = context;
		mListVideoObject = list;
		pOptions = options;
		mFont = font;
	}

	/**
	 * Finds the thumbnail and title views once per item view, so rebinding a recycled view does no
	 * tree search.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mThumbnail;
		TextView mTitle;

		public ViewHolder(View v)
		{
			super(v);
			mThumbnail = v.findViewById(R.id.thumbnail);
			mTitle = v.findViewById(R.id.title);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false applies item_video's layout params while leaving
		// the adding of the view to the RecyclerView.
		View v = LayoutInflater.from(pContext).inflate(R.layout.item_video, parent, false);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener field is read at click time, so it can be set after views are
				// created; the callback gets the item view, not its adapter position.
				listener.onRecylcerItemClick(view);
			}
		});
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		VideoObject video = mListVideoObject.get(position);
		holder.mTitle.setText(video.getTitle());
		holder.mTitle.setTypeface(mFont);
		// The ImageLoader singleton must already be initialized, which MainActivity does at the
		// start of onCreate.
		ImageLoader.getInstance().displayImage(video.getThumbnail(), holder.mThumbnail, pOptions);
	}

	@Override
	public int getItemCount() {
		return mListVideoObject.size();
	}

	// Adapter Interface
	public interface OnRecyclerItemClickListener
	{
		public void onRecylcerItemClick(View v);
	}
	OnRecyclerItemClickListener listener;
	public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listen)
	{
		listener = listen;
	}
}
