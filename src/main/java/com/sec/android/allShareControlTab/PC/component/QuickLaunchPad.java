/*
 * A horizontally scrolling quick-launch bar that sends launch commands to a remote PC. initView
 * must run first: it finds the inner base layout, reads the page width and builds the first page
 * with five fixed buttons. addApplicationInfo then appends PC application icons, skipping names
 * already present and opening a new page-wide container once the current one fills. Taps send a
 * command through PCRemoteWrapper. dispatchTouchEvent and the fling listener snap scrolling to
 * whole pages, hiding the page arrows while dragging and showing them again afterwards.
 */
package com.sec.android.allShareControlTab.PC.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sec.android.allShareControlTab.DeviceBrowserActivity;
import com.sec.android.allShareControlTab.PC.PCRemoteWrapper;
import com.sec.android.allShareControlTab.PC.activity.PcControlFragment;
import com.sec.android.allShareControlTab.R;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allShareControlTab.util.ioUtil;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.pc.AppIconInfo;
import com.sec.android.allsharecontrol.pc.PCController;

import java.util.ArrayList;

public class QuickLaunchPad extends HorizontalScrollView implements View.OnClickListener, View.OnTouchListener {

	private final String TAG = QuickLaunchPad.class.getSimpleName();
	private PcControlFragment mActivity;
	private PCRemoteWrapper mPCRemote = null;
	/**
	 * Stays true until the first container overflows; after that, new icons go into later
	 * containers only.
	 */
	private boolean m_bIsOneIconContainer = true;
	private LinearLayout base_layout = null;
	/**
	 * Width of one page, read from the touchpad_width dimension. It is used both as each
	 * container's width and as the scroll step when snapping.
	 */
	private int m_displayWidth = -1;
	private GestureDetector gestureDetector = null;
	private int mScrollX = -1;
	/**
	 * A value of -1 means no ACTION_DOWN scroll position has been recorded yet for the snap logic
	 * in dispatchTouchEvent.
	 */
	private int mPastScrollX = -1;
	private int mStartOfSector = -1;
	private int mEndOfSector = -1;
	private ArrayList<String> mAppNameList = null;
	boolean m_bIsDown = false;
	boolean m_bIsMove = false;
	private MenuBar mMenuBar = null;

	private Button mFolderBtn = null;
	private Button mDesktopBtn = null;
	private Button mPptBtn = null;
	private Button mMediaplyerpBtn = null;
	private Button mExplorerBtn = null;

	/**
	 * Compared against a container's child count, which also includes separator bars and arrow
	 * images, not just icon wrappers.
	 */
	private int MAX_ICON_CNT = 19; // 한 컨테이너 안에 들어갈 최대 아이콘 개수
	private int ICON_TOP_PADDING = 17;
	private int ICON_ARROW_MARGIN_LEFT = 16;
	private int ICON_ARROW_MARGIN_RIGHT = 10;
	private int ICON_ARROW_TOP_MARGIN = 7;
	private int IMAGEBUTTON_BG_WIDTH = 80;
	// 애플리케이션 아이콘 이미지 버튼 사이즈
	private int ICON_IMAGEBUTTON_WIDTH = 50;
	private int ICON_IMAGEBUTTON_HEIGHT = 50;

	private int CONTAINER_LEFT_PADDING = 42;
	private int SEPARATEBAR_WIDTH = 2;

	/**
	 * Sent after a fling to clear pressed states that the gesture left on buttons.
	 */
	protected static final int EVT_RELEASE_BTN = 1;
	private Context mContext;
	

	public QuickLaunchPad(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		// Runs before initView, so the per-screen padding and capacity values are already set when
		// the fixed buttons are built.
		setParame();
		LogUtil.ifncn(TAG, "");
	}

	public QuickLaunchPad(Context context) {
		super(context);
		this.mContext = context;
		setParame();

		LogUtil.ifncn(TAG, "");
	}

