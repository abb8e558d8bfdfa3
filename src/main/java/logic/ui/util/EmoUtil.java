/*
 * Caches smiley text and image-resource arrays in static fields and builds grid views of smileys
 * from them. loadSmileys must run before the getters or view builders are used, because every
 * cache starts null and only loadSmileys fills them; later calls keep what is already loaded.
 * getDefEmoView and getDefGifEmoView pair texts with images by index and pass both lists to a
 * BaseEmoAdapter subclass. That adapter draws each cell from a bitmap list when one is given, and
 * otherwise from the resource id.
 */
package logic.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.GifView;

import java.util.ArrayList;

import logic.util.CommonUtil;

public class EmoUtil {

	public static final int TAG_DEF = 0;
	public static final int TAG_SINA_WEIBO = 1;
	public static final int TAG_TENCENT_WEIBO = 2;
	public static final int TAG_RENREN = 3;
	
	//默认表情样式
	public static final int EMO_DEFAULT = 0;
	//gif表情样式
	public static final int EMO_DEF_GIF = 1;
	//声音表情
	public static final int EMO_SOUND = 2;
	
	public static final int STYLE_ONE = 0;
	public static final int STYLE_TWO = 1;

	/**
	 * The text and image arrays of one set are read at the same index, so text i is the code for
	 * image i.
	 */
	private static CharSequence[] sSmileyTextsArray;
	private static int[] sSmileyImgsArray;
	private static CharSequence[] sSinaSmileyTextsArray;
	private static CharSequence[] sTencentSmileyTextsArray;
	private static CharSequence[] sRenrenSmileyTextsArray;
	private static CharSequence[] sDefGifSmileyTextsArray;
	private static int[] sDefGifSmileyImgsArray;
	private static int[] sStaticDefGifSmileyImgsArray;
	private static CharSequence[] sSoundSmileyTextsArray;
	private static int[] sSoundSmileyImgsArray;

	/**
	 * Each array is read from resources only while its field is null; the fields are static, so
	 * one load serves the whole process.
	 */
	public static void loadSmileys(Context mContext) {
		if (sSmileyTextsArray == null) {
			sSmileyTextsArray = mContext.getResources().getTextArray(
					R.array.default_smiley_texts);
		}
		if (sSmileyImgsArray == null) {
			sSmileyImgsArray = CommonUtil.getIntArray(mContext,
					R.array.default_smiley_imgs);
		}
		if (sDefGifSmileyTextsArray == null) {
			sDefGifSmileyTextsArray = mContext.getResources().getTextArray(
					R.array.gif_smiley_texts);
		}
		if (sDefGifSmileyImgsArray == null) {
			sDefGifSmileyImgsArray = CommonUtil.getIntArray(mContext, R.array.gif_smiley_imgs);
		}
		 if (sStaticDefGifSmileyImgsArray == null) {
			 sStaticDefGifSmileyImgsArray = CommonUtil.getIntArray(mContext, R.array.static_gif_smiley_imgs);
		 }
		if (sSinaSmileyTextsArray == null) {
			sSinaSmileyTextsArray = mContext.getResources().getTextArray(R.array.sina_smiley_texts);
		}
		if (sTencentSmileyTextsArray == null) {
			sTencentSmileyTextsArray = mContext.getResources().getTextArray(R.array.tencent_smiley_texts);
		}
		if (sRenrenSmileyTextsArray == null) {
			sRenrenSmileyTextsArray = mContext.getResources().getTextArray(R.array.renren_smiley_texts);
		}
	}

	public static CharSequence[] getSmileyTextsArray() {
		return sSmileyTextsArray;
	}

	public static int[] getSmileyImgsArray() {
		return sSmileyImgsArray;
	}

	public static CharSequence[] getSinaSmileyTextsArray() {
		return sSinaSmileyTextsArray;
	}

	public static CharSequence[] getTencentSmileyTextsArray() {
		return sTencentSmileyTextsArray;
	}

	public static CharSequence[] getRenrenSmileyTextsArray() {
		return sRenrenSmileyTextsArray;
	}
	public static CharSequence[] getDefGifSmileyTextsArray() {
		return sDefGifSmileyTextsArray;
	}
	public static int[] getDefGifSmileyImgsArray() {
		return sDefGifSmileyImgsArray;
	}
	public static int[] getStaticDefGifSmileyImgsArray() {
		return sStaticDefGifSmileyImgsArray;
	}
	public static CharSequence[] getSoundSmileyTextsArray() {
		return sSoundSmileyTextsArray;
	}
	public static int[] getSoundSmileyImgsArray() {
		return sSoundSmileyImgsArray;
	}
	
    public interface OnItemClickListener {
		public void onItemClick(CharSequence text, int position);
	}

    /**
	 * 系统提供的默认表情
	 */
    public static View getDefEmoView(final Context mContext, ArrayList<Bitmap> bitmaps,
			final AdapterView.OnItemClickListener listener) {
		View mEmoView = LinearLayout.inflate(mContext, R.layout.default_emo_grid, null);
		GridView mGridView = (GridView) mEmoView.findViewById(R.id.smiley_grid);

		// With a null listener the grid ignores taps.
		if (listener != null) {
			mGridView.setOnItemClickListener(listener);
		}

		// The texts become the adapter items and set the cell count; this loop throws if
		// loadSmileys has not been called.
		ArrayList<String> uris = new ArrayList<String>();
		for (CharSequence text : getSmileyTextsArray()) {
			uris.add(text.toString());
		}
		ArrayList<Integer> resIds = new ArrayList<Integer>();
		for (int id : getSmileyImgsArray()) {
			resIds.add(new Integer(id));
		}

		// When bitmaps is non-null, the adapter reads it by position instead of the resource ids,
		// so it needs at least as many entries as there are smiley texts.
		DefEmoAdapter mEmoAdapter = new DefEmoAdapter(mContext, uris,
				resIds, bitmaps);
		mGridView.setAdapter(mEmoAdapter);
		return mEmoView;
	}
    
