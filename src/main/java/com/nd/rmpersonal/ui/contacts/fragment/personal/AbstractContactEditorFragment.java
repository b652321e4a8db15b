/*
 * Base class for the pages of the contact editor. It holds the shared ContactDetail, the page's
 * index in the ViewPager and an initialized flag. Subclasses implement updateContactDetailModels,
 * which writes their view state back into that model, and isDirty, which reports whether the user
 * has edited anything.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.ui.contacts.activity.ContactsEditorActivity;
import com.nd.rmpersonal.ui.contacts.fragment.ContactsAbstractFragment;
import com.nd.rmpersonal.ui.contacts.records.ContactDetail;

/**
 * 联系人编辑器基类 Fragment
 */
public abstract class AbstractContactEditorFragment extends ContactsAbstractFragment {

    /**
     * Delay in milliseconds for a move of one page. computeScrollDelay scales this value by the
     * page distance.
     */
    public static final int SCROLL_ONE_PAGE_DELAY_TIME = 200;

    /**
     * Subclasses read this ContactDetail and write to it directly; the setter stores the reference
     * exactly as it is given.
     */
    protected ContactDetail contactModels;

    /**
     *  Fragment在ViewPager中位置
     */
    protected int position;

    /**
     * 初始化
     */
    protected boolean initialized = false;

    public ContactDetail getContactModels() {
        return contactModels;
    }

    public void setContacttModels(ContactDetail contactModels) {
        this.contactModels = contactModels;
    }

    public boolean isInited() {
        return initialized;
    }

    /**
     * 获取当前Fragment在ViewPager中位置
     * @return
     */
    public int getPosition() {
        return position;
    }

    /**
     * 设置当前Fragment在ViewPager中位置
     * @param position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 更新视图内容前，把当前视图内容先转换为联系人数据模型
     */
    public abstract void updateContactDetailModels();

    /**
     * 视图模型中的数据是否被修改
     * @return
     */
    public abstract boolean isDirty();

    /**
     * 根据当前Fragment的位置计算视图切换到当前Fragment时动画延迟时间
     * @return
     */
    protected int computeScrollDelay() {
        // The host activity must be a ContactsEditorActivity. If it is not, the cast throws.
        ContactsEditorActivity activity = (ContactsEditorActivity) getActivity();
        // 距离当前页面的距离越大，页面切换移动延迟时间系数越大
        int outcoure = Math.abs(getPosition() - activity.getCurrentPageIndex());
        // The delay grows with the natural log of the page distance. One page gives a factor of 1
        // and 200 ms; three pages give about 2.10 and 419 ms after truncation to int.
        double factor = Math.log(outcoure)+1;
        return (int)(SCROLL_ONE_PAGE_DELAY_TIME * factor);
    }

    /**
     * 获取标签数据服务
     * @return
     */
    protected TagDao getTagService() {
        // This is the same ServiceFactory lookup that BaiscInfoFragment.initData makes for its tag
        // service.
        return (TagDao) ServiceFactory.getService(appContext, ServiceFactory.SERVICE_LABEL);
    }
}