	/**
	 * 메뉴바와 PC 리모트 래퍼를 연결하고 고정 아이콘을 추가하는 method
	 * 
	 * @param vwView
	 *            controller fragment
	 * @param eventWrapper
	 */
	public void initView(PcControlFragment vwView,
			PCRemoteWrapper eventWrapper) {
		mActivity = vwView;
		mAppNameList = new ArrayList<String>();
		mMenuBar = (MenuBar) mActivity.v.findViewById(R.id.menu_bar);
		mPCRemote = eventWrapper;

		// These names are seeded so that isAppDuplicate rejects PC shortcuts whose names overlap
		// the fixed buttons or Internet Explorer.
		mAppNameList.add("Windows Explorer");
		mAppNameList.add("Windows 탐색기");
		mAppNameList.add("Microsoft Office PowerPoint");
		mAppNameList.add("Windows Media Player");
		mAppNameList.add("Internet Explorer");

		base_layout = (LinearLayout) findViewById(R.id.base_layout);
		// Must be read before addStaticButton, because the first container takes this width.
		m_displayWidth = (int) getResources().getDimension(
				R.dimen.touchpad_width);

		addStaticButton();

		// Consulted first in dispatchTouchEvent, so a fling is handled before the normal scroll
		// handling.
		gestureDetector = new GestureDetector(new MyGestureDetector());

	}

