/*
 * Shows a dialog of smiley images in a TabHost. When one is tapped, its text goes to a registered
 * listener or is written into an attached EditText at the cursor, and then the dialog dismisses
 * itself. Style 1 adds a second tab of animated smileys, and each tab's grid is built on first
 * request by getDefEmoView or getDefGifEmoView. Their adapters hold the same bitmap lists this
 * dialog fills in onCreate, recycles and clears on dismiss, and refills in onStart, so the grids
 * follow those lists. Attach the EditText or listeners and set the tag before the user taps a
 * cell.
 */
package com.obdenix.android.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.GifView;

import java.util.ArrayList;

import logic.ui.util.EmoUtil;
import logic.ui.util.ScreenUtil;
import logic.util.AnimationUtil;
import logic.util.CommonUtil;

public class EmoDialog extends Dialog
{
    /**
     * Tab identifiers; getTabTag and getTabIndex map between these tags and tab positions 0 and 1.
     */
    private final static String DEF_GIF_EMO_TAG = "def_gif_emo_tag";
    private final static String DEF_EMO_TAG = "def_emo_tag";
    private Context mContext;
    private EditText mEditText;
    private DefEmoAdapter mDefEmoAdapter;
    private DefGifEmoAdapter mDefGifEmoAdapter;
    private TabHost mTabHost;
    private View mDefEmoView;
    private View mDefGifEmoView;
    /**
     * Tag of the tab that was shown before the latest change, used to pick the outgoing view and
     * the slide direction.
     */
    private String mCurTabTag;
    // 默认表情
    private ArrayList<Bitmap> mSmileyBitmaps = new ArrayList<Bitmap>();
    // 默认动态gif表情
    private ArrayList<Bitmap> mStaticDefGifSmileyBitmaps = new ArrayList<Bitmap>();

    /**
     * When set, the tapped smiley text goes to this listener instead of into mEditText.
     */
    private OnItemClickListener mDefListener;
    private OnItemClickListener mDefGifListener;
    /**
     * A value of 0 or less means no length limit on the EditText.
     */
    private int mMaxEditLen;

    /**
     * Chooses which text array a default-tab position maps to: 1, 2 and 3 select three alternative
     * arrays, any other value the default one. The images shown do not change with it.
     */
    private int mTag = 0;
    //对话框显示模式 0:正常模式（默认），仅显示默认表情
    //               1:同时显示默认表情和动态表情两个标签页
    private int mStyle = 0;

