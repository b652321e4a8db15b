/*
 * A contact list row that inflates its own layout and hands both clicks and long clicks to a
 * pluggable Presenter, which fills the row from data. Taps on the whole row and on the alarm icon
 * reach onClick, which calls the presenter's onViewClick; a long click becomes onViewEvent with
 * event type 2. Two nested presenters bind either a plain BasicInfoModel or a StatusItemModel that
 * wraps one, and route those events to overridable onItemClick and onItemLongClick hooks that do
 * nothing by default. Until setPresenter is called, clicks are ignored and long clicks report
 * unhandled.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmImportanceEnum;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.PresentableView;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;
import com.nd.rmpersonal.ui.home.ContactCache;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

public class ContactItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, PresentableView<Presenter<?, ContactItemView>> {
    private View rootView;
    private ImageView importanceIv;
    private ImageView iconIv;
    private TextView iconTv;
    private ImageView selectIv;
    private ImageView ivAlarm;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView locationTv;
    private View dotView;

    /**
     * Null until setPresenter runs; while null, onClick does nothing and onLongClick returns
     * false, so the system treats the long click as unhandled.
     */
    private Presenter<?, ContactItemView> presenter;

    public ContactItemView(Context context) {
        super(context);
        initViews(context);
    }

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ContactItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ContactItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Shared by all four constructors. Inflating with attachToRoot true adds the layout's children
     * under this LinearLayout and returns this view, so rootView is this view and findViewById
     * searches those children.
     */
    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_contact_view, this, true);
        importanceIv = (ImageView) rootView.findViewById(R.id.icon_important);
        iconIv = (ImageView) rootView.findViewById(R.id.icon_iv);
        iconTv = (TextView) rootView.findViewById(R.id.icon_tv);
        selectIv = (ImageView) rootView.findViewById(R.id.select_iv);
        ivAlarm = (ImageView) rootView.findViewById(R.id.iv_alarm);
        nameTv = (TextView) rootView.findViewById(R.id.name_tv);
        phoneTv = (TextView) rootView.findViewById(R.id.phone_tv);
        locationTv = (TextView) rootView.findViewById(R.id.location_tv);
        dotView = rootView.findViewById(R.id.dotView);
        // The alarm icon gets its own listener so a tap on it reaches onClick with the icon as v,
        // which lets a presenter tell it apart from a tap on the row itself.
        ivAlarm.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * The getters expose child views to code outside this class; the nested presenters read the
     * fields directly instead.
     */
    public ImageView getImportanceIv() {
        return importanceIv;
    }

    public ImageView getIconIv() {
        return iconIv;
    }

    public ImageView getIvAlarm() {
        return ivAlarm;
    }

    public TextView getNameTv() {
        return nameTv;
    }

    public TextView getPhoneTv() {
        return phoneTv;
    }

    public TextView getIconTv() {
        return iconTv;
    }

    public ImageView getSelectIv() {
        return selectIv;
    }

    public TextView getLocationTv() {
        return locationTv;
    }
    
    public void showDotView(){
        dotView.setVisibility(View.VISIBLE);
    }
    
    /**
     * INVISIBLE rather than GONE keeps the dot's space reserved, so the row layout does not shift
     * when the dot is toggled.
     */
    public void hideDotView(){
        dotView.setVisibility(View.INVISIBLE);;
    }

    @Override
    public void onClick(View v) {
        if (presenter != null) {
            presenter.onViewClick(this, v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // event type 2 marks a long click
        return presenter != null && presenter.onViewEvent(2, this, v);
    }

    @Override
    public void setPresenter(Presenter<?, ContactItemView> presenter) {
        this.presenter = presenter;
    }

    /**
     * Binds a plain BasicInfoModel. Because that model carries no per-item selection, select mode
     * here can only draw a checked box.
     */
    public static class BasicInfoPresenter extends Presenter<BasicInfoModel, ContactItemView> {
        /**
         * Created lazily on the first non-null bind from the application context, then reused for
         * every later row.
         */
        private ImageLoaderManager imageLoader;
        private boolean showAlarm;
        private boolean selectMode = false;
        private boolean showImportance = true;

        @Override
        public void onViewClick(ContactItemView view, View viewClick) {
            super.onViewClick(view, viewClick);
            onItemClick(getData(view), viewClick);
        }

        @Override
        public boolean onViewEvent(int eventType, ContactItemView view, View viewClick) {
            // Only event type 2, the long click sent by ContactItemView, goes to onItemLongClick;
            // every other type falls back to the base presenter.
            return (eventType == 2) ? onItemLongClick(getData(view), viewClick) :
                    super.onViewEvent(eventType, view, viewClick);
        }

        @Override
        public void bindData(ContactItemView view, BasicInfoModel basicInfo) {
            super.bindData(view, basicInfo);
            if (basicInfo != null) {
                if (imageLoader == null) {
                    imageLoader = ImageLoaderManager.getInstance(AppContextUtils.getContext());
                }

                String name = basicInfo.getName();
                // A contact with no portrait but a non-empty name gets a text avatar. Every other
                // case, including an empty name, uses the image view and the loader.
                if (TextUtils.isEmpty(basicInfo.getPortrait()) && !TextUtils.isEmpty(name)) {
                    view.iconIv.setVisibility(View.GONE);
                    view.iconTv.setVisibility(View.VISIBLE);
                    String tag = StringUtils.getContactSubString(name, 0, 2);//显示联系人的前两字
                    // The cast expects the text avatar's background to be a GradientDrawable from
                    // the layout. setColor recolors that drawable directly, so each bind sets the
                    // color again for the current name.
                    GradientDrawable drawable = (GradientDrawable) view.iconTv.getBackground();
                    drawable.setColor(ContactCache.getInstance().getColor(name));//根据name获取联系人颜色
                    view.iconTv.setText(tag);
                } else {
                    view.iconIv.setVisibility(View.VISIBLE);
                    view.iconTv.setVisibility(View.GONE);
                    // The default head image is set before displayAvatar, so the row shows that
                    // placeholder rather than the image from an earlier bind until the loader
                    // replaces it.
                    view.iconIv.setImageResource(R.drawable.home_head);
                    imageLoader.displayAvatar(basicInfo.getPortrait(), view.iconIv, 80);
                }
                view.nameTv.setText(basicInfo.getName());
                // The view named phoneTv is filled with the company, not a phone number.
                view.phoneTv.setText(basicInfo.getCompany());
                String workAddress = basicInfo.getWorkAddressDetail();
                // A non-empty address gets a leading slash, for example "Beijing" becomes
                // "/Beijing". An empty or null one clears the text, so a reused row shows no stale
                // address.
                if (!TextUtils.isEmpty(workAddress)) {
                    String workAddressTip = "/" + workAddress;
                    view.locationTv.setText(workAddressTip);
                } else {
                    view.locationTv.setText("");
                }
                bindSelectState(view);
                bindImportance(view, basicInfo);
            }
        }

        /**
         * In select mode the box is always shown checked; outside select mode it is GONE.
         */
        private void bindSelectState(final ContactItemView view) {
            if (selectMode) {
                view.selectIv.setVisibility(View.VISIBLE);
                view.selectIv.setImageResource(R.drawable.checkbox_checked);
            } else {
                view.selectIv.setVisibility(View.GONE);
            }
        }

        private void bindImportance(final ContactItemView view, final BasicInfoModel basicInfo) {
            // The marker is hidden when importance display is switched off or the model has no
            // importance string.
            if (!showImportance || TextUtils.isEmpty(basicInfo.getImportance())) {
                view.importanceIv.setVisibility(View.GONE);
            } else {
                // Integer.parseInt throws NumberFormatException when the importance string is not
                // a plain integer.
                int importance = Integer.parseInt(basicInfo.getImportance());
                AlarmImportanceEnum alarmImportance = AlarmImportanceEnum.getByType(importance);
                // Only the VERYMUCH level shows the marker, and the match is made by title. A null
                // from getByType hides the marker.
                if ((alarmImportance != null) && (AlarmImportanceEnum.VERYMUCH.title.equals(alarmImportance.title))) {
                    view.importanceIv.setVisibility(View.VISIBLE);
                } else {
                    view.importanceIv.setVisibility(View.GONE);
                }
            }
        }

        /**
         * These flags are read only during bindData, so a change takes effect on each row's next
         * bind.
         */
        public final void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
        }

        public final void setShowImportance(boolean showImportance) {
            this.showImportance = showImportance;
        }

        public final void setShowAlarm(boolean showAlarm) {
            this.showAlarm = showAlarm;
        }

        /**
         * Hooks for subclasses. The defaults ignore the click and return false, which leaves a
         * long click unhandled.
         */
        protected void onItemClick(BasicInfoModel basicInfo, View viewClick) {
        }

        protected boolean onItemLongClick(BasicInfoModel basicInfo, View viewClick) {
            return false;
        }
    }

    /**
     * Binds the same fields as BasicInfoPresenter, but for a StatusItemModel that wraps the
     * contact; the wrapper's status drives the checkbox.
     */
    public static class StatusInfoPresenter extends Presenter<StatusItemModel<BasicInfoModel>, ContactItemView> {
        private ImageLoaderManager imageLoader;
        private boolean selectMode;
        private boolean showImportance = true;
        private boolean showAlarm;

        @Override
        public void onViewClick(ContactItemView view, View viewClick) {
            super.onViewClick(view, viewClick);
            onItemClick(getData(view), viewClick);
        }

        @Override
        public boolean onViewEvent(int eventType, ContactItemView view, View viewClick) {
            return (eventType == 2) ? onItemLongClick(getData(view), viewClick) :
                    super.onViewEvent(eventType, view, viewClick);
        }

        @Override
        public void bindData(ContactItemView view, StatusItemModel<BasicInfoModel> model) {
            super.bindData(view, model);
            // Binding is skipped when either the wrapper or its contact is null.
            if (model != null && model.getItem() != null) {
                BasicInfoModel basicInfo = model.getItem();
                // The status is used only in select mode, where isSelect is called on it.
                StatusItemModel.Status status = model.getStatus();
                if (imageLoader == null) {
                    imageLoader = ImageLoaderManager.getInstance(AppContextUtils.getContext());
                }
                String name = basicInfo.getName();
                if (TextUtils.isEmpty(basicInfo.getPortrait()) && !TextUtils.isEmpty(name)) {
                    view.iconIv.setVisibility(View.GONE);
                    view.iconTv.setVisibility(View.VISIBLE);
                    String tag = StringUtils.getContactSubString(name, 0, 2);//显示联系人的前两字
                    GradientDrawable drawable = (GradientDrawable) view.iconTv.getBackground();
                    drawable.setColor(ContactCache.getInstance().getColor(name));//根据name获取联系人颜色
                    view.iconTv.setText(tag);
                } else {
                    view.iconIv.setVisibility(View.VISIBLE);
                    view.iconTv.setVisibility(View.GONE);
                    // Unlike BasicInfoPresenter, this branch sets no home_head placeholder before
                    // calling displayAvatar.
                    imageLoader.displayAvatar(basicInfo.getPortrait(), view.iconIv, 80);
                }
                view.nameTv.setText(basicInfo.getName());
                view.phoneTv.setText(basicInfo.getCompany());
                String workAddress = basicInfo.getWorkAddressDetail();
                if (!TextUtils.isEmpty(workAddress)) {
                    String workAddressTip = "/" + workAddress;
                    view.locationTv.setText(workAddressTip);
                } else {
                    view.locationTv.setText("");
                }
                bindSelectState(view, status);
                bindImportance(view, basicInfo);
            }
        }

        private void bindSelectState(final ContactItemView view, final StatusItemModel.Status status) {
            if (selectMode) {
                view.selectIv.setVisibility(View.VISIBLE);
                // Whether the box is drawn checked or unchecked follows this item's own selection
                // flag.
                if (status.isSelect()) {
                    view.selectIv.setImageResource(R.drawable.checkbox_checked);
                } else {
                    view.selectIv.setImageResource(R.drawable.checkbox_unchecked);
                }
            } else {
                view.selectIv.setVisibility(View.GONE);
            }
        }

        /**
         * Uses the same importance rule as BasicInfoPresenter: only the VERYMUCH title shows the
         * marker.
         */
        private void bindImportance(final ContactItemView view, final BasicInfoModel basicInfo) {
            if (!showImportance || TextUtils.isEmpty(basicInfo.getImportance())) {
                view.importanceIv.setVisibility(View.GONE);
            } else {
                int importance = Integer.parseInt(basicInfo.getImportance());
                AlarmImportanceEnum alarmImportance = AlarmImportanceEnum.getByType(importance);
                if ((alarmImportance != null) && (AlarmImportanceEnum.VERYMUCH.title.equals(alarmImportance.title))) {
                    view.importanceIv.setVisibility(View.VISIBLE);
                } else {
                    view.importanceIv.setVisibility(View.GONE);
                }
            }
        }

        /**
         * As in BasicInfoPresenter, these flags affect rows only at their next bindData call.
         */
        public final void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
        }

        public final void setShowImportance(boolean showImportance) {
            this.showImportance = showImportance;
        }

        public final void setShowAlarm(boolean showAlarm) {
            this.showAlarm = showAlarm;
        }

        /**
         * Hooks for subclasses. By default a click is ignored and a long click returns false.
         */
        protected void onItemClick(StatusItemModel<BasicInfoModel> model, View viewClick) {
        }

        protected boolean onItemLongClick(StatusItemModel<BasicInfoModel> model, View viewClick) {
            return false;
        }
    }
}