    /**
	 * 系统提供的gif表情
	 */
    public static View getDefGifEmoView(final Context mContext,ArrayList<Bitmap> bitmaps,final AdapterView.OnItemClickListener listener) {
		 
	   	View mEmoView = LinearLayout.inflate(mContext, R.layout.gif_emo_grid,null);
		GridView mGridView = (GridView)mEmoView.findViewById(R.id.smiley_grid);
		
		if(listener != null){
			mGridView.setOnItemClickListener(listener);
		}
		
		ArrayList<String> uris = new ArrayList<String>();
		for(CharSequence text : getDefGifSmileyTextsArray()){
			uris.add(text.toString());
		}
		ArrayList<Integer> resIds = new ArrayList<Integer>();
		// The cells use the static images rather than getDefGifSmileyImgsArray, while the texts
		// come from the gif set.
		for(int id : getStaticDefGifSmileyImgsArray()){
			resIds.add(new Integer(id));
		}
		 
		DefGifEmoAdapter mEmoAdapter = new DefGifEmoAdapter(mContext, uris, resIds,bitmaps);
		mGridView.setAdapter(mEmoAdapter);
		
		return mEmoView;
	}
    
    
    public static View getSoundEmoView(final Context mContext,ArrayList<Bitmap> bitmaps,final AdapterView.OnItemClickListener listener) {
    	return null;
	}
    /**
     * Shows smileys from resource ids, with each item string passed as an escape text rather than
     * a file path.
     */
    private static class DefEmoAdapter extends BaseEmoAdapter {
		public DefEmoAdapter(Context mContext, ArrayList<String> emosUri,
				ArrayList<Integer> emosResId, ArrayList<Bitmap> bitmaps) {

			super(mContext, emosUri, emosResId, bitmaps,
					URI_ESCAPE_CHAR, false);
		}
	}
    private static class DefGifEmoAdapter extends BaseEmoAdapter {
		public DefGifEmoAdapter(Context mContext, ArrayList<String> emosUri,
				ArrayList<Integer> emosResId, ArrayList<Bitmap> bitmaps) {

			super(mContext, emosUri, emosResId, bitmaps,
					URI_ESCAPE_CHAR, false);
 
		}
	}


    private static class SoundEmoAdapter extends BaseEmoAdapter {
		public SoundEmoAdapter(Context mContext, ArrayList<String> emosUri,
				ArrayList<Integer> emosResId, ArrayList<Bitmap> bitmaps) {
			super(mContext, emosUri, emosResId, bitmaps, URI_ESCAPE_CHAR, false);

		}
	}


	/**
	 * 基表情适配器
	 */
	private static class BaseEmoAdapter extends BaseAdapter {

		/**
		 * Chooses how getView draws a cell when no bitmap list is given: by resource id for
		 * URI_ESCAPE_CHAR, and otherwise by treating the item string as a file path.
		 */
		public final static int URI_ESCAPE_CHAR = 0;
		public final static int URI_FILE_PATH = 1;

		protected Context mContext;

		private ArrayList<String> mEmosUri;
		private ArrayList<Integer> mEmosResId;
		private ArrayList<Bitmap> mEmosBitmap;
		private int mUriType;
		private boolean isGif;

		/**
		 * 
		 * @param context
		 * @param emosUri
		 * @param uriType
		 *            0: uri是转义字符，1: uri是原文件路径
		 */
		public BaseEmoAdapter(Context context,
				ArrayList<String> emosUri,
				ArrayList<Integer> emosResId,
				ArrayList<Bitmap> emosBitmap, int uriType, boolean isGif) {
			this.mContext = context;
			this.mEmosUri = emosUri;
			this.mEmosResId = emosResId;
			this.mEmosBitmap = emosBitmap;
			this.mUriType = uriType;
			this.isGif = isGif;
		}
		
		/**
		 * Called only when a row is first inflated, so recycled rows keep the white background
		 * they already have.
		 */
		protected void setItemBackgroud(View view){
			view.setBackgroundColor(Color.WHITE);
		}

		/**
		 * The uri list alone sets the count; the resource id and bitmap lists are read at the same
		 * positions and must be at least as long.
		 */
		public int getCount() {
			return mEmosUri.size();
		}

		public Object getItem(int position) {
			return mEmosUri.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView and its ViewHolder tag when one is given, and inflates a new row only
		 * otherwise.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LinearLayout.inflate(mContext, R.layout.emo_item, null);
				setItemBackgroud(convertView);
				viewHolder = new ViewHolder();
				viewHolder.image = (GifView) convertView.findViewById(R.id.grid_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String item = (String) getItem(position);
			try {
				viewHolder.image.setImageStyle(false);
				
				// Bitmaps take precedence over the uri type; mUriType chooses between resource id
				// and file path only when no bitmap list was given.
				if (mEmosBitmap != null) {
					viewHolder.image.setImageBitmap(mEmosBitmap.get(position));
				} else if (mUriType == URI_ESCAPE_CHAR) {
					viewHolder.image.setImageResource(mEmosResId.get(position));
				} else {
					viewHolder.image.setImageFilePath(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
				convertView = null;
			}
			return convertView;
		}

		/**
		 * Holds the cell's GifView so that recycled rows skip findViewById.
		 */
		private class ViewHolder {
			public GifView image;
		}
	}

}
