package com.nd.rmpersonal.ui.event.widget.detail;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.dao.model.MeetingContentModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventDetailViewFactory {

    public static final int DETAIL = 0;

    public static final int TODO = 1;

    public static final int CONTACTS = 2;

    /**
     * Package-visible so ContactItemClickListener can launch screens and fetch strings and
     * services with it.
     */
    Context context;

    public EventDetailViewFactory(Context context) {
        this.context = context;
    }

    private boolean isValidViewType(int type) {
        return type == DETAIL || type == TODO || type == CONTACTS;
    }

    public View build(EventModel eventModel, int type) {
        View view = null;
        if (context != null) {
            if (!isValidViewType(type)) {
                type = DETAIL;
            }
            switch (type) {
            case DETAIL:
                view = buildDetailView(eventModel);
                break;
            case TODO:
                view = buildToDoView(eventModel);
                break;
            case CONTACTS:
                view = buildContactsView(eventModel);
                break;
            }
        }
        return view;
    }

    private View buildDetailView(EventModel eventModel) {
        EventDetailContentView eventContentView = new EventDetailContentView(context);
        String formatDate = DateUtils.formatDate(eventModel.getEventTime());
        String eventTheme = eventModel.getEventTheme();

        eventContentView.setIconTag(eventTheme);
        eventContentView.setTime(formatDate);
        eventContentView.setTheme(eventTheme);
        MeetingContentModel meetingContent = eventModel.getMeetingContent();
        // Location and body text are only filled when meeting content exists, yet the location
        // itself is read from the event, not from the meeting content.
        if (meetingContent != null) {
            eventContentView.setLocation(eventModel.getEventAddress());
            eventContentView.setEventContent(meetingContent.getContent());
        }

        eventContentView.setGridPhotos(eventModel.getImages());
        // 创建录音
        eventContentView.setAudioGrid(eventModel.getId());
        return eventContentView;
    }

    private View buildToDoView(EventModel eventModel) {
        LinearLayout container = null;
        if (eventModel != null && !TextUtils.isEmpty(eventModel.getId())) {

            // To-dos are fetched by event id from the shared to-do service, which is why a missing
            // id returns null without a query.
            List<ToDoModel> todoModels = ContactServiceCache.getTodoService().getEventToDoModels(eventModel.getId());

            if (todoModels != null && !todoModels.isEmpty()) {
                container = new LinearLayout(context);
                container.setOrientation(LinearLayout.VERTICAL);
                // One LayoutParams object, with a 10 dp bottom gap, is shared by every row added
                // below.
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemLayoutParams.setMargins(0, 0, 0, (int) DisplayUtils.dp2px(context, 10));

                for (ToDoModel todoModel : todoModels) {
                    View todoView = buildToDoItemView(todoModel);
                    if (todoView != null) {
                        container.addView(todoView, itemLayoutParams);
                    }
                }
            }
        }
        return container;
    }

    /**
     * Returns null for a null model, so the loop above skips it. The time is formatted with a
     * fixed pattern, and TagUtil styles the head view from the to-do's status.
     */
    private View buildToDoItemView(ToDoModel todoModel) {
        View todoView = null;
        if (todoModel != null) {
            EventTodoView eventTodoView = new EventTodoView(context);
            String time = DateUtils.formatDate(todoModel.getToDoTime(), "yyyy年 MM月dd日 HH:mm");
            eventTodoView.setTime(time);
            eventTodoView.setTodoContent(todoModel.getContent());
            TagUtil.setTodoStatusHeadView(todoModel, eventTodoView.getEventHead(), context);
            todoView = eventTodoView;
        }
        return todoView;
    }

    private View buildContactsView(EventModel eventModel) {
        HorizontalContactsView contactsView = null;
        // No row is built when the event lists no contacts. Each listed contact is then re-read
        // from ContactDao by id, and ids for which the DAO returns null are dropped, so the row
        // shows the stored records and can still end up empty.
        if (eventModel != null && eventModel.getContactPersons() != null && !eventModel.getContactPersons().isEmpty()) {
            contactsView = new HorizontalContactsView(context);
            LinearLayout.LayoutParams underLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contactsView.setLayoutParams(underLayoutParams);

            ContactDao contactService = (ContactDao) ServiceFactory.getService(context.getApplicationContext(), ServiceFactory.SERVICE_CONTACT);
            List<BasicInfoModel> canShowContacts = new ArrayList<>();
            List<BasicInfoModel> contactModelList = eventModel.getContactPersons();
            for (BasicInfoModel eventContact : contactModelList) {
                BasicInfoModel basicInfoModel = contactService.getBasicInfoModel(eventContact.getId());
                if (basicInfoModel != null) {
                    canShowContacts.add(basicInfoModel);
                }
            }
            contactsView.loadContacts(canShowContacts);
            // The listener gets this factory and the same DAO and view, so a tap on a contact that
            // is no longer stored can remove it and refresh this very row.
            contactsView.setItemClickListener(new ContactItemClickListener(this, contactService, eventModel, contactsView));
        }

        return contactsView;
    }

    /**
     * Returns null for a null or empty list. Otherwise it stacks one EventGiftView per non-null
     * gift vertically, each with a 10 dp bottom gap. contactMap maps contact ids to contacts for
     * the title and may be null.
     */
    public View createEventGiftView(List<GiftModel> giftList, ArrayMap<String, BasicInfoModel> contactMap) {
        LinearLayout container = null;
        if (giftList == null || giftList.isEmpty()) {
            container = null;
        } else {
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemLayoutParams.setMargins(0, 0, 0, (int) DisplayUtils.dp2px(context, 10));
            for (GiftModel giftModel : giftList) {
                View itemView = buildGiftItemView(giftModel, contactMap);
                if (itemView != null) {
                    container.addView(itemView, itemLayoutParams);
                }
            }
        }
        return container;
    }

    private View buildGiftItemView(GiftModel giftModel, ArrayMap<String, BasicInfoModel> contactMap) {
        EventGiftView itemView = null;
        if (giftModel == null) {
            itemView = null;
        } else {
            itemView = new EventGiftView(context);
            StringBuilder titleBuilder = new StringBuilder();
            String contactId = giftModel.getContactId();
            // The contact name is added only when the map is non-empty, the gift has a contact id
            // and that id is in the map. String.valueOf turns a null name into the text null.
            if (contactMap != null && contactMap.size() > 0 && !TextUtils.isEmpty(contactId)) {
                BasicInfoModel contactModel = contactMap.get(contactId);
                if (contactModel != null) {
                    // Each text piece is HTML-escaped before it goes between font tags, so a name
                    // such as A<B shows literally instead of breaking the markup that
                    // Html.fromHtml parses.
                    titleBuilder.append("<font color=#f8b22c>");
                    titleBuilder.append(TextUtils.htmlEncode(String.valueOf(contactModel.getName())));
                    titleBuilder.append("</font> ");
                }
            }
            String type = giftModel.getType();
            if (!TextUtils.isEmpty(type)) {
                // A separator is added only when an earlier part exists, so a gift with just a
                // name gets no leading gap.
                if (titleBuilder.length() > 0) {
                    titleBuilder.append("  ");
                }
                titleBuilder.append("<font color=#b1b1b1>");
                titleBuilder.append(TextUtils.htmlEncode(type));
                titleBuilder.append("</font> ");
            }
            String name = giftModel.getName();
            if (!TextUtils.isEmpty(name)) {
                if (titleBuilder.length() > 0) {
                    titleBuilder.append("  ");
                }
                titleBuilder.append("<font color=#f8b22c>");
                titleBuilder.append(TextUtils.htmlEncode(name));
                titleBuilder.append("</font> ");
            }
            itemView.setGiftTitle(Html.fromHtml(titleBuilder.toString()));
            // The builder is reused for the plain-text body, so it must be cleared after the title
            // is handed to Html.fromHtml.
            titleBuilder.setLength(0);
            // The body holds the themes joined by two spaces, then the price after two spaces,
            // then the remark on a new line, each separator only when text precedes it. For
            // example, themes [Tea, Art], price 99 and remark Wrapped give Tea  Art  99 with
            // Wrapped on the next line.
            if (giftModel.getGiftTheme() != null && !giftModel.getGiftTheme().isEmpty()) {
                Iterator<String> it = giftModel.getGiftTheme().iterator();
                while (it.hasNext()) {
                    titleBuilder.append(it.next());
                    if (it.hasNext()) {
                        titleBuilder.append("  ");
                    }
                }
            }
            String price = giftModel.getPrice();
            if (!TextUtils.isEmpty(price)) {
                if (titleBuilder.length() > 0) {
                    titleBuilder.append("  ");
                }
                titleBuilder.append(price);
            }
            String remake = giftModel.getRemark();
            if (!TextUtils.isEmpty(remake)) {
                if (titleBuilder.length() > 0) {
                    titleBuilder.append("\n");
                }
                titleBuilder.append(remake);
            }
            itemView.setGiftContent(titleBuilder.toString());
        }
        return itemView;
    }
}