	@Override
	public void onClick(View v) {
		LogUtil.ifncn(TAG, "onClick PCController refer: " + mPCRemote);
		ERROR err = null;

		if (v == mMediaplyerpBtn) {
			LogUtil.ifncn(TAG, "mMediaplyerpBtn");
			if (mPCRemote != null) {
				err = mPCRemote
						.sendAppControlCommand(PCController.AppActionCommand.WINDOWMEDIAPLAY_RUN);
			}
			mMenuBar.setScreenMode(0, false);

		} else if (v == mPptBtn) {
			LogUtil.ifncn(TAG, "mPptBtn");
			if (mPCRemote != null) {
				err = mPCRemote
						.sendAppControlCommand(PCController.AppActionCommand.POWERPOINT_RUN);
			}
			mMenuBar.setScreenMode(0, false);
		} else if (v == mExplorerBtn) {
			LogUtil.ifncn(TAG, "mExplorerBtn");
			if (mPCRemote != null) {
				err = mPCRemote
						.sendAppControlCommand(PCController.AppActionCommand.EXPLORER_RUN);
				mMenuBar.setScreenMode(0, false);
			}
		} else if (v == mDesktopBtn) {
			LogUtil.ifncn(TAG, "mDesktopBtn");
			if (mPCRemote != null) {
				err = mPCRemote
						.sendAppControlCommand(PCController.AppActionCommand.DESKTOP_SHOW);
				mMenuBar.setScreenMode(0, false);
			}
		} else if (v == mFolderBtn) {
			LogUtil.ifncn(TAG, "mFolderBtn");
			if (mPCRemote != null) {
				err = mPCRemote
						.sendAppControlCommand(PCController.AppActionCommand.FOLDEREXPLORER_RUN);
				mMenuBar.setScreenMode(0, false);
			}
		} else {
			// Any other clicked view is an icon button from addApplicationInfo, whose tag holds
			// its AppIconInfo.
			AppIconInfo info = (AppIconInfo) v.getTag();
			err = mPCRemote.runQuickLaunchApp(info);
			mMenuBar.setScreenMode(0, false);

		}

		if (err != null) {
			LogUtil.ifncn(TAG, "onClick " + err.toString());
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		LogUtil.ifncn("", "action = " + event.getAction());
		// Each button sits inside its own wrapper LinearLayout. The highlight is drawn on that
		// wrapper, not on the button itself.
		LinearLayout QuickItemBG = (LinearLayout) v.getParent();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			QuickItemBG.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pc_quick_sel));
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			LogUtil.ifncn(TAG, "event.getAction() = " + event.getAction() + ", cancel!!");
			QuickItemBG.setBackgroundDrawable(null);
		}

		// Returning false lets the button's normal click handling go on, so onClick still fires.
		return false;
	}

	// 고정 아이콘 추가하는 함수
	public void addStaticButton() {

		LinearLayout iconContainer = new LinearLayout(mContext);
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
				m_displayWidth, LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout.LayoutParams btn_lp = new LinearLayout.LayoutParams(
				IMAGEBUTTON_BG_WIDTH, ICON_IMAGEBUTTON_HEIGHT);

		// 아이콘 기본 여백
		iconContainer.setLayoutParams(LP);
		// Only the first container gets the left padding; later containers start with a left arrow
		// instead.
		iconContainer.setPadding(CONTAINER_LEFT_PADDING, ICON_TOP_PADDING, 0, 0);

		LinearLayout btnLayout1 = new LinearLayout(mContext);
		LinearLayout btnLayout2 = new LinearLayout(mContext);
		LinearLayout btnLayout3 = new LinearLayout(mContext);
		LinearLayout btnLayout4 = new LinearLayout(mContext);
		LinearLayout btnLayout5 = new LinearLayout(mContext);

		btnLayout1.setLayoutParams(btn_lp);
		btnLayout2.setLayoutParams(btn_lp);
		btnLayout3.setLayoutParams(btn_lp);
		btnLayout4.setLayoutParams(btn_lp);
		btnLayout5.setLayoutParams(btn_lp);

		LinearLayout.LayoutParams quickIcon_lp = new LinearLayout.LayoutParams(
				ICON_IMAGEBUTTON_WIDTH, ICON_IMAGEBUTTON_HEIGHT);
		// Centers the 50-wide icon in its 80-wide wrapper: (80 - 50) / 2 = 15 px left margin.
		quickIcon_lp.leftMargin = (IMAGEBUTTON_BG_WIDTH - ICON_IMAGEBUTTON_WIDTH) / 2;

		mMediaplyerpBtn = new Button(mContext);
		mMediaplyerpBtn.setLayoutParams(quickIcon_lp);
		mMediaplyerpBtn.setBackgroundDrawable(mContext.getResources()
				.getDrawable(R.drawable.pc_quick_icon_01));
		mMediaplyerpBtn.setOnClickListener(this);
		mMediaplyerpBtn.setOnTouchListener(this);
		btnLayout1.addView(mMediaplyerpBtn);
		iconContainer.addView(btnLayout1);

		// Five wrappers with a separator bar between each pair leave the first container with 9
		// children.
		addSeparateBar(iconContainer);

		mPptBtn = new Button(mContext);
		mPptBtn.setLayoutParams(quickIcon_lp);
		mPptBtn.setGravity(Gravity.CENTER_VERTICAL);
		mPptBtn.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.pc_quick_icon_02));
		mPptBtn.setOnClickListener(this);
		mPptBtn.setOnTouchListener(this);
		btnLayout2.addView(mPptBtn);
		iconContainer.addView(btnLayout2);

		addSeparateBar(iconContainer);

		mExplorerBtn = new Button(mContext);
		mExplorerBtn.setLayoutParams(quickIcon_lp);
		mExplorerBtn.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.pc_quick_icon_03));
		mExplorerBtn.setOnClickListener(this);
		mExplorerBtn.setOnTouchListener(this);
		btnLayout3.addView(mExplorerBtn);
		iconContainer.addView(btnLayout3);

		addSeparateBar(iconContainer);

		mDesktopBtn = new Button(mContext);
		mDesktopBtn.setLayoutParams(quickIcon_lp);
		mDesktopBtn.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.pc_quick_icon_04));
		mDesktopBtn.setOnClickListener(this);
		mDesktopBtn.setOnTouchListener(this);
		btnLayout4.addView(mDesktopBtn);
		iconContainer.addView(btnLayout4);

		addSeparateBar(iconContainer);

		mFolderBtn = new Button(mContext);
		mFolderBtn.setLayoutParams(quickIcon_lp);
		mFolderBtn.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.pc_quick_icon_05));
		mFolderBtn.setOnClickListener(this);
		mFolderBtn.setOnTouchListener(this);
		btnLayout5.addView(mFolderBtn);
		iconContainer.addView(btnLayout5);

		LogUtil.ifncn(TAG, "");
		base_layout.addView(iconContainer);
	}

	/**
	 * AppIconInfo를 리스트에 추가하는 method
	 * 
	 * @param info
	 *            Application icon info
	 */
	public void addApplicationInfo(AppIconInfo info) {
		LogUtil.ifncn(TAG, "info = " + info);
		if (info == null)
			return;

		if (isAppDuplicate(info))
			return;

		LogUtil.ifncn(TAG, "m_bIsOneIconContainer = " + m_bIsOneIconContainer);
		// 첫 컨테이너가 가득 차면 화살표와 다음 컨테이너를 추가한다.
		int cnt = 0;
		// Example with MAX_ICON_CNT 19: the first container grows 9, 11, … 19 as apps are added.
		// At 19 it gets a right arrow, plus a bar first when the width is 924. A new container is
		// opened with a left arrow, and this app goes there.
		if (m_bIsOneIconContainer) {
			LinearLayout temp = (LinearLayout) base_layout.getChildAt(0);
			LogUtil.ifncn(TAG, "temp.getChildCount() = " + temp.getChildCount());
			if (MAX_ICON_CNT == temp.getChildCount()) {
				LogUtil.ifncn(TAG, "1 page right arrow");
				// 화살표 및 다음 컨테이너 만들고 추가 및 관련 파라미터 수정
				if(m_displayWidth == 924){
					addSeparateBar(temp);
				}
				addRightArrow(temp);

				LinearLayout container = addIconContainer();
				addLeftArrow(container);

				m_bIsOneIconContainer = false;
			}
		}

		// The name is recorded before the icon is decoded, so it still blocks later duplicates
		// even when its bitmap fails to decode and no button is added.
		mAppNameList.add(getAppName(info));
		LogUtil.ifncn(TAG, "addApplicationInfo appName : " + getAppName(info));

		// 새롭게 추가할 버튼 생성
		Button btn = new Button(mContext);
		byte[] b_info = info.getIcon();

		Bitmap bmp = BitmapFactory
				.decodeByteArray(b_info, 0, b_info.length);

		if (bmp == null) {
			LogUtil.ifncn(TAG, "bitmap is null");
		} else {
			// 버튼을 담을 LinearLayout을 찾는다.
			LinearLayout IconContainer = (LinearLayout) base_layout.getChildAt((base_layout.getChildCount() - 1));
			LinearLayout btnLayout = new LinearLayout(mContext);

			// 버튼에 부여 될 속성들 설정
			cnt = IconContainer.getChildCount();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					IMAGEBUTTON_BG_WIDTH, ICON_IMAGEBUTTON_HEIGHT);
			btnLayout.setLayoutParams(params);

			LinearLayout.LayoutParams quickIcon_lp = new LinearLayout.LayoutParams(
					ICON_IMAGEBUTTON_WIDTH, ICON_IMAGEBUTTON_HEIGHT);
			quickIcon_lp.leftMargin = (IMAGEBUTTON_BG_WIDTH - ICON_IMAGEBUTTON_WIDTH) / 2;
			btn.setLayoutParams(quickIcon_lp);
			btn.setTag(info);

			Bitmap newbitmap = Bitmap.createScaledBitmap(bmp,
					ICON_IMAGEBUTTON_WIDTH, ICON_IMAGEBUTTON_HEIGHT, true);

			BitmapDrawable drawable = new BitmapDrawable(newbitmap);
			btn.setBackgroundDrawable(drawable);
			btn.setOnClickListener(this);
			btn.setOnTouchListener(this);
			btnLayout.addView(btn);

			// In a container whose first child is the left arrow (cnt 1), the first icon is added
			// without a bar. Each later icon adds a bar and a wrapper, giving counts 2, 4, … 20.
			if (cnt < ((MAX_ICON_CNT + 1))) {
				if (cnt > 1) {
					addSeparateBar(IconContainer);
				}
				IconContainer.addView(btnLayout);
			} else {
				// When a later container holds 20 children, it is closed with a right arrow
				// (preceded by a bar at width 924). The icon then starts a fresh container after
				// its left arrow.
				if (cnt == (MAX_ICON_CNT + 1)) {
					if(m_displayWidth == 924){
						addSeparateBar(IconContainer);
					}
					addRightArrow(IconContainer);
				}

				LinearLayout newIconCntainer = addIconContainer();
				addLeftArrow(newIconCntainer);
				newIconCntainer.addView(btnLayout);
			}
		}
	}

	// 아이콘 컨테이너 추가하는 함수
	private LinearLayout addIconContainer() {
		LinearLayout iconContainer = new LinearLayout(mContext);
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
				m_displayWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		// 아이콘 기본 여백
		iconContainer.setLayoutParams(LP);
		// No left padding here, because addLeftArrow supplies the leading element.
		iconContainer.setPadding(0,ICON_TOP_PADDING, 0, 0);

		base_layout.addView(iconContainer);
		return iconContainer;
	}

	private String getAppName(AppIconInfo info) {
		// Example: path "C:\Desktop\Notepad (2).lnk" becomes "Notepad (2).lnk", then "Notepad
		// (2)", then "Notepad". The split pattern is an escaped single backslash.
		String[] splitArray = ioUtil.toString(info.getAppPath(), "UTF-8", info.getAppPath().length).split("\\\\");
		String appName = "";
		if (splitArray != null && splitArray.length > 0) {

			appName = splitArray[(splitArray.length - 1)];

			// The argument to split is a regular expression, so the dot matches any character, not
			// only a literal dot.
			splitArray = appName.split(".lnk");
			if (splitArray != null && splitArray.length > 0) {
				appName = splitArray[0];
				LogUtil.ifncn(TAG, "appName : " + appName);
			}

			if (appName.contains("(")) {
				splitArray = appName.split(" \\(");
				if (splitArray != null && splitArray.length > 0) {
					appName = splitArray[0];
				}

				LogUtil.ifncn(TAG, "Dup appName : " + appName);
			}

		}
		return appName;
	}

	/**
	 * Returns false when the list is empty. Otherwise it is true once any stored name contains
	 * this app's name, or this app's name contains a stored name. For example, "Windows Media
	 * Player 11" matches the seeded "Windows Media Player".
	 */
	private boolean isAppDuplicate(AppIconInfo info) {

		boolean result = false;
		if (mAppNameList == null || mAppNameList.size() == 0)
			return result;

		String appName = getAppName(info);

		for (int i = 0; i < mAppNameList.size(); i++) {
			if (result == false) {
				result = appName.contains(mAppNameList.get(i));
				if (result == false) {
					result = mAppNameList.get(i).contains(appName);
				}

				LogUtil.ifncn(TAG, "result : " + result + ", mAppNameList.get(i) = " + mAppNameList.get(i));
			}
		}

		LogUtil.ifncn(TAG, "isAppDuplicate appName : " + appName);

		return result;
	}

	// 구분선을 추가 하는 함수
	public void addSeparateBar(LinearLayout container) {
		ImageView mSeparateBar = new ImageView(mContext);
		LinearLayout.LayoutParams bar_lp = new LinearLayout.LayoutParams(
				SEPARATEBAR_WIDTH, ICON_IMAGEBUTTON_HEIGHT);
		mSeparateBar.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.pc_quick_line));
		mSeparateBar.setLayoutParams(bar_lp);

		container.addView(mSeparateBar);

	}

	public void addLeftArrow(LinearLayout container) {
		ImageView mRightArrow = new ImageView(mContext);
		LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imageLP.topMargin = ICON_ARROW_TOP_MARGIN;
		imageLP.leftMargin = ICON_ARROW_MARGIN_LEFT;
		imageLP.rightMargin = ICON_ARROW_MARGIN_RIGHT;

		mRightArrow.setLayoutParams(imageLP);
		mRightArrow.setBackgroundResource(R.drawable.pc_quick_arrow_left);

		container.addView(mRightArrow);

	}

	public void addRightArrow(LinearLayout container) {
		ImageView mRightArrow = new ImageView(mContext);
		LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imageLP.topMargin = ICON_ARROW_TOP_MARGIN;
		imageLP.leftMargin = ICON_ARROW_MARGIN_LEFT;
		imageLP.rightMargin = ICON_ARROW_MARGIN_RIGHT;

		mRightArrow.setLayoutParams(imageLP);
		mRightArrow.setBackgroundResource(R.drawable.pc_quick_arrow_right);

		container.addView(mRightArrow);
	}

	// 왼쪽으로 슬라이드 하는 동작
	private void moveLeft(int offset, int target) {
		// moveLeft and moveRight compute the same signed distance. The sign of target - offset
		// decides the direction; for example, from 1000 to 924 scrolls by -76.
		int diff = target - offset;
		smoothScrollBy(diff, 0);
	}

	// 오른쪽으로 슬라이드 하는 동작
	private void moveRight(int offset, int target) {
		int diff = target - offset;
		smoothScrollBy(diff, 0);
	}

	// 현재 좌우로 슬라이드 된 거리를 알아내는 method
	private int getCurrentScrollX() {
		return getScrollX();
	}

	// 플링 및 페이지 단위 스크롤 처리를 위해 Override한다.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = true;

		if (gestureDetector.onTouchEvent(ev)) {

			// The fling path skips super.dispatchTouchEvent and returns true. Pressed states are
			// then cleared 100 ms later through uiHandler.
			uiHandler.sendEmptyMessageDelayed(EVT_RELEASE_BTN, 100);
		} else {

			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// 터치 한 순간의 좌표 저장
				mPastScrollX = getCurrentScrollX();
				m_bIsDown = true;
				break;

			case MotionEvent.ACTION_UP:
				showArrowVisibility(true);
				if (mPastScrollX != -1) {
					mScrollX = getCurrentScrollX();
					// Example with width 924: scrollX 1000 gives sector 924..1848. A forward drag
					// from 924 moved only 76, which is under 462, so it snaps back to 924. A drag
					// from 0 to 600 exceeds 462, so it snaps on to 924.
					mStartOfSector = (mScrollX / m_displayWidth)	* m_displayWidth;
					mEndOfSector = mStartOfSector + m_displayWidth;

					// No snap is needed when the view already rests on a page boundary, or when
					// the scroll position did not change.
					if (((mScrollX % m_displayWidth) != 0) && m_bIsDown) {
						if (mScrollX < mPastScrollX) {
							// back
							if ((mPastScrollX - mScrollX) > m_displayWidth / 2) {
								moveLeft(mScrollX, mStartOfSector);
							} else {
								moveRight(mScrollX, mEndOfSector);
							}
						} else if (mScrollX > mPastScrollX) {
							// forward
							if ((mScrollX - mPastScrollX) > m_displayWidth / 2) {
								moveRight(mScrollX, mEndOfSector);
							} else {
								moveLeft(mScrollX, mStartOfSector);
							}
						}
						m_bIsDown = false;
						mPastScrollX = -1;
						// Returning here without calling super keeps the scroll view's own
						// ACTION_UP handling from also moving the view after the snap.
						return false;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				m_bIsMove = true;
				// Arrows are hidden while dragging and restored on ACTION_UP or after a fling.
				showArrowVisibility(false);
				break;

			}
			ret = super.dispatchTouchEvent(ev);
		}

		return ret;
	}

	// 화살표 아이콘의 visibility를 제어하는 함수
	private void showArrowVisibility(boolean ret) {

		// Arrow positions follow from how containers are built: the first container's right arrow
		// is at index MAX_ICON_CNT, and later containers have the left arrow at 0 and the right
		// arrow at MAX_ICON_CNT + 1.
		int cnt = base_layout.getChildCount();

		for (int i = 0; i < cnt; i++) {
			// 맨 좌측의 container일경우
			LinearLayout container;
			if (i == 0) {

				container = (LinearLayout) base_layout.getChildAt(i);

				// The first container only has a right arrow once a second page exists. In the
				// non-924 layout its child count is then MAX_ICON_CNT + 1.
				if (container.getChildCount() == MAX_ICON_CNT + 1) {
					if (ret)
						container.getChildAt(MAX_ICON_CNT).setVisibility(View.VISIBLE);
					else
						container.getChildAt(MAX_ICON_CNT).setVisibility(View.INVISIBLE);
				}
			}

			// 중간의 container일 경우
			if (i > 0 && i < cnt - 1 && i != 0) {
				container = (LinearLayout) base_layout.getChildAt(i);
				if (ret) {

					container.getChildAt(0).setVisibility(View.VISIBLE);
					container.getChildAt(MAX_ICON_CNT + 1).setVisibility(View.VISIBLE);

				} else {

					container.getChildAt(0).setVisibility(View.INVISIBLE);
					container.getChildAt(MAX_ICON_CNT + 1).setVisibility(View.INVISIBLE);
				}
			}

			// 맨 우측의 container일 경우
			if (i == cnt - 1 && i != 0) {
				container = (LinearLayout) base_layout.getChildAt(i);
				if (ret)
					container.getChildAt(0).setVisibility(View.VISIBLE);
				else
					container.getChildAt(0).setVisibility(View.INVISIBLE);

			}
		}
	}

	/**
	 * Any fling moves by one page boundary. A finger moving left scrolls to the current sector's
	 * end, and a finger moving right scrolls to its start. For example, at scrollX 1000 with width
	 * 924, that is 1848 or 924.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			boolean result = false;

			mScrollX = getCurrentScrollX();

			mStartOfSector = (mScrollX / m_displayWidth) * m_displayWidth;
			mEndOfSector = mStartOfSector + m_displayWidth;

			// Since the two conditions together cover every pair of x values, result is true
			// whenever onFling is called with comparable positions.
			if (e1.getX() <= e2.getX()) {
				// 좌에서 우로
				moveLeft(mScrollX, mStartOfSector);
				showArrowVisibility(true);

				result = true;
				LogUtil.i("", "OnFling true");
			} else if (e1.getX() > e2.getX()) {
				// 우에서 좌로
				moveRight(mScrollX, mEndOfSector);
				showArrowVisibility(true);

				result = true;
			}

			return result;
		}
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the view.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVT_RELEASE_BTN:
				setReleaseBtn();
				break;
			default:
				break;
			}

		}

	};

	public void setReleaseBtn() {
		// 기본 퀵런치 영역
		mFolderBtn.setPressed(false);
		mDesktopBtn.setPressed(false);
		mPptBtn.setPressed(false);
		mExplorerBtn.setPressed(false);
		mMediaplyerpBtn.setPressed(false);

		// 기본 퀵런치 영역 이후 추가 어플리케이션
		int cnt = base_layout.getChildCount();

		// Containers from index 1 on are cleared child by child. The first container's fixed
		// buttons are cleared individually above.
		for (int i = 1; i < cnt; i++) {
			LinearLayout container = (LinearLayout) base_layout.getChildAt(i);

			for (int j = 0; j < container.getChildCount(); j++) {
				container.getChildAt(j).setPressed(false);
			}
		}
	}

	// 해상도에따른 파라미터 컨트롤 함수
	private void setParame() {
		// SCREEN_SIZE 1 allows 15 children per container, with slightly wider arrow margin and
		// padding. Every other value uses the same settings as 0.
		if (DeviceBrowserActivity.SCREEN_SIZE == 0) {

			ICON_ARROW_MARGIN_RIGHT = 10;
			CONTAINER_LEFT_PADDING = 42;
			MAX_ICON_CNT = 19;

		} else if (DeviceBrowserActivity.SCREEN_SIZE == 1) {
			ICON_ARROW_MARGIN_RIGHT = 11;
			CONTAINER_LEFT_PADDING = 43;
			MAX_ICON_CNT = 15;

		} else {

			ICON_ARROW_MARGIN_RIGHT = 10;
			CONTAINER_LEFT_PADDING = 42;
			MAX_ICON_CNT = 19;

		}

	}
}
