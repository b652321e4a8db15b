/*
 * Activity that hosts the local album multi-select fragment and passes its launch extras to it as
 * arguments. On first creation, it adds the fragment under the tag "main"; after re-creation, it
 * finds the fragment the manager restored by that tag. Static helpers build the launch intent,
 * either from separate values or from an ImageChooserParams bundle, and start it for a result from
 * an activity or either kind of fragment. Key presses go to the fragment first.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

public class LocalAlbumMultiSelect extends FragmentActivity implements LocalAlbumMultiSelectFragment.BottomVisibilityProvider {

    /**
     * Intent extra keys read from the launch bundle by the hosted fragment.
     */
    public static final String KEY_MAX_SELECT_COUNT = "maxSelectCount";

    public static final String KEY_TITLE_TEXT_COLOR = "titleTextColor";

    public static final String KEY_IS_CAMERA_ENABLE = "isCameraEnable";

    public static final String KEY_TITLE_BACKGROUND_COLOR = "title_background_color";
    public static final String KEY_TITLE_BACKGROUND_RESOURCE = "title_color_res";

    public static final String KEY_IS_LIMIT_IMAGE_SIZE = "isLimitImageSize";
    public static final String KEY_MAX_IMAGE_SIZE = "maxImageSize";
    public static final String KEY_LIMIT_MIN_WIDTH = "limitMinWidth";
    public static final String KEY_LIMIT_MAX_WIDTH = "limitMaxWidth";
    public static final String KEY_LIMIT_MIN_HEIGHT = "limitMinHeight";
    public static final String KEY_LIMIT_MAX_HEIGHT = "limitMaxHeight";

    public static final String KE_LIMIT_IMAGE_SIZE_HINT_ID = "limitImageSizeHintId";
    public static final String KEY_CAMERA_UNABLE_HINT_ID = "cameraUnableHintId";

    public static final String KEY_THEME = "theme";

    public static final String KEY_IMAGE_PATH = "imagePaths";

    public static final String RESULT_SELECTED_IMG = "RESULT_SELECTED_IMG";

    private String fragmentTag;
    private LocalAlbumMultiSelectFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start adds the fragment; after re-creation, the manager has already
        // restored it, and adding another would stack two copies.
        if(savedInstanceState == null) {
            fragmentTag = "main";
            fragment = new LocalAlbumMultiSelectFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.replace(android.R.id.content, fragment, fragmentTag);
            transaction.commit();

            // commit only schedules the transaction, so arguments set here still reach the
            // fragment before it is attached.
            fragment.setArguments(getIntent().getExtras());
        } else {
            fragmentTag = "main";
            // The same tag as the add above is required, or the lookup returns null and onKeyDown
            // would fail.
            fragment = (LocalAlbumMultiSelectFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the key first; only keys it does not consume fall through to the
        // default handling.
        if(!fragment.onKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public static void startLocalAlbumMultiSelect(Activity fromActivity, int requestCode, ArrayList<String> imagePaths, int maxSelectCount, int backgroundColor, int textColor) {
        Intent intent = new Intent(fromActivity, LocalAlbumMultiSelect.class);

        // Only non-default values are put, so an empty list, a count of zero or less, or a colour
        // of 0 leaves that extra absent.
        if (imagePaths != null && !imagePaths.isEmpty())
            intent.putStringArrayListExtra(KEY_IMAGE_PATH, imagePaths);

        if (maxSelectCount > 0)
            intent.putExtra(KEY_MAX_SELECT_COUNT, maxSelectCount);

        // The background value is stored under KEY_TITLE_BACKGROUND_RESOURCE.
        if (backgroundColor != 0)
            intent.putExtra(KEY_TITLE_BACKGROUND_RESOURCE, backgroundColor);

        if (textColor != 0)
            intent.putExtra(KEY_TITLE_TEXT_COLOR, textColor);

        fromActivity.startActivityForResult(intent, requestCode);
    }

    public static void startLocalAlbumMultiSelect(Activity fromActivity, ImageChooserParams imageChooserParams) {
        Intent startIntent = buildIntent(fromActivity, imageChooserParams);
        // The params field reserved serves as the request code, so the caller's onActivityResult
        // must check that same value.
        fromActivity.startActivityForResult(startIntent, imageChooserParams.reserved);
    }

    /**
     * Every extra comes from imageChooserParams.toBundle(); no other keys are added here.
     */
    private static Intent buildIntent(Activity fromActivity, ImageChooserParams imageChooserParams) {
        Intent intent = new Intent(fromActivity, LocalAlbumMultiSelect.class);
        Bundle bundle = imageChooserParams.toBundle();
        intent.putExtras(bundle);
        return intent;
    }

    public static void startLocalAlbumMultiSelect(Fragment fromFragment, ImageChooserParams chooserParams) {
        Intent startIntent = buildIntent(fromFragment.getActivity(), chooserParams);
        fromFragment.startActivityForResult(startIntent, chooserParams.reserved);
    }

    /**
     * Overload for the framework Fragment class, separate from the support-library one above.
     */
    public static void startLocalAlbumMultiSelect(android.app.Fragment fromFragment, ImageChooserParams chooserParams) {
        Intent startIntent = buildIntent(fromFragment.getActivity(), chooserParams);
        fromFragment.startActivityForResult(startIntent, chooserParams.reserved);
    }

    @Override
    public int getBottomVisibility() {
        return View.VISIBLE;
    }
}
