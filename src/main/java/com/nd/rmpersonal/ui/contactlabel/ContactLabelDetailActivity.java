/*
 * Shows one contact label for editing, with its name in an editable line and its members in a list
 * whose footer row opens a contact selector. The presenter reads the screen through getLabelName
 * and getMembers and fills it through bindLabelName and bindLabelMembers. The title bar's save
 * button stores the label, the delete button asks for confirmation first, and leaving with unsaved
 * edits asks whether to give them up. Small package-private listener classes keep a reference to
 * this activity and use its presenter, adapter and dialog fields directly.
 */
package com.nd.rmpersonal.ui.contactlabel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.ClearableEditTextLine;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.contactlabel.presenter.LabelDetailPresenter;
import com.nd.rmpersonal.ui.contactlabel.presenter.LabelDetailPresenterImpl;
import com.nd.rmpersonal.ui.contactlabel.presenter.SubscriptionManager;
import com.nd.rmpersonal.ui.contactlabel.view.LabelDetailView;
import com.nd.rmpersonal.ui.contactlabel.adapter.LabelTagItem;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.home.widget.ContactItemView;

import java.util.List;

/**
 * 联系人标签详情页
 */
public class ContactLabelDetailActivity extends EventBaseActivity implements LabelDetailView<BasicInfoModel> {
	/**
	 * Intent extra key for the label id; launch writes it and initViews reads it back.
	 */
	public static final String LABEL_ID = "label_id";

	/**
	 * Taken from the launching intent and passed unchanged to the presenter's load; the list
	 * screen's create actions launch with null here.
	 */
	private String labelId;

	/**
	 * Package-private so the listener classes can call it directly.
	 */
	LabelDetailPresenter<BasicInfoModel> presenter;

	private ClearableEditTextLine labelNameLine;
	private EditText labelNameEdit;
	private ListView membersListView;
	private Button deleteButton;

	/**
	 * Its items are what getMembers returns to the presenter.
	 */
	LabelTagItem membersAdapter; // 成员展示列表

	private ContactItemView.BasicInfoPresenter memberItemListener;

	// 选择联系人
	public static final int REQUEST_CODE_SELECT_MEMBER = 123;

	/**
	 * Pass null as labelId to open the screen with no existing label, as the list screen's create
	 * actions do.
	 */
	public static void launch(Context context, String labelId) {
		Intent intent = new Intent(context, ContactLabelDetailActivity.class);
		intent.putExtra(LABEL_ID, labelId);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the presenter's subscriptions together with the activity, but only when the
		// presenter implements SubscriptionManager.
		if (presenter != null && presenter instanceof SubscriptionManager ){
			((SubscriptionManager) presenter).unSubscribeAll();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contact_label_detail;
	}

	@Override
	protected void initViews() {
		//初始化 Presenter
		presenter = new LabelDetailPresenterImpl(this);

		// The title bar's edit button serves as this screen's save button and shows a save icon.
		titleBar.showEditButton(true);
		titleBar.getBtnEdit().setBackgroundResource(R.drawable.head_save_on);

		//初始化 数据
		labelId = getIntent().getStringExtra(LABEL_ID);

		//初始化 View
		labelNameLine = (ClearableEditTextLine) findViewById(R.id.labelNameEdtl);
		labelNameEdit = labelNameLine.getEditText();
		membersListView = (ListView) findViewById(R.id.labelMembersList);
		// Inflated without a parent, then added as a list footer so the select-members row always
		// sits after the last member.
		View selectMembersFooter = LayoutInflater.from(context).inflate(R.layout.item_contact_view_simple, null);
		selectMembersFooter.setOnClickListener(new SelectMembersClickListener(this));
		membersListView.addFooterView(selectMembersFooter);
		deleteButton = (Button) findViewById(R.id.deleteBtn);
	}

	@Override
	protected void onTitleBarAction() {
		super.onTitleBarAction();
		// Saving is handed entirely to the presenter, which reads the current name and members
		// back through this view.
		presenter.updateOrSaveLabelDetailToDb();
	}

	@Override
	public void onBackPressed() {
		// 检查脏数据
		if (presenter.isDirty()) {
			// Kept in a field so GiveUpDialogListener can dismiss it; it is shown only when the
			// presenter reports unsaved changes.
			giveUpDialog = new ConfirmDialog(context, getString(R.string.tip), getString(R.string.sure_give_up_edit_content)
				,getString(R.string.never_give_up)
				,getString(R.string.give_up)
				, R.style.common_dialog_style);
			giveUpDialog.setOnClickListener(new GiveUpDialogListener(this));
			giveUpDialog.show();
		} else {
			finish();
		}
	}

	@Override
	protected void loadData() {
		labelNameEdit.addTextChangedListener(new LabelNameTextWatcher(this));
		deleteButton.setOnClickListener(new DeleteLabelClickListener(this));

		//成员列表
		memberItemListener = new MemberItemClickListener(this);
		// One listener handles taps and long presses for every member row.
		membersAdapter = new LabelTagItem(memberItemListener);
		membersListView.setAdapter(membersAdapter);
	}

	@Override
	protected void bindEvents() {
		// Asks the presenter to fill the screen for labelId; the results arrive through
		// bindLabelName and bindLabelMembers.
		presenter.loadLabelDetailFromDb(labelId);
	}

	@Override
	public String getLabelName() {
		return labelNameEdit.getText().toString();
	}

	@Override
	public void bindLabelName(String labelName) {
		labelNameEdit.setText(labelName);
		// Moves the cursor to the end of the bound name; the null check avoids calling length on a
		// null name.
		if (labelName != null) {
			labelNameEdit.setSelection(labelName.length());
		}
	}

	@Override
	public void bindLabelMembers(List<BasicInfoModel> members) {
		// Replaces the whole member list shown by the adapter.
		membersAdapter.setItems(members);
	}

	@Override
	public List<BasicInfoModel> getMembers() {
		return membersAdapter.getItems();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a result for the member selector with RESULT_OK changes members; a cancelled
		// selection leaves the current list untouched.
		if (requestCode == REQUEST_CODE_SELECT_MEMBER && resultCode == RESULT_OK) {
			//noinspection unchecked
			List<BasicInfoModel> members = (List<BasicInfoModel>) data.getSerializableExtra("selectedList");
			// The selected list is read from the "selectedList" extra and handed to the presenter
			// as the new member set.
			presenter.updateMembers(members);
		}
	}

	/**
	 * Kept so the confirm listeners can dismiss the dialog they belong to.
	 */
	ConfirmDialog giveUpDialog;

	// 删除标签的 Dialog
	ConfirmDialog deleteLabelDialog;
	/**
	 * Replaced on every member long press by MemberItemClickListener, which first dismisses any
	 * dialog still showing.
	 */
	Dialog memberDeleteDialog;
}
