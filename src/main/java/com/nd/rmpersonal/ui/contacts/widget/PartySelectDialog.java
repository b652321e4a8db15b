/*
 * A full-width dialog anchored to the bottom of the screen, built on CommonDialog, that hides its
 * title and button areas and shows a single-selection tag group of parties. createContentView
 * inflates the content, configures the group through a PartyTagSelectHandler and then starts
 * loading the tags. Loading creates an Observable from a DefaultTagLoader and subscribes a
 * TagListSubscriber; both are built with this dialog. mOnPartySelectedCallback can be set through
 * setOnPartySelectedCallback or assigned directly.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Description:选择人员对话框
 */
public class PartySelectDialog extends CommonDialog {
    private ExpandableTagGroup tagGroup;
    private Observable partyObservable;
    private Subscription partySubscription;
    String party;
    /**
     * Built in createContentView and null before that runs.
     */
    StyledTagGroupAdapter<TagModel> tagGroupHelper;
    TagDao tagDao;
    public PartySelectDialog(Context context, String party) {
        // Passes the party title string, the given party text, two nulls, the OK label and the
        // common dialog style to CommonDialog.
        super(context,
                context.getString(R.string.party), party, null,
                null, context.getString(R.string.ok), R.style.common_dialog_style);
        this.party = party;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Widens the window to the full screen width with no decor padding and anchors it to the
        // bottom.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        //隐藏title和button
        titleContainer.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_party_select_dlg_content, null);
        tagGroup = (ExpandableTagGroup) view.findViewById(R.id.tags_party);
        // Asks the tag group to hide its custom entry.
        tagGroup.setHideCustom(true);
        tagGroupHelper = new PartyTagSelectHandler(this, tagGroup);
        // Single-selection mode keeps at most one party selected at a time.
        tagGroupHelper.setSingleSelectionMode(true);
        tagGroupHelper.setShowTitle(true);
        tagGroupHelper.setTagGroupTitle(getContext().getString(R.string.party));
        tagGroupHelper.setExpandable(false);
        tagGroupHelper.setShowTitle(false);
        // initViews runs only after tagGroup and tagGroupHelper are assigned, because its guard
        // returns early while either is null.
        initViews();
        return view;
    }
    private void initViews() {
        if (tagGroup == null || tagGroupHelper  == null) return;
        // Any earlier load is cancelled before a new one starts, so only one subscription is kept
        // at a time.
        unsubscribeParties();
        partyObservable = Observable.create(new DefaultTagLoader(this));
        // The subscription is kept so that unsubscribeParties can cancel it.
        partySubscription = partyObservable.subscribe(new TagListSubscriber(this));
    }

    /**
     * Clears both fields; calling it when nothing is loading does nothing.
     */
    private void unsubscribeParties() {
        if (partyObservable != null) {
            partyObservable.unsubscribeOn(Schedulers.newThread());
            partyObservable = null;
        }
        if (partySubscription != null) {
            partySubscription.unsubscribe();
            partySubscription = null;
        }
    }

    public void setOnPartySelectedCallback(OnPartySelectedListener onPartySelectedCallback) {
        this.mOnPartySelectedCallback = onPartySelectedCallback;
    }

    public interface OnPartySelectedListener {
        void onPartySelected(String party);
    }

    /**
     * Public, so callers can also assign it directly without the setter.
     */
    public OnPartySelectedListener mOnPartySelectedCallback;
}
