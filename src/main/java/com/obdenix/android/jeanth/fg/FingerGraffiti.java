/*
 * Hosts two editing modes on one screen: a handwriting page, where strokes drawn on an overlay
 * come back as bitmaps and are inserted into a note view at its cursor, and a free graffiti
 * canvas. The two status bar halves switch modes and record the active one in FG.mCurrentView,
 * which the color, swatch and photo handlers read to pick their target view. setColorPanel keeps
 * the palette swatches, mColorIndex and the paint color in step. Dialogs built in onCreateDialog,
 * plus camera or gallery results, set backgrounds. Sending writes the active drawing to a
 * timestamped JPEG, returns and broadcasts its path, clears both views and finishes.
 */
package com.obdenix.android.jeanth.fg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.android.jeanth.fg.ColorPickerDialog.OnColorChangedListener;
import com.obdenix.android.jeanth.fg.NoteDrawOverlayView.OnNoteDrawListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the click, stroke-finished and overlay-touch callbacks itself, so the four swatches,
 * mNoteDrawOverlayView's draw events and its second touch channel all land in this activity.
 */
public class FingerGraffiti extends Activity implements OnClickListener,
		OnNoteDrawListener, NoteDrawOverlayView.OnTouchListener {
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; the activity builds each
	 * dialog once and reuses it on later calls.
	 */
	private static final int MENU_SIZE = 1;
	private static final int MENU_BACKGROUND_CANVAS = 2;
	private static final int MENU_BACKGROUND_PAGE = 3;
	/**
	 * Request codes that onActivityResult uses to tell a camera shot, whose file path is already
	 * known, from a gallery pick that must be resolved through a content query.
	 */
	private static final int PICK_FROM_MEDIA = 0x1001;
	private static final int PICK_FROM_CAMERA = 0x1002;
	private static final int CROP_FROM_CAMERA = 0x1003;
	/**
	 * Static so each change of the file name field can cancel the toast left by the previous
	 * change before it shows a new one.
	 */
	private static Toast toast;
	/**
	 * Both send flags are written only by the view listeners registered in onCreate and gate the
	 * two send buttons; being static, they keep their value for the life of the process, not just
	 * of one activity instance.
	 */
	private static boolean is_send_graffiti = false;
	private static boolean is_send_finger = false;
	private ImageView mGraffitiButton1;
	private ImageView mGraffitiButton2;
	private ImageView mGraffitiButton3;
	private ImageView mGraffitiButton4;
	private ImageView mGraffíButton5;
	private ImageView mFingerButton1;
	private ImageView mFingerButton2;
	private ImageView mFingerButton3;
	private ImageView mFingerButton4;
	private ImageView mFingerButton5;
	/**
	 * One row per brush size for the size dialog, each holding a 1-based label under "text" and a
	 * pixel width under "width".
	 */
	private ArrayList<Map<String, Object>> mPaintList;
	/**
	 * Text of the file name field just before the current edit, so afterTextChanged can roll an
	 * invalid edit back to it.
	 */
	private String beforeTextChanged;
	private RelativeLayout mFingerMenu;
	private RelativeLayout mGraffitiMenu;
	private GraffitiView mGraffitiView;
	private FrameLayout mFingerView;
	private TextView mStatusbarLeft;
	private TextView mStatusbarRight;
	private NoteView mNoteView;
	private NoteDrawOverlayView mNoteDrawOverlayView;
	private ImageView mImageView1_1;
	private ImageView mImageView1_2;
	private ImageView mImageView3_1;
	private ImageView mImageView3_2;
	private ImageView mImageView4_1;
	private ImageView mImageView4_2;
	private ImageView mImageView5_1;
	private ImageView mImageView5_2;
	private ImageView mImageView6_1;
	private ImageView mImageView6_2;
	private ImageView mImageView7_1;
	private ImageView mImageView7_2;
	/**
	 * Last gesture phase seen on the drawing overlay; -1 means no touch yet. It becomes ACTION_UP
	 * only when the up follows a down directly, which marks a tap rather than a stroke.
	 */
	private int mMontionEvent = -1;
	/**
	 * Indexed by mColorIndex - 1, so index 1 picks element 0 and index 5 picks element 4.
	 */
	private static int[] mColor = { 0xff000000, 0xfffe1a1a, 0xffff9500,
			0xff0098fe, 0xff30bf00 };
	// 1:黑、2:红、3:橙、4:蓝、5:绿
	private int mColorIndex = 1;
	/**
	 * Toggle for onTouch(MotionEvent); it flips on every call, so only every second overlay touch
	 * is replayed into the note view.
	 */
	private boolean onTouch = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new CR(getApplicationContext());
		// Android requires the custom title feature to be requested before setContentView, and
		// setFeatureInt to supply the title layout after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(CR.layout.fingergraffiti_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				CR.layout.fingergraffiti_titlebar);

		mGraffitiView = (GraffitiView) findViewById(CR.id.graffiti_view);
		mNoteView = (NoteView) findViewById(CR.id.note_view);
		mNoteDrawOverlayView = (NoteDrawOverlayView) findViewById(CR.id.note_draw_overlay_view);
		// Registers this activity both as draw listener and as touch listener, which routes
		// finished strokes to onNoteDrawEnded and touches to onTouch(MotionEvent).
		mNoteDrawOverlayView.addOnNoteDrawListener(this, this);
		mFingerView = (FrameLayout) findViewById(CR.id.finger_view);

		mGraffitiMenu = (RelativeLayout) findViewById(CR.id.menu_graffiti);
		mFingerMenu = (RelativeLayout) findViewById(CR.id.menu_finger);
		mStatusbarLeft = (TextView) findViewById(CR.id.statusbar_left);
		mStatusbarRight = (TextView) findViewById(CR.id.statusbar_right);

		mGraffitiButton1 = (ImageView) findViewById(CR.id.graffiti_button1);
		mGraffitiButton2 = (ImageView) findViewById(CR.id.graffiti_button2);
		mGraffitiButton3 = (ImageView) findViewById(CR.id.graffiti_button3);
		mGraffitiButton4 = (ImageView) findViewById(CR.id.graffiti_button4);
		mGraffíButton5 = (ImageView) findViewById(CR.id.graffiti_button5);

		mFingerButton1 = (ImageView) findViewById(CR.id.finger_button1);
		mFingerButton2 = (ImageView) findViewById(CR.id.finger_button2);
		mFingerButton3 = (ImageView) findViewById(CR.id.finger_button3);
		mFingerButton4 = (ImageView) findViewById(CR.id.finger_button4);
		mFingerButton5 = (ImageView) findViewById(CR.id.finger_button5);

		mImageView1_1 = (ImageView) findViewById(CR.id.iv1_1);
		mImageView1_2 = (ImageView) findViewById(CR.id.iv1_2);

		mImageView3_1 = (ImageView) findViewById(CR.id.iv3_1);
		mImageView3_2 = (ImageView) findViewById(CR.id.iv3_2);
		mImageView4_1 = (ImageView) findViewById(CR.id.iv4_1);
		mImageView4_2 = (ImageView) findViewById(CR.id.iv4_2);
		mImageView5_1 = (ImageView) findViewById(CR.id.iv5_1);
		mImageView5_2 = (ImageView) findViewById(CR.id.iv5_2);
		mImageView6_1 = (ImageView) findViewById(CR.id.iv6_1);
		mImageView6_2 = (ImageView) findViewById(CR.id.iv6_2);

		mImageView7_1 = (ImageView) findViewById(CR.id.iv7_1);
		mImageView7_2 = (ImageView) findViewById(CR.id.iv7_2);

		mStatusbarLeft.setText(CR.string.FingerGraffiti_left);
		mStatusbarRight.setText(CR.string.FingerGraffiti_right);

		// Each status bar half consumes the whole gesture by returning true and acts only on
		// ACTION_UP. Focus is requested before the mode switch so the view being shown holds
		// focus.
		mStatusbarLeft.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					mNoteView.requestFocus();
					setFingerSelected();
					break;
				}
				return true;
			}
		});

		mStatusbarRight.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					mGraffitiView.requestFocus();
					setGraffitiSelected();
					break;
				}
				return true;
			}
		});

		// The toolbar buttons all follow one pattern: show the pressed image on ACTION_DOWN,
		// restore the normal image and run the action on ACTION_UP, and return true so the UP
		// reaches the same listener.
		mGraffitiButton1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mGraffitiButton1
							.setImageResource(CR.drawable.fingergraffiti_trash_pressed);
					break;
				case MotionEvent.ACTION_UP:
					mGraffitiButton1
							.setImageResource(CR.drawable.fingergraffiti_trash_normal);
					mGraffitiView.eraserAll();
					break;
				}
				return true;
			}
		});

		mGraffitiButton2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mGraffitiButton2
							.setImageResource(CR.drawable.fingergraffiti_brush_pressed1);
					break;

				case MotionEvent.ACTION_UP:
					mGraffitiButton2
							.setImageResource(CR.drawable.fingergraffiti_brush_normal1);
					// Opens the brush size list; the chosen entry sets both the paint width and
					// the eraser width of the graffiti canvas.
					showDialog(MENU_SIZE);
					break;
				}
				return true;
			}
		});

		mGraffitiButton3.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mGraffitiButton3
							.setBackgroundResource(CR.drawable.fingergraffiti_sendbtn_pressed);
					break;

				case MotionEvent.ACTION_UP:
					// This button swaps its background rather than its image resource, unlike the
					// other toolbar buttons.
					mGraffitiButton3
							.setBackgroundResource(CR.drawable.fingergraffiti_sendbtn_normal);
					// is_send_graffiti is only set by the canvas through onSendGraffiti, so
					// sending is refused with a toast until the canvas reports content.
					if (is_send_graffiti) {
						sendGraffiti();
					} else {
						show("请涂鸦后再发送");
					}
					break;
				}
				return true;
			}
		});

		mGraffitiButton4.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mGraffitiButton4
							.setImageResource(CR.drawable.fingergraffiti_redo_pressed);
					break;
				case MotionEvent.ACTION_UP:
					mGraffitiButton4
							.setImageResource(CR.drawable.fingergraffiti_redo_normal);
					mGraffitiView.back();
					break;
				}
				return true;
			}
		});

		mGraffíButton5.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mGraffíButton5
							.setImageResource(CR.drawable.fingergraffiti_restore_pressed);
					break;
				case MotionEvent.ACTION_UP:
					mGraffíButton5
							.setImageResource(CR.drawable.fingergraffiti_restore_normal);
					mGraffitiView.restore();
					break;
				}
				return true;
			}
		});

		mFingerButton1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View veiw, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mFingerButton1
							.setImageResource(CR.drawable.fingergraffiti_space_pressed);
					break;

				case MotionEvent.ACTION_UP:
					mFingerButton1
							.setImageResource(CR.drawable.fingergraffiti_space_normal);
					// A space always fits while there are free lines. On the last line it needs
					// more than 40 dp left between the cursor and the display edge; with density
					// 1.5, width 480 and cursor x 430, only 50 px remain against a 60 px limit, so
					// nothing is inserted.
					if (mNoteView.getLines() < mNoteView.getMaxLines()) {
						mNoteView.insertSpace();
					} else if (mNoteView.getLines() == mNoteView.getMaxLines()
							&& mNoteView.mDisplayWidth
									- mNoteView.getCursorCoordinate()[0] > 40
									* mNoteView.mDensity) {
						mNoteView.insertSpace();
					}
					break;
				}
				return true;
			}
		});

		mFingerButton2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View veiw, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mFingerButton2
							.setImageResource(CR.drawable.fingergraffiti_row_pressed);
					break;

				case MotionEvent.ACTION_UP:
					mFingerButton2
							.setImageResource(CR.drawable.fingergraffiti_row_normal);
					// A line break is added only while free lines remain, with no last-line
					// exception, because a break on the last line would need a line that does not
					// exist.
					if (mNoteView.getLines() < mNoteView.getMaxLines()) {
						mNoteView.insertEnter();
					}
					break;
				}
				return true;
			}
		});

		// Unlike its neighbours, this button uses a plain click listener, so it keeps no pressed
		// image and fires on a completed click.
		mFingerButton3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (is_send_finger) {
					sendFinger();
				} else {
					show("请手写后再发送");
				}
			}
		});

		mFingerButton4.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View veiw, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mFingerButton4
							.setImageResource(CR.drawable.fingergraffiti_save_pressed);
					break;
				case MotionEvent.ACTION_UP:
					mFingerButton4
							.setImageResource(CR.drawable.fingergraffiti_save_normal);
					save();
					break;
				}
				return true;
			}
		});

		mFingerButton5.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mFingerButton5
							.setImageResource(CR.drawable.fingergraffiti_redo_pressed);
					break;
				case MotionEvent.ACTION_UP:
					mFingerButton5
							.setImageResource(CR.drawable.fingergraffiti_redo_normal);
					mNoteView.delete();
					break;
				}
				return true;
			}
		});

		// The four colored swatches share the activity's onClick, which tells them apart by view
		// id.
		mImageView3_2.setOnClickListener(this);
		mImageView4_2.setOnClickListener(this);
		mImageView5_2.setOnClickListener(this);
		mImageView6_2.setOnClickListener(this);

		// The _1/_2 pairs act as pressed and normal faces of one control: the press swaps which is
		// visible and the release swaps back. Which background menu opens depends on the current
		// mode.
		mImageView1_2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mImageView1_1.setVisibility(View.VISIBLE);
					mImageView1_2.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_UP:
					mImageView1_1.setVisibility(View.GONE);
					mImageView1_2.setVisibility(View.VISIBLE);
					if (FG.mCurrentView == FG.View.FINGERVIEW) {
						showDialog(MENU_BACKGROUND_PAGE);
					} else {
						showDialog(MENU_BACKGROUND_CANVAS);
					}
					break;
				}
				return true;
			}
		});

		mImageView7_2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mImageView7_1.setVisibility(View.VISIBLE);
					mImageView7_2.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_UP:
					mImageView7_1.setVisibility(View.GONE);
					mImageView7_2.setVisibility(View.VISIBLE);

					// Seeds the picker with the paint color of whichever view is active, so it
					// opens on the color in use.
					int mColor = 0;// 当前画笔颜色
					if (FG.mCurrentView == FG.View.FINGERVIEW) {
						mColor = mNoteDrawOverlayView.getPaintColor();
					} else {
						mColor = mGraffitiView.getPaintColor();
					}

					int width = 0;
					int height = 0;
					// The picker is sized from the view of the first mode shown, not the current
					// one, so both modes get a picker of the same size.
					if (FG.mFirstView == FG.View.FINGERVIEW) {
						width = mNoteDrawOverlayView.getWidth();
						height = mNoteDrawOverlayView.getHeight();
					} else {
						width = mGraffitiView.getWidth();
						height = mGraffitiView.getHeight();
					}
					ColorPickerDialog dialog = new ColorPickerDialog(
							FingerGraffiti.this,
							new OnColorChangedListener() {
								@Override
								public void onColorChanged(int color,
										int colorType) {
									// The picker returns its own palette index as colorType.
									// Storing it and calling setColorPanel makes the swatches
									// match the new color, and the paint color is set again from
									// mColor when the index is 1 to 5.
									if (FG.mCurrentView == FG.View.FINGERVIEW) {
										mNoteDrawOverlayView
												.setPaintColor(color);
									} else {
										mGraffitiView.setPaintColor(color);
									}
									mColorIndex = colorType;
									setColorPanel();
								}
							}, width, height, mColor, mColorIndex);
					dialog.show();
					break;
				}
				return true;
			}
		});

		// Records the gesture phase, then forwards every event to the overlay so it can draw. Only
		// a down followed directly by an up, meaning a tap with no move, is replayed to mNoteView
		// as a synthetic DOWN then UP, for example to place the cursor. Returning false leaves the
		// event unconsumed.
		mNoteDrawOverlayView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mMontionEvent = MotionEvent.ACTION_DOWN;
					break;
				case MotionEvent.ACTION_UP:
					if (mMontionEvent == MotionEvent.ACTION_DOWN) {
						mMontionEvent = MotionEvent.ACTION_UP;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					mMontionEvent = MotionEvent.ACTION_MOVE;
					break;
				}
				mNoteDrawOverlayView.onTouchEvent(event);
				if (mMontionEvent == MotionEvent.ACTION_UP) {
					// The same event object is relabeled twice, first as a down and then as an up,
					// so the note view sees a complete tap at the touch point.
					event.setAction(MotionEvent.ACTION_DOWN);
					mNoteView.onTouchEvent(event);
					event.setAction(MotionEvent.ACTION_UP);
					mNoteView.onTouchEvent(event);
				}
				return false;
			}
		});

		// These callbacks are the only writers of is_send_graffiti and is_send_finger, and they
		// report background failures from the views as toasts.
		mGraffitiView
				.addGraffitiViewListener(new GraffitiView.OnGrafftiListener() {
					@Override
					public void onSendGraffiti(boolean send) {
						is_send_graffiti = send;
					}

					@Override
					public void onGraffitiViewBackground(boolean success) {
						if (!success) {
							show("设置背景失败");
						}
					}
				});

		mNoteView
				.addOnNoteViewListener(new NoteView.OnNoteViewListener() {
					@Override
					public void onSendFinger(boolean send) {
						is_send_finger = send;
					}

					@Override
					public void onNoteViewBackground(boolean success) {
						// After a new page background is applied, dropping and retaking focus
						// makes the note view take focus again.
						if (success) {
							mNoteView.clearFocus();
							mNoteView.requestFocus();
						} else {
							show("设置背景失败");
						}
					}
				});

		Intent intent = getIntent();
		FG.View currentView = (FG.View) intent
				.getSerializableExtra(FG.ViewType);
		// The starting mode is set to the finger view here, and mFirstView copies it, so the first
		// branch below runs at startup.
		FG.mCurrentView = FG.View.FINGERVIEW;
		FG.mFirstView = FG.View.FINGERVIEW;
		FG.mFirstView = FG.mCurrentView;
		if (FG.mCurrentView == FG.View.FINGERVIEW) {
			setFingerSelected();
		} else if (FG.mCurrentView == FG.View.GRAFFITIVIEW) {
			setGraffitiSelected();
		}
	}

	/**
	 * FG.mCurrentView is set before setColorPanel because setColorPanel applies the paint color to
	 * whichever view that field names. Switching always resets the palette to index 1, so each
	 * mode starts in black.
	 */
	private void setGraffitiSelected() {
		mStatusbarLeft
				.setBackgroundResource(CR.drawable.fingergraffiti_btn2_normal_left);
		mStatusbarRight
				.setBackgroundResource(CR.drawable.fingergraffiti_btn2_pressed_right);
		mFingerView.setVisibility(View.GONE);
		mFingerMenu.setVisibility(View.GONE);
		mGraffitiView.setVisibility(View.VISIBLE);
		mGraffitiMenu.setVisibility(View.VISIBLE);
		FG.mCurrentView = FG.View.GRAFFITIVIEW;
		// Frees the drawing cache of the overlay that is being hidden.
		mNoteDrawOverlayView.destroyDrawingCache();
		mColorIndex = 1;
		mGraffitiView.setPaintColor(0xff000000);
		setColorPanel();
	}

	/**
	 * Mirror of setGraffitiSelected for the handwriting page; the same ordering rule applies to
	 * FG.mCurrentView and setColorPanel.
	 */
	private void setFingerSelected() {
		mStatusbarLeft
				.setBackgroundResource(CR.drawable.fingergraffiti_btn2_pressed_left);
		mStatusbarRight
				.setBackgroundResource(CR.drawable.fingergraffiti_btn2_normal_right);
		mFingerView.setVisibility(View.VISIBLE);
		mFingerMenu.setVisibility(View.VISIBLE);
		mGraffitiView.setVisibility(View.GONE);
		mGraffitiMenu.setVisibility(View.GONE);
		FG.mCurrentView = FG.View.FINGERVIEW;
		mGraffitiView.destroyDrawingCache();
		mColorIndex = 1;
		mNoteDrawOverlayView.setPaintColor(0xff000000);
		setColorPanel();
	}

	@Override
	protected void onResume() {
		// Reapplies the swatch visibility and paint color from mColorIndex when the activity comes
		// back to the front.
		setColorPanel();
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case MENU_SIZE:
			// The loop reads the first seven values of the resource array, so that array needs at
			// least seven entries; labels run 1 to 7 and widths come from items[0] to items[6].
			mPaintList = new ArrayList<Map<String, Object>>();
			final int[] items = getResources().getIntArray(
					CR.array.FingerGraffiti_values);
			for (int i = 0; i < 7; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("text", i + 1);
				map.put("width", items[i]);
				mPaintList.add(map);
			}
			MSimpleAdapter simpleAdapter = new MSimpleAdapter(this, mPaintList,
					CR.layout.fingergraffiti_simpleview, new String[] { "text",
							"width" }, new int[] { CR.id.text, CR.id.view });
			dialog = new AlertDialog.Builder(this)
					.setAdapter(simpleAdapter,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialoginterface, int i) {
									// items is captured when the dialog is first built; since the
									// dialog is reused, later changes to the resource array have
									// no effect until the activity is recreated.
									mGraffitiView.setPaintWidth(items[i]);
									mGraffitiView.setEraserWidth(items[i]);
								}
							}).create();
			break;
		case MENU_BACKGROUND_CANVAS:
			dialog = new AlertDialog.Builder(this).setItems(
					CR.array.FingerGraffiti_background_canvas,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Menu positions follow the order of the string array: 0 picks a solid
							// color, 1 opens the gallery, 2 opens the camera. Reordering that
							// array changes which action runs.
							switch (which) {
							case 0:
								int width = 0;
								int height = 0;
								if (FG.mFirstView == FG.View.FINGERVIEW) {
									width = mNoteDrawOverlayView.getWidth();
									height = mNoteDrawOverlayView.getHeight();
								} else {
									width = mGraffitiView.getWidth();
									height = mGraffitiView.getHeight();
								}
								ColorPickerDialog colorDialog = new ColorPickerDialog(
										FingerGraffiti.this,
										new OnColorChangedListener() {
											@Override
											public void onColorChanged(
													int color, int colorType) {
												// Solid color backgrounds go straight to the
												// graffiti canvas. The picker's index is stored but
												// setColorPanel is not called, so the swatches keep
												// showing the brush color.
												mGraffitiView
														.setBackgroundColor(color);
												mColorIndex = colorType;
											}
										}, width, height, mGraffitiView
												.getBackgroundColor(),
										mColorIndex);
								colorDialog.show();
								break;
							case 1:
								selectPicture();
								break;
							case 2:
								imageCapture();
								break;
							}
						}
					}).create();
			break;
		case MENU_BACKGROUND_PAGE:
			dialog = new AlertDialog.Builder(this).setItems(
					CR.array.FingerGraffiti_background_page,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Position 0 restores the default note background: the type is set to
							// default and the repeating drawable is applied. Positions 1 and 2
							// share the photo paths used by the canvas menu.
							switch (which) {
							case 0:
								mNoteView
										.setBackgroudType(FG.BackgroundType.bg_default);
								mNoteView
										.setBackgroundResource(CR.drawable.fingergraffiti_bg_note_repeat);
								break;
							case 1:
								selectPicture();
								break;
							case 2:
								imageCapture();
								break;
							}
						}
					}).create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so a backed-out camera leaves the temp file in
		// place until the next capture deletes it.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICK_FROM_CAMERA:
				try {
					// For a camera shot the image is already at the file chosen in imageCapture,
					// so its path is read from FG.mUri rather than from the returned intent.
					File file = new File(FG.mUri.getPath());
					processPhotoUpdate(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PICK_FROM_MEDIA:
			case CROP_FROM_CAMERA:
				Cursor cursor = null;
				String filePath = null;
				try {
					// A gallery result is a content URI; querying its MediaStore DATA column turns
					// it into a file path. Any failure in the query leaves filePath null, and then
					// no photo is processed.
					String[] proj = { MediaStore.Images.Media.DATA };
					cursor = managedQuery(data.getData(), proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();

					filePath = cursor.getString(column_index);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (Integer.parseInt(Build.VERSION.SDK) < 14) {
						if (cursor != null) {
							cursor.close();
						}
					} else {
						Log.i("daidai", "current mode is 4.0");
					}
					// Runs in finally, so a path resolved before a later exception is still used.
					if (filePath != null) {
						File file = new File(filePath);
						processPhotoUpdate(file);
					}
				}
				break;
			}
		}
	}

	/**
	 * Asks any app that can return an image for one; the result arrives in onActivityResult as
	 * PICK_FROM_MEDIA. If no such app exists, the exception is only logged.
	 */
	public void selectPicture() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		try {
			startActivityForResult(intent, PICK_FROM_MEDIA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void imageCapture() {
		// Each capture goes into its own timestamped folder, so deleting the previous file and
		// then its now empty parent folder removes the last capture's leftovers before a new file
		// is made.
		if (FG.mUri != null) {
			File file = new File(FG.mUri.getPath());
			if (file.exists()) {
				file.delete();
				file.getParentFile().delete();
				FG.mUri = null;
			}
		}
		FG.mUri = Uri.fromFile(createTempFile());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to that file instead of returning a
		// thumbnail, which is why PICK_FROM_CAMERA reads from FG.mUri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FG.mUri);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		try {
			startActivityForResult(intent, PICK_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the file to a ProcessProfilePhotoTask and applies the decoded bitmap in onPostExecute
	 * to whichever mode is current at that moment, not the mode active when the photo was chosen.
	 */
	private void processPhotoUpdate(File photo) {
		ProcessProfilePhotoTask processProfilePhotoTask = new ProcessProfilePhotoTask() {

			@Override
			protected void onPostExecute(Bitmap result) {
				try {
					if (result != null) {
						if (FG.mCurrentView == FG.View.FINGERVIEW) {
							mNoteView
									.setBackgroudType(FG.BackgroundType.bg_bitmap);
							Bitmap bitmap = result;
							int width = result.getWidth();
							int height = result.getHeight();
							// 横向图片旋转为竖向
							if (width > height) {
								Matrix matrix = new Matrix();
								matrix.postRotate(90);
								bitmap = Bitmap.createBitmap(result, 0, 0,
										width, height, matrix, true);
								result.recycle();
								result = null;
							}
							mNoteView.setBackgroundBitmap(bitmap);
							if (result != null) {
								result.recycle();
							}
						} else {
							Bitmap bitmap = result;
							int width = result.getWidth();
							int height = result.getHeight();
							// Same landscape-to-portrait rotation as the note branch, applied to
							// the graffiti canvas background.
							if (width > height) {
								Matrix matrix = new Matrix();
								matrix.postRotate(90);
								bitmap = Bitmap.createBitmap(result, 0, 0,
										width, height, matrix, true);
								result.recycle();
								result = null;
							}
							mGraffitiView.setBackgroudBitmap(bitmap);
							if (result != null) {
								result.recycle();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Requests a collection in every case, after the large bitmaps have been
					// handed off or recycled.
					System.gc();
				}
			}
		};
		processProfilePhotoTask.execute(photo);
	}

	public File createTempFile() {
		File file = null;
		try {
			// The path has the form <external storage>/fg/temp/<yyyyMMddhhmmss>/temp.jpg; the file
			// name is fixed and only the folder changes, which is what lets imageCapture delete
			// the folder as a whole.
			String path = Environment.getExternalStorageDirectory()
					+ "/fg/temp/" + getTime("yyyyMMddhhmmss") + "/temp.jpg";
			file = new File(path);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			// If creation throws, the File object assigned above is still returned, without a
			// backing file.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public void show(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds a file name prompt prefilled with the current time, such as 2024-05-01_03-15-42,
	 * which is 19 characters and already matches the name rule.
	 */
	public void save() {
		// 创建文件名输入框
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		final EditText editView = new EditText(this);
		editView.setLayoutParams(params);
		editView.setText(getTime("yyyy-MM-dd_hh-mm-ss"));
		editView.setSelection(editView.length());
		editView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Captured on every edit so afterTextChanged has a valid text to roll back to.
				beforeTextChanged = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A name must be 1 to 35 characters, each a letter, digit, underscore or hyphen.
				// Typing "a b" fails on the space, and the field reverts to "a".
				String str = "^[\\w-]{1,35}$";
				Pattern pattern = Pattern.compile(str);

				if (toast != null) {
					toast.cancel();
				}

				if (!"".equals(s.toString()) && s.toString() != null) {
					Matcher matcher = pattern.matcher(s.toString());
					if (!matcher.matches()) {
						// setText re-enters this watcher with the earlier accepted text, which
						// passes the pattern, so the rollback stops after one nested call.
						editView.setText(beforeTextChanged);
						editView.setSelection(editView.length());
						toast = getToast("文件名最多35个字符，只能"
								+ "包含字母、数字、下划线和连接符");
						toast.setDuration(2000);
						toast.show();
					}
				} else {
					toast = getToast("请输入文件名!");
					toast.setDuration(2000);
					toast.show();
				}
			}

		});
		new AlertDialog.Builder(this)
				.setView(editView)
				.setPositiveButton(CR.string.FingerGraffiti_OK,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String name = editView.getText().toString();
								// The dialog checks the name again because the field can still be
								// empty when the button is pressed.
								if (name != null && name.length() > 0) {
									String str = "^[\\w-]{1,35}$";
									Pattern pattern = Pattern.compile(str);
									if (pattern.matcher(name).matches()) {
										// Saved notes go to <external
										// storage>/ecp/image/<name>.jpg; an existing file of the
										// same name is overwritten.
										String filePath = Environment
												.getExternalStorageDirectory()
												+ "/ecp/image/" + name + ".jpg";
										saveImage(filePath);
									} else {
										show("请输入合法的文件名!");
									}
								} else {
									show("请输入文件名!");
								}
							}
						})
				.setNegativeButton(CR.string.FingerGraffiti_CANCEL,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
	}

	private Toast getToast(String str) {
		return Toast.makeText(this, str, Toast.LENGTH_SHORT);
	}

	/**
	 * The success toast shows only when the image was written; otherwise a failure toast shows.
	 */
	private void saveImage(String file) {
		// Creates the parent folder on first use, writes the note bitmap as a JPEG at quality 100,
		// then recycles the bitmap.
		try {
			File saveFile = new File(file);
			if (!saveFile.getParentFile().exists()) {
				saveFile.getParentFile().mkdirs();
			}
			Bitmap bitmap = mNoteView.getBitmap();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(saveFile));
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			bitmap.recycle();
			show(saved ? "保存成功!" : "保存失败!");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			show("保存失败!");
		} catch (IOException e) {
			e.printStackTrace();
			show("保存失败!");
		}
	}

	/**
	 * Named with the current time to the second, the graffiti JPEG goes to the same folder as
	 * saved notes. The result intent carries its path under FG.DATA and is also broadcast. On a
	 * write failure the exception is only logged, and the activity stays open.
	 */
	public void sendGraffiti() {
		try {
			String path = Environment.getExternalStorageDirectory()
					+ "/ecp/image/" + getTime("yyyy-MM-dd_hh-mm-ss") + ".jpg";
			File file = new File(path);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			Bitmap bitmap = mGraffitiView.getBitmap();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			bitmap.recycle();

			Intent data = new Intent();
			data.putExtra(FG.DATA, file.getPath());
			setResult(RESULT_OK, data);
			sendBroadcast(data);
			// Views are cleared only after the image file is fully written and the result is set,
			// since clearing first would lose the drawing.
			clear();
			finish();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same send sequence as sendGraffiti, but the source bitmap comes from the note view.
	 */
	public void sendFinger() {
		try {
			String path = Environment.getExternalStorageDirectory()
					+ "/ecp/image/" + getTime("yyyy-MM-dd_hh-mm-ss") + ".jpg";
			File file = new File(path);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			Bitmap bitmap = mNoteView.getBitmap();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			bitmap.recycle();

			Intent data = new Intent();
			data.putExtra(FG.DATA, file.getPath());
			setResult(RESULT_OK, data);
			sendBroadcast(data);
			clear();
			finish();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new formatter per call, using the default locale and time zone. The pattern "hh" is the
	 * 12-hour clock.
	 */
	public static String getTime(String format) {
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat(format);
		String time = df.format(date);
		return time;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears both views before finishing and consumes the key, so the default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clear();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Empties the graffiti canvas, releases the note view through its onDestroy, then requests a
	 * collection.
	 */
	public void clear() {
		mGraffitiView.eraserAll();
		mNoteView.onDestroy();
		System.gc();
	}

	@Override
	public void onClick(View v) {
		// Each swatch branch shows its own selected _1 image, hides its own _2, restores the other
		// three, and sets mColorIndex to 2 to 5 with paint color mColor[mColorIndex - 1]; for
		// example swatch 4_2 gives index 3 and mColor[2].
		if (v.getId() == mImageView3_2.getId()) {
			mImageView3_1.setVisibility(View.VISIBLE);
			mImageView3_2.setVisibility(View.GONE);
			mImageView4_1.setVisibility(View.GONE);
			mImageView4_2.setVisibility(View.VISIBLE);
			mImageView5_1.setVisibility(View.GONE);
			mImageView5_2.setVisibility(View.VISIBLE);
			mImageView6_1.setVisibility(View.GONE);
			mImageView6_2.setVisibility(View.VISIBLE);
			mColorIndex = 2;
			if (FG.mCurrentView == FG.View.FINGERVIEW) {
				mNoteDrawOverlayView.setPaintColor(mColor[1]);
			} else {
				mGraffitiView.setPaintColor(mColor[1]);
			}
		} else if (v.getId() == mImageView4_2.getId()) {
			mImageView3_1.setVisibility(View.GONE);
			mImageView3_2.setVisibility(View.VISIBLE);
			mImageView4_1.setVisibility(View.VISIBLE);
			mImageView4_2.setVisibility(View.GONE);
			mImageView5_1.setVisibility(View.GONE);
			mImageView5_2.setVisibility(View.VISIBLE);
			mImageView6_1.setVisibility(View.GONE);
			mImageView6_2.setVisibility(View.VISIBLE);
			mColorIndex = 3;
			if (FG.mCurrentView == FG.View.FINGERVIEW) {
				mNoteDrawOverlayView.setPaintColor(mColor[2]);
			} else {
				mGraffitiView.setPaintColor(mColor[2]);
			}
		} else if (v.getId() == mImageView5_2.getId()) {
			mImageView3_1.setVisibility(View.GONE);
			mImageView4_1.setVisibility(View.GONE);
			mImageView5_1.setVisibility(View.VISIBLE);
			mImageView6_1.setVisibility(View.GONE);
			mImageView3_2.setVisibility(View.VISIBLE);
			mImageView4_2.setVisibility(View.VISIBLE);
			mImageView5_2.setVisibility(View.GONE);
			mImageView6_2.setVisibility(View.VISIBLE);
			mColorIndex = 4;
			if (FG.mCurrentView == FG.View.FINGERVIEW) {
				mNoteDrawOverlayView.setPaintColor(mColor[3]);
			} else {
				mGraffitiView.setPaintColor(mColor[3]);
			}
		} else if (v.getId() == mImageView6_2.getId()) {
			mImageView3_1.setVisibility(View.GONE);
			mImageView4_1.setVisibility(View.GONE);
			mImageView5_1.setVisibility(View.GONE);
			mImageView6_1.setVisibility(View.VISIBLE);
			mImageView3_2.setVisibility(View.VISIBLE);
			mImageView4_2.setVisibility(View.VISIBLE);
			mImageView5_2.setVisibility(View.VISIBLE);
			mImageView6_2.setVisibility(View.GONE);
			mColorIndex = 5;
			if (FG.mCurrentView == FG.View.FINGERVIEW) {
				mNoteDrawOverlayView.setPaintColor(mColor[4]);
			} else {
				mGraffitiView.setPaintColor(mColor[4]);
			}
		}
	}

	/**
	 * Derives the whole palette state from mColorIndex. Index 1 has no swatch pair here and just
	 * clears all highlights. Index -1 clears them without touching the paint color. Any other
	 * value outside 1 to 5 changes nothing.
	 */
	private void setColorPanel() {
		switch (mColorIndex) {
		case -1:
			mImageView3_1.setVisibility(View.GONE);
			mImageView4_1.setVisibility(View.GONE);
			mImageView5_1.setVisibility(View.GONE);
			mImageView6_1.setVisibility(View.GONE);
			mImageView3_2.setVisibility(View.VISIBLE);
			mImageView4_2.setVisibility(View.VISIBLE);
			mImageView5_2.setVisibility(View.VISIBLE);
			mImageView6_2.setVisibility(View.VISIBLE);
			break;
		case 1:
			mImageView3_1.setVisibility(View.GONE);
			mImageView4_1.setVisibility(View.GONE);
			mImageView5_1.setVisibility(View.GONE);
			mImageView6_1.setVisibility(View.GONE);
			mImageView3_2.setVisibility(View.VISIBLE);
			mImageView4_2.setVisibility(View.VISIBLE);
			mImageView5_2.setVisibility(View.VISIBLE);
			mImageView6_2.setVisibility(View.VISIBLE);
			if (FG.mCurrentView == FG.View.FINGERVIEW) {
				mNoteDrawOverlayView.setPaintColor(mColor[0]);
			} else {
				mGraffitiView.setPaintColor(mColor[0]);
			}
			break;
		case 2:
			mImageView3_1.setVisibility(View.VISIBLE);
			mImageView4_1.setVisibility(View.GONE);
			mImageView5_1.setVisibility(View.GONE);
			mImageView6_1.setVisibility(View.GONE);
			mImageView3_2.setVisibility(View.GONE);
			mImageView4_2.setVisibility(View.VISIBLE);
			mImageView5_2.setVisibility(View.VISIBLE);
			mImageView6_2.setVisibility(View.VISIBLE);
			if (FG.mCurrentView == FG.View.FINGERVIEW) {
				mNoteDrawOverlayView.setPaintColor(mColor[1]);
			} else {
				mGraffitiView.setPaintColor(mColor[1]);
			}
			break;
		case 3:
			mImageView3_1.setVisibility(View.GONE);
			mImageView4_1.setVisibility(View.VISIBLE);
			mImageView5_1.setVisibility(View.GONE);
			mImageView6_1.setVisibility(View.GONE);
			mImageView3_2.setVisibility(View.VISIBLE);
			mImageView4_2.setVisibility(View.GONE);
			mImageView5_2.setVisibility(View.VISIBLE);
			mImageView6_2.setVisibility(View.VISIBLE);
			if (FG.mCurrentView == FG.View.FINGERVIEW) {
				mNoteDrawOverlayView.setPaintColor(mColor[2]);
			} else {
				mGraffitiView.setPaintColor(mColor[2]);
			}
			break;
		case 4:
			mImageView3_1.setVisibility(View.GONE);
			mImageView4_1.setVisibility(View.GONE);
			mImageView5_1.setVisibility(View.VISIBLE);
			mImageView6_1.setVisibility(View.GONE);
			mImageView3_2.setVisibility(View.VISIBLE);
			mImageView4_2.setVisibility(View.VISIBLE);
			mImageView5_2.setVisibility(View.GONE);
			mImageView6_2.setVisibility(View.VISIBLE);
			if (FG.mCurrentView == FG.View.FINGERVIEW) {
				mNoteDrawOverlayView.setPaintColor(mColor[3]);
			} else {
				mGraffitiView.setPaintColor(mColor[3]);
			}
			break;
		case 5:
			mImageView3_1.setVisibility(View.GONE);
			mImageView4_1.setVisibility(View.GONE);
			mImageView5_1.setVisibility(View.GONE);
			mImageView6_1.setVisibility(View.VISIBLE);
			mImageView3_2.setVisibility(View.VISIBLE);
			mImageView4_2.setVisibility(View.VISIBLE);
			mImageView5_2.setVisibility(View.VISIBLE);
			mImageView6_2.setVisibility(View.GONE);
			if (FG.mCurrentView == FG.View.FINGERVIEW) {
				mNoteDrawOverlayView.setPaintColor(mColor[4]);
			} else {
				mGraffitiView.setPaintColor(mColor[4]);
			}
			break;
		}
	}

	/**
	 * The overlay delivers touches on this channel too, but only every second call is turned into
	 * a synthetic tap on the note view. Focus is dropped and retaken first so the note view takes
	 * the tap focused.
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		if (onTouch) {
			onTouch = false;
			mNoteView.clearFocus();
			mNoteView.requestFocus();
			event.setAction(MotionEvent.ACTION_DOWN);
			mNoteView.onTouchEvent(event);
			event.setAction(MotionEvent.ACTION_UP);
			mNoteView.onTouchEvent(event);
		} else {
			onTouch = true;
		}
		return false;
	}

	/**
	 * Nothing is needed when a stroke starts; strokes are handled only once they end.
	 */
	@Override
	public void onNoteDrawStarted() {
	}

	/**
	 * A finished stroke arrives as a bitmap and is inserted at NoteView.mCursorStart under the
	 * same room rule as the space button: any line but the last, or the last line with more than
	 * 40 dp left after the cursor.
	 */
	@Override
	public void onNoteDrawEnded(Bitmap bitmap) {
		if (mNoteView.getLines() < mNoteView.getMaxLines()) {
			mNoteView.insert(bitmap, NoteView.mCursorStart);
		} else if (mNoteView.getLines() == mNoteView.getMaxLines()
				&& mNoteView.mDisplayWidth - mNoteView.getCursorCoordinate()[0] > 40
						* mNoteView.mDensity) {
			mNoteView.insert(bitmap, NoteView.mCursorStart);
		}
	}
}
