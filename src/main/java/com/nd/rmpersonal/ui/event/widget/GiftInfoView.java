/*
 * Form view for editing one gift: a contact spinner, name and remark fields, and three
 * single-choice tag groups for type, theme and price. bind fills the controls from a GiftModel, or
 * from a newly created model when no gift with an id is given, and stores that model as the view's
 * tag. assembleGiftModel later writes the form back into that same tagged object. Price tags
 * combine default and custom labels. When custom prices change, GiftPriceTagController posts an
 * event bus message, and other GiftInfoView instances that are attached to a window receive it
 * through GiftPriceEventReceiver and rebuild their price tags.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.label.GiftCustomLabelCache;
import com.nd.rmpersonal.dao.label.GiftDefaultLabelCache;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.TagUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftInfoView extends RelativeLayout {

    /**
     * Event bus action used both to post and to receive custom price changes; the message is the
     * id of the posting view's gift.
     */
    public static final String EVENT_GIFT_CUSTOM_PRICE_CHANGED = "event_gift_custom_price_changed";
    /**
     * 联系人
     */
    private GiftInfoContactView contactView;

    private EditText giftNameEdit;
    private EditText remarkEdit;

    /**
     * 礼物类型标签
     */
    private ExpandableTagGroup typeTagGroup;
    /**
     * 礼物主题标签
     */
    private ExpandableTagGroup themeTagGroup;
    /**
     * 礼物价格标签
     */
    private ExpandableTagGroup priceTagGroup;

    private StyledTagGroupAdapter<TagModel> typeTagHandler;
    private StyledTagGroupAdapter<TagModel> themeTagHandler;
    /**
     * Package-visible so GiftPriceTagController can reach it; it holds that same controller
     * object.
     */
    StyledTagGroupAdapter<TagModel> priceTagHandler;

    /**
     * Hidden section that ShowMoreClickListener makes visible, hiding the show-more text at the
     * same time.
     */
    ViewGroup moreLayout;
    private TextView showMoreText;

    private ImageView deleteImage;

    /**
     * Read by DeleteGiftClickListener, which does nothing while this is null.
     */
    GiftActionListener actionDelegate;
    /**
     * Filled lazily by getTagService; read it through that getter, not directly.
     */
    private TagDao tagService;

    /**
     * Created with the view, but it is only registered with the bus while the view is attached.
     */
    private BusEventListener eventReceiver = new GiftPriceEventReceiver(this);

    public GiftInfoView(Context context) {
        super(context);
        initViews(context);
    }

    public GiftInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GiftInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * All three constructors call this, so every child field is looked up before any bind call.
     */
    private void initViews(Context context) {
        View.inflate(context, R.layout.view_event_gift_info, this);
        contactView = (GiftInfoContactView) findViewById(R.id.spinner_contact);

        // 礼物名称
        giftNameEdit = (EditText) findViewById(R.id.edit_gift_name);
        // 备注
        remarkEdit = (EditText) findViewById(R.id.edit_gift_remark);

        // 类型
        typeTagGroup = (ExpandableTagGroup) findViewById(R.id.tags_gift_type);
        // setHideCustom is applied only to type and theme; the price group leaves it unset, and
        // custom price submissions go through GiftPriceTagController.onCustomSubmitCheck.
        typeTagGroup.setHideCustom(true);
        // 主题
        themeTagGroup = (ExpandableTagGroup) findViewById(R.id.tags_gift_theme);
        themeTagGroup.setHideCustom(true);
        // 价格
        priceTagGroup = (ExpandableTagGroup) findViewById(R.id.tags_gift_price);

        typeTagHandler = new StyledTagGroupAdapter<>(typeTagGroup);
        typeTagHandler.setSingleSelectionMode(true);
        typeTagHandler.setTagGroupTitle("\u793c\u7269\u7c7b\u578b");

        themeTagHandler = new StyledTagGroupAdapter<>(themeTagGroup);
        themeTagHandler.setSingleSelectionMode(true);
        themeTagHandler.setTagGroupTitle("\u793c\u7269\u4e3b\u9898");

        // The price handler is the subclass that reaches TagDao and posts change events;
        // long-click deletion is turned on only for this group.
        priceTagHandler = new GiftPriceTagController(this, priceTagGroup);
        priceTagHandler.setSingleSelectionMode(true);
        priceTagHandler.setLongClickDelete(true);
        priceTagHandler.setTagGroupTitle("\u793c\u7269\u4ef7\u683c");

        moreLayout = (ViewGroup) findViewById(R.id.layout_more);
        showMoreText = (TextView) findViewById(R.id.text_show_more);
        showMoreText.setOnClickListener(new ShowMoreClickListener(this));

        deleteImage = (ImageView) findViewById(R.id.img_del);
        deleteImage.setOnClickListener(new DeleteGiftClickListener(this));

    }

    /**
     * Gets the label DAO from ServiceFactory on first use and caches it, so later calls return the
     * same instance.
     */
    final TagDao getTagService() {
        if (tagService == null) {
            tagService = (TagDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_LABEL);
        }
        return tagService;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means only views currently in a window
        // refresh on price change events.
        EventBus2.registerReceiver(eventReceiver, EVENT_GIFT_CUSTOM_PRICE_CHANGED);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.unregisterReceiver(eventReceiver);
    }

    /**
     * Rebuilds the price group from the default labels, sorted by sequence, followed by TagDao's
     * custom labels, and keeps the current check and expanded state. It returns at once when model
     * or the handler is null; otherwise model is not read.
     */
    void refreshPriceTags(GiftModel model) {
        if (model==null || priceTagHandler==null) {
            return;
        }
        // Captured before rebinding so the group can be expanded again after sortContent if it was
        // open.
        boolean priceExpend = priceTagHandler.isExpand();
        // 选中的礼物价格
        String selectedPrice = priceTagHandler.getCheckedTags().size() > 0 ? priceTagHandler.getCheckedTags().get(0) : "";
        String category = "\u793c\u7269\u4ef7\u683c";
        List<TagModel> tagModelList = new ArrayList<>();
        // 默认标签
        List<TagModel> defaultTagModels = GiftDefaultLabelCache.getInstance().get(category);
        // The default list is sorted by sequence before it is copied, so defaults come first in
        // that order and custom labels follow.
        TagUtil.sortTagModelsBySequence(defaultTagModels, false);
        tagModelList.addAll(defaultTagModels);
        // 自定义标签
        tagModelList.addAll(getTagService().getCustomLabels(category));
        priceTagHandler.bindTagsWithString(tagModelList, selectedPrice);
        priceTagHandler.sortContent();
        if (priceExpend) {
            priceTagHandler.expandTagGroup();
        }
    }

    /**
     * Binds with no gift, so the form starts empty and is tagged with a new model.
     */
    public void bind(List<BasicInfoModel> relatedInfos) {
        bind(relatedInfos, null);
    }

    /**
     * Resets every control from gift, treating a null gift or one with an empty id as new. For
     * example, bind(infos, null) passes an empty contact id, blank texts and no selected tags, and
     * tags the view with GiftModel.createGiftModelWithID() with its giving time set to now.
     */
    public void bind(List<BasicInfoModel> relatedInfos, GiftModel gift) {
        contactView.setup(relatedInfos, gift != null ? gift.getContactId() : "");


        // 类型
        String selectedType = "";
        // 名称
        String giftName = "";
        // 主题
        String selectedTheme = "";
        // 价格
        String selectedPrice = "";
        // 备注
        String remarks = "";
        // 赠送时间，默认为当前系统日期
        long time = System.currentTimeMillis();

        if (gift != null && !TextUtils.isEmpty(gift.getId())) {
            selectedType = gift.getType();
            giftName = gift.getName();
            // Only the first theme is preselected because the theme group is in single-selection
            // mode.
            selectedTheme = gift.getGiftTheme().size() > 0 ? gift.getGiftTheme().get(0) : "";
            selectedPrice = gift.getPrice();
            // This changes the caller's gift: a stored giving time of 0 is replaced by the current
            // time.
            if (gift.getGivingTime() == 0) {
                gift.setGivingTime(time);
            }
            remarks = gift.getRemark();
            // Tags the caller's own object, so assembleGiftModel edits and returns that same
            // instance.
            setTag(gift);
        } else {
            GiftModel tempGift = GiftModel.createGiftModelWithID();
            tempGift.setGivingTime(time);
            setTag(tempGift);
        }
        giftNameEdit.setText(giftName);
        remarkEdit.setText(remarks);

        GiftDefaultLabelCache defaultLabelCache = GiftDefaultLabelCache.getInstance();

        // 类型标签
        List<TagModel> tagModelList = defaultLabelCache.get("\u793c\u7269\u7c7b\u578b");
        typeTagHandler.bindTagsWithString(tagModelList, selectedType);
        typeTagHandler.sortContent();
        // 主题标签
        tagModelList = defaultLabelCache.get("\u793c\u7269\u4e3b\u9898");
        themeTagHandler.bindTagsWithString(tagModelList, selectedTheme);
        themeTagHandler.sortContent();

        // 价格标签，需要从默认缓存及自定义缓存两处获取
        List<TagModel> defaultPriceTagModels = defaultLabelCache.get("\u793c\u7269\u4ef7\u683c");
        List<TagModel> customPriceTagModels = GiftCustomLabelCache.getInstance().get("\u793c\u7269\u4ef7\u683c");
        // A new list is used for the concatenation so neither cache list is appended to; unlike
        // refreshPriceTags, the defaults are not sorted by sequence first.
        List<TagModel> mixedPriceTagModels = new ArrayList<>();
        mixedPriceTagModels.addAll(defaultPriceTagModels);
        mixedPriceTagModels.addAll(customPriceTagModels);
        priceTagHandler.bindTagsWithString(mixedPriceTagModels, selectedPrice);
        priceTagHandler.sortContent();
    }

    /**
     * 组装并获取选中的礼物信息
     */
    public GiftModel assembleGiftModel() {
        // Writes the form into the GiftModel that bind stored as the tag and returns it. It
        // returns null with no changes when the tag is not a GiftModel or the name is blank.
        // Example: name "Book", no contact and no checked price give contactId "", price "" and
        // name "Book".
        Object giftModelObj = getTag();
        if (giftModelObj == null || !(giftModelObj instanceof GiftModel)) {
            return null;
        }
        GiftModel gift = (GiftModel) giftModelObj;
        BasicInfoModel infoModel = contactView.getSelectedContact();
        // A missing contact, or one with an empty id, becomes an empty contact id.
        String contactId = infoModel != null && !TextUtils.isEmpty(infoModel.getId()) ? infoModel.getId() : "";
        // 礼物名称，必填
        String name = StringUtils.handleString(giftNameEdit.getText().toString());
        // The name is the only required field. If it is blank after StringUtils.handleString,
        // nothing is written to the model.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // 备注
        String remark = StringUtils.handleString(remarkEdit.getText().toString());
        // 选中类型
        String selectedType = typeTagHandler.getCheckedTags().size() > 0 ? typeTagHandler.getCheckedTags().get(0) : "";
        // 选中主题
        ArrayList<String> theme = themeTagHandler.getCheckedTags();
        // 选中价格
        String selectedPrice = priceTagHandler.getCheckedTags().size() > 0 ? priceTagHandler.getCheckedTags().get(0) : "";

        // The setters run only after the name check has passed, so a call that returns null leaves
        // the tagged model untouched.
        gift.setContactId(contactId);
        gift.setType(selectedType);
        gift.setName(name);
        gift.setGiftTheme(theme);
        gift.setPrice(selectedPrice);
        gift.setRemark(remark);
        return gift;
    }

    /**
     * Only one delegate is kept; a later call replaces it, and passing null turns delete callbacks
     * off.
     */
    public void setActionDelegate(GiftActionListener actionListener) {
        this.actionDelegate = actionListener;
    }

    /**
     * Implemented by the host to remove a gift when its delete image is clicked; it receives this
     * view and its tagged model.
     */
    public interface GiftActionListener {
        void onGiftDelete(GiftInfoView giftView, GiftModel gift);
    }
}
