/*
 * A row that inflates the recent-event layout and fills it from an EventModel in binaData. The
 * theme string sets the title and, through TagUtil, chooses either one theme icon from
 * EventResourceMapper or a shared multi-theme icon. Contact persons are checked against
 * ContactCache. Cached entries replace the list entries and form a comma-joined name list, while
 * uncached ones are removed from the list and ContactCache is asked to update the event. The
 * address and time rows appear only when the event has those values.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.event.EventResourceMapper;
import com.nd.rmpersonal.ui.home.ContactCache;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentEventView extends LinearLayout {
    private Context context;
    private View rootView;
    private EventModel event;
    /**
     * Holder of child views, filled once in initViews and reused by every binaData call.
     */
    EventViewHolder holder;

    public RecentEventView(Context context) {
        super(context);
        initViews();
    }

    public RecentEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        context = this.getContext();
        holder = new EventViewHolder();
        // With this view as root, the layout's children are attached to this view, and rootView
        // refers to this view.
        rootView = View.inflate(context, R.layout.recent_event_item, this);
        holder.mIvAvatar = (ImageView) rootView.findViewById(R.id.img_logo);
        holder.mTvEventTheme = (TextView) rootView.findViewById(R.id.text_event_theme);
        holder.mTvPersions = (TextView) rootView.findViewById(R.id.text_event_person);
        holder.mTvTime = (TextView) rootView.findViewById(R.id.text_event_time);
        holder.mTvLocation = (TextView) rootView.findViewById(R.id.text_event_location);
        holder.mIvLocation = (ImageView) rootView.findViewById(R.id.iv_location);
        holder.mIvClock = (ImageView) rootView.findViewById(R.id.iv_clock);
        holder.mIvPerson = (ImageView) rootView.findViewById(R.id.iv_person);
    }

    /**
     * Writes back into the list returned by getContactPersons: cached contacts replace entries and
     * uncached ones are removed.
     */
    public void binaData(EventModel event) {
        this.event = event;
        if (this.event.getEventTheme() != null && this.event.getEventTheme() != null) {
        	String eventTheme = this.event.getEventTheme();
        	// An empty theme leaves the title text unchanged but still goes through the icon
        	// choice below.
        	if (!TextUtils.isEmpty(eventTheme)) {
        		holder.mTvEventTheme.setText(eventTheme);
        	}
        	String[] theme = TagUtil.tagStrToArray(eventTheme);
        	// Exactly one tag picks that theme's own icon. A null array, no tags or several tags
        	// use event_theme_multi.
        	if (theme != null && theme.length == 1) {
        		String theme0 = theme[0];
        		holder.mIvAvatar.setBackgroundResource(EventResourceMapper.getEventThemeResource(theme0, true));
        	} else {
        		holder.mIvAvatar.setBackgroundResource(R.drawable.event_theme_multi);
        	}
        }
        if (!TextUtils.isEmpty(this.event.getEventAddress())) {
        	holder.mIvLocation.setVisibility(View.VISIBLE);
        	holder.mTvLocation.setVisibility(View.VISIBLE);
        	holder.mTvLocation.setText(this.event.getEventAddress());
        } else {
        	holder.mIvLocation.setVisibility(View.GONE);
        	holder.mTvLocation.setVisibility(View.GONE);
        }
        // A null list hides the person row. An empty list shows the row with empty text.
        if ( this.event.getContactPersons()!=null) {
        	holder.mIvPerson.setVisibility(View.VISIBLE);
        	holder.mTvPersions.setVisibility(View.VISIBLE);
        	StringBuilder sb = new StringBuilder();
        	List<BasicInfoModel> persons = this.event.getContactPersons();
            List<BasicInfoModel> contactArray = new ArrayList<BasicInfoModel>();
            String personsText = "";
            if ( persons!=null && persons.size() > 0) {
            	for (int i = 0; i < persons.size(); i++) {
					
				
            		BasicInfoModel contact = persons.get(i);
            		
            		// Null contacts and contacts without a name are skipped: they are neither
            		// replaced nor removed, and they add no name.
            		if (contact==null || TextUtils.isEmpty(contact.getName())) {
            			continue;
            		}
            		if (TextUtils.isEmpty(contact.getName())) {
            			continue;
            		}
            		// Each remaining contact is looked up by id. A cached copy replaces the list
            		// entry and adds its name and a comma, so cached names A and B build "A,B,"
            		// before trimming.
            		BasicInfoModel bc = ContactCache.getInstance().getBasicInfoModelById(contact.getId());
            		if (bc==null) {
            			// Uncached contacts are only collected here and removed after the loop,
            			// because removing inside this indexed loop would shift the later indexes.
            			contactArray.add(contact);
            		} else {
            			persons.set(i, bc);
            			sb.append(bc.getName()).append(",");
            		}
				}
            	
            	boolean update = false;
            	if (contactArray != null && contactArray.size() > 0) {
            		for (BasicInfoModel contact : contactArray) {
            			// remove(Object) drops the first element equal to each collected contact.
            			persons.remove(contact);
            		}
            		update = true;
            	}
            	
            	// The cache is asked to update the event only when at least one contact was
            	// removed.
            	if (update) {
            		ContactCache.getInstance().updateEventContactInfo(this.event);
            	}
            	
            	// Drops the trailing comma, so "A,B," becomes "A,B" and "X," becomes "X". With no
            	// cached names the builder stays empty and the text stays empty.
            	if (sb.length()>1) {
            		sb.deleteCharAt(sb.length()-1);
            		personsText = sb.toString();
            	}
            	
            }
            holder.mTvPersions.setText(personsText);
        } else {
        	holder.mIvPerson.setVisibility(View.GONE);
        	holder.mTvPersions.setVisibility(View.GONE);
        }
        // 显示时间
        if (this.event.getEventTime() != -1) {
        	// Reached when the time is not -1. The clock icon and the formatted date and time are
        	// shown; an event time of -1 hides both.
        	holder.mIvClock.setVisibility(View.VISIBLE);
        	holder.mTvTime.setVisibility(View.VISIBLE);
        	holder.mTvTime.setText(DateUtils.formatDateForYearMonthDayHourMin(this.event.getEventTime()));
        } else {
        	holder.mIvClock.setVisibility(View.GONE);
        	holder.mTvTime.setVisibility(View.GONE);
        }
        
    }
    
    public void displayAvatar(EventModel event) {
        BasicInfoModel person = null;
        String contactsPhoto = null;
        if (event.getContactPersons() != null) {
        	List<BasicInfoModel> contactPersons = event.getContactPersons();
            if (contactPersons != null && contactPersons.size() > 0) {
                person = contactPersons.get(0);
            }

            if (person != null) {
                BasicInfoModel bc = ContactCache.getInstance().getBasicInfoModelById(person.getId());

                if (bc != null) {
                    contactsPhoto = bc.getPortrait();
                }
           }
        }
    }

    class EventViewHolder {
        public ImageView mIvAvatar;
        public TextView mTvEventTheme;
        public TextView mTvPersions;
        public TextView mTvTime;
        public TextView mTvLocation;
        public ImageView mIvLocation;
        public ImageView mIvClock;
        public ImageView mIvPerson;
    }
}