    public EmoDialog(Context context)
    {
        super(context, R.style.custom_dialog);
        this.mContext = context;
    }
    public EmoDialog(Context context, int style)
    {
        this(context);
        this.mStyle = style;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View mainLayout = LinearLayout.inflate(mContext, R.layout.emo_dialog, null);
        // Width is 90% of the screen width, e.g. 1080 px gives 972 px; the height wraps its
        // content.
        setContentView(mainLayout, new ViewGroup.LayoutParams((int)(ScreenUtil.screenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT));
        
        // Releases the decoded bitmaps on dismiss and empties the lists. onStart decodes them again
        // when this instance is shown again.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                try
                {
                    for (Bitmap bitmap : mSmileyBitmaps) {
                        CommonUtil.recycleBitmap(bitmap);
                    }
                    mSmileyBitmaps.clear();
                    for (Bitmap bitmap : mStaticDefGifSmileyBitmaps) {
                        CommonUtil.recycleBitmap(bitmap);
                    }
                    mStaticDefGifSmileyBitmaps.clear();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before addTab when the TabHost is looked up by id rather than hosted by
        // a TabActivity.
        mTabHost.setup();

        // Style 1 gets two selectable tabs. Any other style gets one tab whose indicator serves
        // only as a title bar.
        if (mStyle == 1)
        {
            View defEmoTabView = LinearLayout.inflate(mContext, R.layout.emo_dialog_tab_left_button, null);
            TextView defEmoTabText = (TextView) defEmoTabView.findViewById(R.id.tab_text);
            defEmoTabText.setText("默认表情");
            mTabHost.addTab(mTabHost.newTabSpec(DEF_EMO_TAG).setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag)
                {
                    return getDefEmoView();
                }
            }).setIndicator(defEmoTabView));

            View defGifEmoTabView = LinearLayout.inflate(mContext, R.layout.emo_dialog_tab_right_button, null);
            TextView defGifEmoTabText = (TextView) defGifEmoTabView.findViewById(R.id.tab_text);
            defGifEmoTabText.setText("动态表情");
            mTabHost.addTab(mTabHost.newTabSpec(DEF_GIF_EMO_TAG).setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag)
                {
                    return getDefGifEmoView();
                }
            }).setIndicator(defGifEmoTabView));
        }
        else
        {
            View emoTabView = LinearLayout.inflate(mContext, R.layout.im_emo_tab, null);
            // The single indicator is only a title, so it is made non-clickable.
            emoTabView.setClickable(false);
            TextView emoTabText = (TextView) emoTabView.findViewById(R.id.tab_text);
            emoTabText.setBackgroundResource(R.drawable.common_base_alert_dialog_top_bg);
            emoTabText.setText("请选择表情");
            emoTabText.setTextColor(Color.WHITE);
            mTabHost.addTab(mTabHost.newTabSpec(DEF_EMO_TAG).setContent(new TabHost.TabContentFactory() {
               @Override
               public View createTabContent(String tag)
               {
                   return getDefEmoView();
               }
           }).setIndicator(emoTabView));
        }

        mTabHost.setCurrentTab(0);
        // Seeds the previous-tab tag so the first change has a view to slide out.
        mCurTabTag = getTabTag(mTabHost.getCurrentTab());
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId)
            {
                // Ignores calls that report the tab already recorded as current.
                if (!tabId.equals(mCurTabTag))
                {
                    // The incoming tab is sized to the default grid's measured height before the
                    // slide, so both views match during the animation.
                    mTabHost.getCurrentView().setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, getViewHeight()));
                    
                    //新Tab沿用默认表情视图的高度，再执行滑动切换动画
                    AnimationUtil.performSlide(mContext,
                            getTabView(mCurTabTag), mTabHost.getCurrentView(),
                            getTabIndex(mCurTabTag) < mTabHost.getCurrentTab(), 
                            null);
                    mCurTabTag = tabId;
                }
            }
        });
        
        // Decoding here fills the list first, so the onStart that follows finds it non-empty and
        // does not decode again.
        for (int emoImgId : EmoUtil.getSmileyImgsArray())
        {
            mSmileyBitmaps.add(BitmapFactory.decodeResource(mContext.getResources(), emoImgId));
        }

        if (mStyle == 1)
        {
            for (int emoImgId : EmoUtil.getStaticDefGifSmileyImgsArray())
            {
                mStaticDefGifSmileyBitmaps.add(BitmapFactory.decodeResource(mContext.getResources(), emoImgId));
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Lists are empty only after a dismiss has cleared them, so this runs when the same
        // instance is shown again.
        if (mSmileyBitmaps.isEmpty())
        {
            for (int emoImgId : EmoUtil.getSmileyImgsArray())
            {
                mSmileyBitmaps.add(BitmapFactory.decodeResource(mContext.getResources(), emoImgId));
            }
            if (mStyle == 1)
            {
                for (int emoImgId : EmoUtil.getStaticDefGifSmileyImgsArray())
                {
                    mStaticDefGifSmileyBitmaps.add(BitmapFactory.decodeResource(mContext.getResources(), emoImgId));
                }
            }
            // The adapters still refer to these same lists, so a refresh makes them draw the newly
            // decoded bitmaps.
            if (mDefEmoAdapter != null)
            {
                mDefEmoAdapter.notifyDataSetChanged();
            }
            if (mDefGifEmoAdapter != null)
            {
                mDefGifEmoAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setEditText(EditText editText)
    {
        this.mEditText = editText;
    }
    /**
     * maxEditLen limits the EditText's total length after an insertion.
     */
    public void setEditText(EditText editText, int maxEditLen)
    {
        setEditText(editText);
        this.mMaxEditLen = maxEditLen;
    }

    public void setTag(int tag)
    {
        mTag = tag;
    }

    public void setDefEmoOnItemClickListener(OnItemClickListener listener)
    {
        mDefListener = listener;
    }
    public void setDefGifEmoOnItemClickListener(OnItemClickListener listener)
    {
        mDefGifListener = listener;
    }
    private int getViewHeight()
    {
        // Falls back to WRAP_CONTENT while the default grid does not exist yet or has not been
        // laid out (height 0).
        return mDefEmoView == null || mDefEmoView.getHeight() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mDefEmoView.getHeight();
    }
    private View getDefEmoView()
    {
        // Built once and then reused by the tab factory and by getTabView during slide animations.
        if (mDefEmoView == null)
        {
            mDefEmoView = LinearLayout.inflate(mContext, R.layout.default_emo_grid, null);
            GridView mGridView = (GridView) mDefEmoView.findViewById(R.id.smiley_grid);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                {
                    onGridItemClick(adapterView, view, position, id, mDefListener);
                }
            });

            // The grid's cell count comes from the text array. Position n indexes the text, the
            // resource id and the bitmap alike, so those arrays must share order and length.
            ArrayList<String> uris = new ArrayList<String>();
            for (CharSequence uri : EmoUtil.getSmileyTextsArray())
            {
                uris.add(uri.toString());
            }
            ArrayList<Integer> resIds = new ArrayList<Integer>();
            for (int id : EmoUtil.getSmileyImgsArray())
            {
                resIds.add(id);
            }

            // Passes the shared bitmap list itself, not a copy, so later clearing and refilling
            // reach this adapter.
            mDefEmoAdapter = new DefEmoAdapter(uris, resIds, mSmileyBitmaps);
            mGridView.setAdapter(mDefEmoAdapter);
        }
        return mDefEmoView;
    }
    private View getDefGifEmoView()
    {
        // Built lazily like the default grid, with the animated-smiley text array and its static
        // preview images.
        if (mDefGifEmoView == null)
        {
            mDefGifEmoView = LinearLayout.inflate(mContext, R.layout.gif_emo_grid, null);
            GridView mGridView = (GridView) mDefGifEmoView.findViewById(R.id.smiley_grid);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                {
                    onGridItemClick(adapterView, view, position, id, mDefGifListener);
                }
            });

            ArrayList<String> uris = new ArrayList<String>();
            for (CharSequence uri : EmoUtil.getDefGifSmileyTextsArray())
            {
                uris.add(uri.toString());
            }
            ArrayList<Integer> resIds = new ArrayList<Integer>();
            for (int id : EmoUtil.getStaticDefGifSmileyImgsArray())
            {
                resIds.add(id);
            }

            mDefGifEmoAdapter = new DefGifEmoAdapter(uris, resIds, mStaticDefGifSmileyBitmaps);
            mGridView.setAdapter(mDefGifEmoAdapter);
        }
        return mDefGifEmoView;
    }

    private void onGridItemClick(AdapterView<?> adapterView, View view, int position, long id, OnItemClickListener listener)
    {
        // Without an EditText these fall back to 0 and null. The editable is only used on the
        // branch that checks mEditText.
        int selectionStart = mEditText != null ? mEditText.getSelectionStart() : 0;
        Editable mEditable = mEditText != null ? mEditText.getText() : null;
        int tabIndex = mTabHost.getCurrentTab();

        CharSequence smileyText;
        // Tab index 1 exists only in style 1, so it means the animated tab. Every other index uses
        // the mTag-selected array.
        if (tabIndex == 1)
        {
            smileyText = EmoUtil.getDefGifSmileyTextsArray()[position];
        }
        else
        {
            if (mTag == 1) {
                smileyText = EmoUtil.getSinaSmileyTextsArray()[position];
            } else if (mTag == 2) {
                smileyText = EmoUtil.getTencentSmileyTextsArray()[position];
            } else if (mTag == 3) {
                smileyText = EmoUtil.getRenrenSmileyTextsArray()[position];
            } else {
                smileyText = EmoUtil.getSmileyTextsArray()[position];
            }
        }

        // A listener takes precedence, and the EditText is left untouched in that case.
        if (listener != null)
        {
            listener.onItemClick(smileyText);
        }
        else if (mEditText != null)
        {
            // The insertion must fit the limit, e.g. limit 100, current length 98, smiley text of
            // length 4 gives 102, so nothing is inserted. The dialog still closes.
            if (mMaxEditLen <= 0 || mEditText.getText().length() + smileyText.length() <= mMaxEditLen)
            {
                // With a selection, only the selected range is replaced by the smiley text.
                if (mEditText.hasSelection())
                {
                    int selectionEnd = mEditText.getSelectionEnd();
                    // Selection start can be greater than end when the user selected backwards, so
                    // min and max give a valid range.
                    mEditable.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), smileyText);
                }
                else
                {
                    mEditable.insert(selectionStart, smileyText);
                }
            }
        }
        // Closes after every tap, inserted or not, which also triggers the bitmap recycling in the
        // dismiss listener.
        dismiss();
    }
    
    private View getTabView(String tabTag)
    {
        // Creates the view if needed. Any tag other than the animated one resolves to the default
        // grid.
        return DEF_GIF_EMO_TAG.equals(tabTag) ? getDefGifEmoView() : getDefEmoView();
    }
    
    private int getTabIndex(String tabTag)
    {
        // In single-tab styles there is only index 0, whatever tag is given.
        return 1 == mStyle ? (DEF_GIF_EMO_TAG.equals(tabTag) ? 1 : 0) : 0;
    }
    
    private String getTabTag(int tabIndex)
    {
        return 1 == mStyle ? (tabIndex == 1 ? DEF_GIF_EMO_TAG : DEF_EMO_TAG) : DEF_EMO_TAG;
    }

    /**
     * Receives the text of the tapped smiley instead of having it inserted into the EditText.
     */
    public interface OnItemClickListener
    {
        void onItemClick(CharSequence itemText);
    }

    /**
     * Both adapters pass URI_ESCAPE_CHAR. As written, they differ only in type.
     */
    private class DefEmoAdapter extends BaseEmoAdapter
    {
        public DefEmoAdapter(ArrayList<String> emosUri, ArrayList<Integer> emosResId, ArrayList<Bitmap> emosBitmap)
        {
            super(emosUri, emosResId, emosBitmap, BaseEmoAdapter.URI_ESCAPE_CHAR);
        }
    }

    private class DefGifEmoAdapter extends BaseEmoAdapter
    {
        public DefGifEmoAdapter(ArrayList<String> emosUri, ArrayList<Integer> emosResId, ArrayList<Bitmap> emosBitmap)
        {
            super(emosUri, emosResId, emosBitmap, BaseEmoAdapter.URI_ESCAPE_CHAR);
        }
    }

    private class BaseEmoAdapter extends BaseAdapter
    {
        private ArrayList<String> mEmosUri;
        private ArrayList<Integer> mEmosResId;
        private ArrayList<Bitmap> mEmosBitmap;
        /**
         * Only consulted when the bitmap list is null: URI_ESCAPE_CHAR loads by resource id, other
         * values load the uri as a file path.
         */
        private int mUriType = 0;
        public static final int URI_ESCAPE_CHAR = 0;

        public BaseEmoAdapter(ArrayList<String> emosUri, ArrayList<Integer> emosResId,
                ArrayList<Bitmap> emosBitmap, int uriType)
        {
            this.mEmosUri = emosUri;
            this.mEmosResId = emosResId;
            this.mEmosBitmap = emosBitmap;
            mUriType = uriType;
        }

        @Override
        public int getCount()
        {
            // The count follows the text list, not the bitmap list, so cells exist even while the
            // bitmaps are cleared.
            return mEmosUri.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mEmosUri.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // New cells are inflated once and keep their image view in a ViewHolder. Recycled
            // cells reuse it and skip the lookup.
            if (convertView == null)
            {
                convertView = LinearLayout.inflate(mContext, R.layout.emo_item, null);
                setItemBackgroud(convertView);

                ViewHolder holder = new ViewHolder();
                holder.image = (GifView) convertView.findViewById(R.id.grid_item);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            String uri = (String) getItem(position);
            try
            {
                holder.image.setImageStyle(false);
                // A non-null bitmap list always takes priority over resource ids and file paths.
                if (mEmosBitmap != null)
                {
                    holder.image.setImageBitmap(mEmosBitmap.get(position));
                }
                else
                {
                    if (mUriType == URI_ESCAPE_CHAR)
                    {
                        holder.image.setImageResource(mEmosResId.get(position));
                    }
                    else
                    {
                        holder.image.setImageFilePath(uri);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return convertView;
        }
        
        /**
         * No-op hook for per-cell backgrounds. Neither subclass here overrides it.
         */
        protected void setItemBackgroud(View itemView)
        {
            return;
        }

        private class ViewHolder
        {
            public GifView image;
        }
    }
}
