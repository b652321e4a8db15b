/*
 * An edit screen for a single personal-info field. It is opened with a field name and its current
 * value as extras, then shows a male/female picker when the name is "性别" and a labelled text box
 * otherwise. The value being edited lives in the content field, and onClick changes it while in
 * gender mode. On the Back key, the screen builds a CertificationEntity from the title and final
 * value, posts it through EventBus2 using the title as the event name, and finishes. onCreate must
 * call bindViews, then loadIntentData, then refreshViews, because each step reads fields that the
 * step before it sets.
 */
package com.nd.rmpersonal.ui.userinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.userinfo.entities.CertificationEntity;

/**
 * 个人信息编辑界面
 */
public class CertificationEditerActivity extends CRMAbstractBaseActivity implements View.OnClickListener {
    private static String TAG = CertificationEditerActivity.class.getSimpleName();
    private Context activity;
    private CommonTitleBar titleBar;
    EditText extraValue;
    String title;
    /**
     * Current value of the field; in gender mode refreshViews and onClick keep it at "男" or "女",
     * and it is what Back posts.
     */
    String content;
    private ImageView boyIcon,girlIcon;
    private RelativeLayout boyLayout,girlLayout;
    private LinearLayout genderLayout;
    private RelativeLayout extraLayout;
    private TextView extraTitle;

    /**
     * Passes the whole entity under "value" as well as its title and value as separate extras.
     */
    public static void launch(Context context,CertificationEntity entity){
        Intent intent = new Intent(context,CertificationEditerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("value",entity);
        intent.putExtras(bundle);
        // The screen reads the title and current value from these two extras.
        intent.putExtra("name",entity.getTitle());
        intent.putExtra("content",entity.getValue());
        context.startActivity(intent);
    }

    /**
     * Opens the same screen from plain strings, supplying only the two extras the screen reads.
     */
    public static void launch(Context context,String name,String content){
        Intent intent = new Intent(context,CertificationEditerActivity.class);
        intent.putExtra("name",name);
        intent.putExtra("content",content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_editer);
        activity = this;
        // bindViews has to run first because loadIntentData sets the hint on extraValue, and
        // refreshViews needs both title and content loaded.
        bindViews();
        loadIntentData();
        refreshViews();
    }

    private void refreshViews() {
        // The title must be non-null, so a launch without a "name" extra makes this call throw.
        if (title.equals("性别")){
            genderLayout.setVisibility(View.VISIBLE);
            extraLayout.setVisibility(View.GONE);
            // Any value other than "女", including an empty one, shows male and sets content to
            // "男", so Back posts "男" unless female is picked.
            if (content.equals("女")){
                boyIcon.setVisibility(View.GONE);
                girlIcon.setVisibility(View.VISIBLE);
            }else {
                boyIcon.setVisibility(View.VISIBLE);
                girlIcon.setVisibility(View.GONE);
                content = "男";
            }
        }else {
            genderLayout.setVisibility(View.GONE);
            extraLayout.setVisibility(View.VISIBLE);
            extraTitle.setText(title + ":");
            // A null or empty value leaves the box blank, so the hint from loadIntentData shows
            // instead.
            if (!TextUtils.isEmpty(content)) {
                extraValue.setText(content);
            }
        }
        titleBar.setTitle(title);
        titleBar.showEditButton(false);
        titleBar.registerTitleBarCallback(new CertificationTitleListener(this));
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("name");
        content = intent.getStringExtra("content");
        // For example, a title of "邮箱" gives the hint "请输入邮箱".
        extraValue.setHint("请输入" + title);
    }

    private void bindViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        boyIcon = (ImageView) findViewById(R.id.boy_iv);
        girlIcon = (ImageView) findViewById(R.id.girl_iv);
        boyLayout = (RelativeLayout) findViewById(R.id.boy_rl);
        boyLayout.setOnClickListener(this);
        girlLayout = (RelativeLayout) findViewById(R.id.girl_rl);
        girlLayout.setOnClickListener(this);

        genderLayout = (LinearLayout) findViewById(R.id.gender_ll);
        extraLayout = (RelativeLayout) findViewById(R.id.extra_rl);
        extraValue = (EditText) findViewById(R.id.extra_value_et);
        extraTitle = (TextView) findViewById(R.id.extra_title_tv);
    }

    @Override
    public void onClick(View v) {
        // Only the two gender rows change state; clicks on any other view are ignored.
        int viewId = v.getId();
        if (viewId == R.id.boy_rl) {
            content = "男";
            boyIcon.setVisibility(View.VISIBLE);
            girlIcon.setVisibility(View.GONE);
        } else if (viewId == R.id.girl_rl) {
            content = "女";
            boyIcon.setVisibility(View.GONE);
            girlIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean notQuit;
        // Every Back press saves the current value; this method offers no path that discards the
        // edit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Text fields take whatever is in the box, which may be empty; the gender field keeps
            // the value set by refreshViews or onClick.
            if (!title.equals(getResources().getString(R.string.personal_info_gender))) {
                content = extraValue.getText().toString();
            }
            CertificationEntity certificationEntity = new CertificationEntity();
            certificationEntity.setValue(content);
            certificationEntity.setTitle(title);
            // Using the title as the event name lets each screen that waits for a result listen
            // for its own field only.
            EventBus2.postEvent(title,certificationEntity);
            finish();
            notQuit = false;
        }else{
            notQuit = super.onKeyDown(keyCode, event);
        }
        return  notQuit;
    }
}
