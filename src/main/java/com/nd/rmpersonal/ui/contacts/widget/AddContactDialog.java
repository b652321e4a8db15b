/*
 * Collects a new contact's name, phone and up to three card photos inside a confirm dialog whose
 * confirm button starts disabled. createContentView inflates the form, fills a grid of photo tiles
 * through ImageGridAdapter and ImageGridClickListener, and attaches a text watcher to the name
 * field. Photo picks come back to the host activity, which must pass them on to
 * onTakePhotoResultProxy. That call replaces the cards list and refreshes the grid. Callers read
 * the result through getName, getPhone and getCards when the right button fires.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.event.widget.CustomGridView;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.InputMethodUtils;
import com.nd.rmpersonal.utils.Logger;

import java.util.ArrayList;

/**
 * 添加联系人
 */
public class AddContactDialog extends ConfirmDialog {
    /**
     * Maximum photo count handed to the album picker by ImageGridClickListener.
     */
    public static final int LIMIT_COUNT = 3;
    /**
     * Request code for the album picker; onTakePhotoResultProxy matches results against it.
     */
    public static final int TAKE_CARD_PHOTO = 1234;
    private EditText nameEdit;
    private CustomGridView imageGrid;
    private EditText phoneEdit;
    /**
     * Paths of the chosen card photos, shared with the adapter and the click listener. Each picker
     * result replaces the whole list rather than appending to it, and the list can become null if
     * the result carries no list.
     */
    ArrayList<String> cards = new ArrayList<String>();
    ImageGridAdapter imageAdapter;
    Activity activity;

    public AddContactDialog(Activity activity, String title, String leftText, String rightText,
                            int theme)
    {
        super(activity, title, null, leftText, rightText, theme);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftButtonVisible(true);
        setBottomDividerVisible(false);
        // Confirm starts disabled and grey and stays that way until setButtonEnabled(true) is
        // called. Of the code here, only the name watcher is handed this dialog.
        setButtonEnabled(false);
    }

    @Override
    protected View createContentView() {
        View contentLayout = LayoutInflater.from(getContext()).inflate(
                R.layout.common_dlg_content_contact, null);

        imageGrid = (CustomGridView) contentLayout.findViewById(R.id.gv_img);


        // The value dp2px returns for 50 is truncated to int and used as both the width and the
        // height of every tile.
        int imageWidth = (int) DisplayUtils.dp2px(getContext(), 50);

        imageAdapter = new ImageGridAdapter(activity, imageWidth);

        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new ImageGridClickListener(this));


        nameEdit = (EditText) contentLayout.findViewById(R.id.edt_name);
        phoneEdit = ((EditText) contentLayout.findViewById(R.id.edt_phone));
        nameEdit.addTextChangedListener(nameWatcher);

        // Binds the cards list, empty at first, so the grid shows just the add tile.
        refreshUi();
        return contentLayout;
    }

    public String getName() {
        // Trimmed, unlike getPhone, so a name made only of spaces reads as empty.
        return nameEdit.getText().toString().trim();
    }

    public String getPhone() {
        return phoneEdit.getText().toString();
    }
    public ArrayList<String> getCards() {
        return cards;
    }


    public void refreshUi() {
        // The adapter keeps a list reference, so a new cards list must be passed in again before
        // notifying.
        imageAdapter.setImages(cards);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Only RESULT_OK results change anything, so a cancelled pick keeps the previous cards.
     * Request code 257 is handled exactly like TAKE_CARD_PHOTO.
     */
    public void onTakePhotoResultProxy(int requestCode, int resultCode, Intent data) {
        if (requestCode == TAKE_CARD_PHOTO && resultCode == Activity.RESULT_OK) {
            // getStringArrayListExtra gives null when the extra is absent. The grid then shows
            // only the add tile and getCards returns null.
            cards = data.getStringArrayListExtra("RESULT_SELECTED_IMG");
            Logger.i("photolist:" + cards);
            refreshUi();

        }
        else if (requestCode == 257 &&
                resultCode == Activity.RESULT_OK)
        {
            cards = data.getStringArrayListExtra("RESULT_SELECTED_IMG");
            Logger.i("photolist:" + cards);
            refreshUi();
        }
    }

    @Override
    protected void onConfirmClick() {
        // With a listener set, the dialog stays open and the listener decides when to dismiss;
        // without one, confirm just closes it.
        if (listener != null) {
            listener.onRightBtnClicked();
        } else {
            dismiss();
        }
    }

    public void setButtonEnabled(boolean enabled)
    {
        if (enabled)
        {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.common_btn_blue_bg);
        }
        else
        {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.common_btn_gray_bg);
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so the dialog window exists when the keyboard is requested for the
        // name field.
        InputMethodUtils.showSoftInputMethod(getContext(), nameEdit);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the dialog window goes away.
        InputMethodUtils.hideSoftInput(getContext(), nameEdit);
        super.dismiss();
    }

    private TextWatcher nameWatcher = new NameTextWatcher(this);

    /**
     * Grid adapter showing one thumbnail per image path plus a trailing add tile.
     */
    static class ImageGridAdapter extends BaseAdapter
    {
        private ArrayList<String> images;
        private Activity activity;
        private int imageSize;

        public ImageGridAdapter(Activity activity, int imageSize) {
            super();
            this.activity = activity;
            this.imageSize = imageSize;
        }

        @Override
        public int getCount() {
            // One extra slot is kept for the add tile, so 2 images give 3 tiles and a null list
            // gives just 1.
            return images == null ? 1 : images.size() + 1;
        }

        @Override
        public String getItem(int position) {
            // The last position maps to null, which getView and the click listener treat as the
            // add tile. For example, with 2 images positions 0 and 1 return paths and position 2
            // returns null.
            return position < getCount() - 1 ? images.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh tile on each call, stretched to fill imageSize by imageSize pixels.
            ImageView imgView = new ImageView(activity);

            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));


            String imgPart = getItem(position);
            if (imgPart == null ) {
                imgView.setImageResource(R.drawable.add_default_img_on);
            } else {

                // The loading placeholder shows until the image loader puts the thumbnail in its
                // place.
                imgView.setImageResource(R.drawable.img_loading);
                ImageLoaderManager.getInstance(activity
                        .getApplicationContext()).displayImagesThumb(imgPart, imgView);
            }


            return imgView;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }
    }
}
