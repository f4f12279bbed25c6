/*
 * Holds one video's id, title and thumbnail, set once by the constructor and afterwards only read
 * through getters.
 */
package free.videochannel.mainobject;

public class VideoObject {
	// Properties
	private String mId;
	private String mTitle;
	private String mThumbnail;

	public VideoObject(String id, String title, String thumbnail)
	{
		mId = id;
		mTitle = title;
		mThumbnail = thumbnail;
	}
	public String getId()
	{
		return mId;
	}
	public String getTitle()
	{
		return mTitle;
	}
	public String getThumbnail()
	{
		return mThumbnail;
	}
}
