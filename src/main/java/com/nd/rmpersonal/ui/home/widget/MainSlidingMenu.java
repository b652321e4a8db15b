/*
 * Side menu built on a horizontal scroll view whose single child holds a menu pane and a
 * full-width content pane: scrolling to 0 reveals the menu and scrolling to closedScrollX shows
 * only content. init derives the sizes from the screen width, and onMeasure sizes the panes and
 * fills the menu list until the first changed layout. Touches are split between a GestureDetector,
 * which decides interception from children, and onTouchEvent, which snaps open or closed on
 * release. onScrollChanged slides the menu pane for a parallax effect, and two event-bus receivers
 * built with this view are registered in init and unregistered on detach.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.userinfo.activity.UserInfoActivity;
import com.nd.rmpersonal.ui.userinfo.data.PersonalInfoRepository;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nineoldandroids.view.ViewHelper;

public class MainSlidingMenu extends HorizontalScrollView implements View.OnClickListener {
    	
	/**
	 * Constructor context, used to launch the user info screen and to read stored personal info
	 * for the settings row.
	 */
	Context context;
	Context currentActivity;
 
	public void setCurrentActivity(Context context) {
		this.currentActivity = context;
	}

	private int menuLayoutRes = -1;
	public void setMenuView(int menuLayoutRes){
		this.menuLayoutRes = menuLayoutRes;
	}
	
	private OnClickListener menuClickListener;
	public void setMenuClickListener(OnClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}

	private LayoutInflater inflater;
	private ViewGroup menuContainer;
	private View menuView;
	private SlidingMenuItem[] menuItems;
	private ListView menuListView;
    BaseAdapter menuAdapter;
    private AdapterView.OnItemClickListener menuItemClickListener;
	private ViewGroup contentContainer;
	
	private ImageView avatarView;
	private TextView nameView;
	private GestureDetector gestureDetector;
	private GestureListener gestureListener;

	private int lastScrollX = 0;
	/**
	 * Scroll offset at which the menu is fully hidden, equal to the screen width minus
	 * menuWidthPx; onMeasure also uses it as the menu pane width. For example, a 1080 px screen
	 * where dp2px gives 300 yields 780.
	 */
	private int closedScrollX = 0;
	private int screenWidth = 0;
	private int menuWidthDp = 100;
	private float menuWidthPx = 0;

	/**
	 * Target state: openMenu and closeMenu set it as soon as they start scrolling, not when the
	 * scroll finishes.
	 */
	private boolean menuOpen = false;
	/**
	 * Whether the menu was open before a release that closed it; onTouchEvent returns it as the
	 * handled flag.
	 */
	private boolean keepOpen;
	
	public static final int INIT_COMPLETE = 0;
	public static final int INIT_UNDERWAY = 1;
	/**
	 * Stays INIT_UNDERWAY until a layout pass reports a change, and until then every onMeasure
	 * rebuilds the panes and the menu list.
	 */
	private int initState = INIT_UNDERWAY;
	/**
	 * Half of closedScrollX. A release that has revealed more of the menu than this opens it.
	 */
	private int openThreshold = 0;
	
	private PersonalInfoModel userInfo;
	
	/**
	 * This constructor runs init with no attributes.
	 */
	public MainSlidingMenu(Context context) {
		super(context);
		init(context, null);
	}

	public MainSlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public MainSlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MainSlidingMenu(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		gestureListener = new GestureListener();
		gestureDetector = new GestureDetector(context, gestureListener);
		this.context = context;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent so that bindViews can find its children now; onMeasure later
		// moves it into the menu pane.
		menuView = inflater.inflate(R.layout.activity_main_menu, null);
		bindViews();		
		screenWidth = DisplayUtils.getScreenWidth(context);
		menuWidthPx = DisplayUtils.dp2px(context, menuWidthDp);
		// With the 1080 px and 300 px example this gives 780, and openThreshold becomes 390.
		closedScrollX = (int)(screenWidth - menuWidthPx);
		openThreshold = closedScrollX/2;
		setHorizontalScrollBarEnabled(false);
		
		// Both receivers are field initialisers, which run before this constructor body, so they
		// already exist here.
		EventBus2.registerReceiver(userInfoReceiver);
		EventBus2.registerReceiver(contactsStatusReceiver, "event_user_info_contacts_import_status_changed");
	}
	
	private void bindViews() {
		avatarView = (ImageView) menuView.findViewById(R.id.iv_user_avatar);
		nameView = (TextView) menuView.findViewById(R.id.tv_user_name);
		avatarView.setOnClickListener(this);
		menuListView = (ListView) menuView.findViewById(R.id.lv_menu);
	}

	/**
	 * 绑定菜单项
	 */
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs on every measure until onLayout marks init complete, so each pass re-sizes the
		// panes, re-adds the menu view and sets a new adapter and click listener. An adapter or
		// listener passed to setMenuLvAdapter or setMenuLvItemClickListener before then is
		// replaced.
		if(initState == INIT_UNDERWAY) {
			// Expects the scroll child to be a ViewGroup whose first child is the menu pane and
			// whose second is the content pane; any other layout fails here with a cast or null
			// error.
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			menuContainer = (ViewGroup) wrapper.getChildAt(0);
			contentContainer = (ViewGroup) wrapper.getChildAt(1);
			// A menu pane of closedScrollX plus content of screenWidth makes the scroll range
			// exactly closedScrollX when this view spans the screen, so scrollX 0 is open and
			// closedScrollX is closed.
			menuContainer.getLayoutParams().width = closedScrollX;
			contentContainer.getLayoutParams().width = screenWidth;
			// Clearing first drops any copy of menuView left from an earlier pass. Adding a view
			// that still has a parent would throw.
			menuContainer.removeAllViews();
			menuContainer.addView(menuView);
			Resources resources = menuContainer.getResources();
			// Items are only built when there is no current entry id. Otherwise menuItems keeps
			// its earlier value, which is null at first, and MenuAdapter then reports zero rows.
			if (TextUtils.isEmpty(EntryManager.getInstance().getCurrentEntryId())) {
				menuItems = new SlidingMenuItem[]{
						new SlidingMenuItem(R.string.audio_list, R.drawable.side_record_on),
						new SlidingMenuItem(R.string.remind_title, R.drawable.side_ico_msg_on),
						new SlidingMenuItem(R.string.statistics_title, R.drawable.side_ico_stat_on),
						new SlidingMenuItem(R.string.my_reflection_title, R.drawable.side_nav_achieve_on),
						new SlidingMenuItem(R.string.setting_title, R.drawable.side_ico_setting_on),
				};
			}
            menuAdapter = new MenuAdapter();
            menuListView.setAdapter(menuAdapter);
            menuItemClickListener = new SlidingMenuItemClickListener(this);
            menuListView.setOnItemClickListener(menuItemClickListener);
		}
		
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
    /**
     * The adapter is applied at once because bindViews sets the list during construction, but it
     * only survives if set after the first changed layout.
     */
    public void setMenuLvAdapter(BaseAdapter adapter) {
        this.menuAdapter = adapter;
        if (this.menuListView != null) {
        	this.menuListView.setAdapter(this.menuAdapter);
        }
    }
	
    public void setMenuLvItemClickListener(AdapterView.OnItemClickListener listener) {
        this.menuItemClickListener = listener;
        if (this.menuListView != null) {
            this.menuListView.setOnItemClickListener(this.menuItemClickListener);
        }
    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only a layout that changed size or position ends the init phase.
		if (changed) {
			initState = INIT_COMPLETE;
		}
	}

	/**
	 * True only while the latest event seen by onTouchEvent was a move; onScrollChanged uses it to
	 * tell finger drags apart from other scroll changes.
	 */
	boolean scrolling;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = true;
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			scrolling = true;
		}else{
			scrolling = false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Measures how much of the menu is revealed. With closedScrollX 780, getScrollX 300
			// gives 480, which is above 390, so the menu opens; getScrollX 500 gives 280, so it
			// closes.
			int scrollX = closedScrollX - getScrollX();
			Log.i("MAIN_SLIDING_MENU", "scrollX = " + scrollX);
			if (scrollX > openThreshold){
				openMenu();
			} else {
				// On a close, the event counts as handled only if the menu had been open before.
				if (menuOpen) {
					keepOpen = true;
				} else {
					keepOpen = false;
				}
				closeMenu();
				handled = keepOpen;
			}
			break;
		
		default:
			// Downs and moves go to HorizontalScrollView, which performs the actual drag
			// scrolling.
			handled = super.onTouchEvent(ev);
			break;
		}
		return handled;
	}

	public void toggleMenu() {
		Log.i("MAIN_SLIDING_MENU", "toggleMenu menuOpen = " + menuOpen);
		if (menuOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == avatarView){
			UserInfoActivity.launch(context, userInfo);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean b = false;
		// The gesture listener alone decides interception; the super result is only logged.
		b = gestureDetector.onTouchEvent(ev);
		Log.i("MAIN_SLIDING_MENU", "super.onInterceptTouchEvent(ev) = " + super.onInterceptTouchEvent(ev) + "  onInterceptTouchEvent b = " + b);
		return b;
	}

	/**
	 * Decides which touches this view takes from its children: taps on the content strip while the
	 * menu is open, and horizontal drags that either open from the left edge or close an open
	 * menu.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Log.i("MAIN_SLIDING_MENU", "onSingleTapConfirmed");
			boolean handled = false;
			if (menuOpen) {
				// While the menu is open the content pane starts at x = closedScrollX within this
				// view, so a tap at or to the right of it lands on the visible content strip.
				if (e.getX() >= closedScrollX) {
					closeMenu();
					handled = true;
				}else{
					handled = super.onSingleTapConfirmed(e);
				}
			} else {
				handled = super.onSingleTapConfirmed(e);
			}
			return handled;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i("MAIN_SLIDING_MENU", "onFling");
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			Log.i("MAIN_SLIDING_MENU", "onDown");
			// Saved for the left-edge test in onScroll.
			touchDownX = e.getX();
			return super.onDown(e);
		}

		@Override
		public void onShowPress(MotionEvent e) {
			Log.i("MAIN_SLIDING_MENU", "onShowPress");
			super.onShowPress(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			Log.i("MAIN_SLIDING_MENU", "onScroll distanceX = " + distanceX + " distanceY = " + distanceY);
			boolean handled = false;
			// distanceX is the previous x minus the current x, so a negative value means the
			// finger moved right, toward opening. While the menu is closed, moves under 20 px per
			// event are left to the children.
			if (menuOpen || !(Math.abs(distanceX) < 20)) {
				if(distanceX < 0){
					// opening is only taken over when the touch began near the left edge
					if(pendingState == 0
					   && !userDragging
               		   && touchDownX <= screenWidth/5){
						// With a 1080 px screen the touch must have begun at x of 216 or less.
						handled = true;
					}
				}else if(menuOpen) {
					// Leftward drags on an open menu are always taken, so the content cannot
					// scroll underneath it.
					handled = true;
				}
			}
			return handled;
		}
	}

	/**
	 * menuOpen changes immediately while smoothScrollTo animates, so isMenuOpen reports the target
	 * state.
	 */
	public void closeMenu() {
		smoothScrollTo(closedScrollX, 0);
		menuOpen = false;
	}

	/**
	 * Jumps with scrollTo and no animation; onScrollChanged uses it to pin the closed position.
	 */
	public void closeMenuForce() {
		scrollTo(closedScrollX, 0);
		menuOpen = false;
	}

	public void openMenu() {
		smoothScrollTo(0, 0);
		menuOpen = true;
	}
	
	public boolean isMenuOpen(){
		return menuOpen;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// While closed, a change that starts at the closed offset and is not a finger move is
		// undone at once, and the parallax update is skipped.
		if(!menuOpen && oldl == closedScrollX && !scrolling){
			closeMenuForce();
		}else{
			super.onScrollChanged(l, t, oldl, oldt);
			// scale runs from 0 when fully open to 1 when closed. The menu pane shifts right by
			// 0.6 of the offset, so it moves slower than the content: l 390 of 780 gives 0.5 and a
			// 234 px shift.
			float scale = l * 1.0f / closedScrollX;
			float leftScale = 1 - 0.3f * scale;
			float rightScale = 0.8f + scale * 0.2f;
			
			ViewHelper.setTranslationX(menuContainer, closedScrollX * scale * 0.6f);
			ViewHelper.setPivotX(contentContainer, 0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus2.unregisterReceiver(userInfoReceiver);
		EventBus2.unregisterReceiver(contactsStatusReceiver);
	}

	/**
	 * Created during field initialisation, before init registers them. Each one is given this
	 * view.
	 */
	private BusEventListener userInfoReceiver = new SlidingMenuEventListener(this);
	private BusEventListener contactsStatusReceiver = new ContactsImportListener(this);

	/**
	 * A null model is ignored and the previous user is kept; the stored model is what the avatar
	 * click passes on.
	 */
	public void showUserInfo(PersonalInfoModel personalInfoModel) {
		if(personalInfoModel != null){
			this.userInfo = personalInfoModel;
			if(avatarView != null){
				ImageLoaderManager.getInstance(context).displayAvatar(userInfo.getAvatar(), avatarView, 80);
			}
			if(nameView != null){
				nameView.setText(userInfo.getName());
				String gender = userInfo.getGender();
				if (!TextUtils.isEmpty(gender)){
					Drawable drawable;
					// Only the exact value "FEMALE" picks the female icon, and any other non-empty
					// value picks the male one. An empty gender leaves whatever icon was set
					// before.
					if(gender.equals("FEMALE")){
						drawable = getResources().getDrawable(R.drawable.ic_gener_female);
					}else{
						drawable = getResources().getDrawable(R.drawable.ic_gener_male);
					}
					// setCompoundDrawables draws with the drawable's own bounds, so they must be
					// set first or the icon draws at zero size.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					nameView.setCompoundDrawables(null, null, drawable, null);
				}
			}
		}
	}
	
	private float touchDownX = -1;
	
	/**
	 * String and drawable resource ids for one row; getView also uses titleRes to recognise the
	 * settings row.
	 */
	class SlidingMenuItem{

		int titleRes;
		int iconRes;
		public SlidingMenuItem(int titleRes,int iconRes){
			this.titleRes = titleRes;
			this.iconRes = iconRes;
		}
	}
	
	class MenuAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return menuItems == null?0:menuItems.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows are reused through the ViewHolder tag, so every branch below must
			// reset the reminder visibility.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.menu_item_view, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.lv_item);
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
				holder.reminderView = convertView.findViewById(R.id.reminder);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SlidingMenuItem menuItem = menuItems[position];
			holder.titleView.setText(getResources().getString(menuItem.titleRes));
			holder.iconView.setImageResource(menuItem.iconRes);
			// Only the settings row can show the reminder, and only when stored personal info
			// exists with a contacts import status of 0 or -1. The database is read each time this
			// row is bound.
			if (menuItem.titleRes == R.string.setting_title) {
				PersonalInfoModel personalInfoModel = PersonalInfoRepository.getDataFromDB(context);
				if(personalInfoModel != null
						&& (personalInfoModel.getContactsImportStatus() == 0 || personalInfoModel.getContactsImportStatus() == -1)){
					holder.reminderView.setVisibility(View.VISIBLE);
				}else{
					holder.reminderView.setVisibility(View.GONE);
				}
			} else {
				holder.reminderView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	class ViewHolder {
		private TextView titleView;
		private ImageView iconView;
		private View reminderView;
	}

	/**
	 * Read by onScroll: a drag toward opening is intercepted only while userDragging is false and
	 * pendingState is 0.
	 */
	boolean userDragging = false;
	int pendingState = 0;
}
