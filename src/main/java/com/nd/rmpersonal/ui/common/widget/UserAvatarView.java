/*
 * Shows a user's avatar, gender icon and name, with an edit button that switches the name between
 * a display field and an editor. load fills all three from a BasicInfoModel, the name going into
 * both fields. toggleEditing swaps which field is visible and, when editing ends, copies the
 * editor text into the display field, which is where getUserName reads. Avatar taps reach an
 * outside listener either directly or through onClick, which passes them on only while the avatar
 * is editable.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.dao.model.BasicInfoModel;

public class UserAvatarView extends LinearLayout implements View.OnClickListener {

    /**
     * Display field for the name; it is an EditText, but hidden while nameEditor is in use.
     */
    EditText nameText;
    private ImageView avatarView;
    private ImageView genderImage;
    private ImageView genderIcon;
    private EditText nameEditor;
    private Button editButton;
    private boolean avatarEditable = false;
    private boolean         editing                = false;
    private OnClickListener avatarClickListener;

    public UserAvatarView(Context context) {
        super(context);
        initView(context);
    }

    public UserAvatarView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserAvatarView(Context context, AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater lf = LayoutInflater.from(context);
        View view = lf.inflate(R.layout.common_user_avatar, this);

        avatarView = (ImageView) view.findViewById(R.id.img_avatar);
        // Found on this layout rather than the inflated view, which is the same tree, since
        // inflate with a root returns that root.
        genderImage = (ImageView) findViewById(R.id.img_gender);
        nameEditor = (EditText) view.findViewById(R.id.ed_name);
        nameText = (EditText) view.findViewById(R.id.text_name);
        // setUserNameClickListener later replaces this listener, since a view holds only one click
        // listener.
        nameText.setOnClickListener(new AvatarFocusClickListener(this));
        nameText.setOnEditorActionListener(new AvatarEditorActionListener(this));
        editButton = (Button) view.findViewById(R.id.btn_edit_name);
        editButton.setOnClickListener(this);
        genderIcon = (ImageView) view.findViewById(R.id.gender_iv);
        updateNameVisibility();
    }

    /**
     * Sets the avatar's listener directly, skipping the avatarEditable check; calling
     * setAvatarClickListener afterwards puts this view back as the avatar's listener.
     */
    public void setImgAvatarClickListener(OnClickListener listener) {
        avatarView.setOnClickListener(listener);
    }

    public void setUserNameClickListener(OnClickListener listener) {
        nameText.setOnClickListener(listener);
    }

    private void updateNameVisibility() {
        if (editing) {
            nameText.setVisibility(GONE);
            nameEditor.setVisibility(VISIBLE);
        } else {
            nameText.setVisibility(VISIBLE);
            nameEditor.setVisibility(GONE);
        }
    }

    /**
     * Only toggles the edit button; the editor itself appears once the button is pressed.
     */
    public void showNameEditor(boolean show) {
        editButton.setVisibility(show ? VISIBLE : GONE);
    }

    private void toggleEditing() {
        editing = !editing;
        updateNameVisibility();
        // The editor is enabled only while editing, so it cannot be typed into once hidden.
        nameEditor.setEnabled(editing);
        if (nameEditor.isEnabled()) {
            nameEditor.requestFocusFromTouch();
            String text = nameEditor.getText() + "";
            // The cursor goes to the end of the current name so typing continues from there.
            nameEditor.setSelection(text.length());
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED makes the keyboard come up even though focus came from code rather than
            // a tap.
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        } else {
            // Leaving edit mode copies the edited text to the display field, which getUserName
            // reads, so edits count only after this step.
            nameText.setText(nameEditor.getText());
        }

    }

    public void setUserName(String name) {
        nameEditor.setText(name);
        nameText.setText(name);
    }

    public String getUserName() {
        // Line breaks typed into the name come back as spaces.
        return (nameText.getText() + "").replaceAll("\n", " ");
    }

    public void setGender(int gender) {
        // Gender 1 shows the female icon, 0 the male icon, and any other value hides the icon.
        if (gender == 0||1==gender) {
            genderIcon.setVisibility(VISIBLE);
            genderIcon.setBackgroundDrawable(getResources().getDrawable(1==gender?R.drawable.ic_gener_female:R.drawable.ic_gener_male));
        } else {
            genderIcon.setVisibility(GONE);
        }
    }

    private ImageLoaderManager getImageLoader() {
        return ImageLoaderManager.getInstance(getContext());

    }

    public void loadAvatar(String portraits) {
        // 80 is passed to the image loader as the size used for the avatar.
        int viewHeight = 80;
        this.getImageLoader().displayAvatar(portraits, avatarView, viewHeight);
    }

    public void load(BasicInfoModel user) {
        // A null user leaves whatever is shown unchanged.
        if (user != null) {
            setGender(user.getGender());
            setUserName(user.getName());
            loadAvatar(user.getPortrait());
        }
    }

    public void setAvatarEditable(boolean avatarEditable) {
        this.avatarEditable = avatarEditable;
    }

    public void setAvatarClickListener(OnClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
        // Taps are routed through onClick, so the listener runs only while avatarEditable is true.
        avatarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == editButton) {
            toggleEditing();
        } else if (v == avatarView && avatarEditable && avatarClickListener != null) {
            avatarClickListener.onClick(avatarView);
        }
    }
}
