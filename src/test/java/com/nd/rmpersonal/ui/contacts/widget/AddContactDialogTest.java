/*
 * Shows the add-contact dialog and checks that its confirm button follows the name field and that
 * confirming reports the entered values through the listener and the getters.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddContactDialogTest {

    @Test
    public void confirmNeedsNameAndHandsOverNameAndPhone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddContactDialog dialog = new AddContactDialog(host, "添加联系人", "取消", "确定", R.style.common_dialog_style);
        // A one-element array lets the anonymous listener record the click, since a captured local
        // must be effectively final.
        final boolean[] confirmed = {false};
        dialog.setOnClickListener(new ConfirmDialog.CommonDialogListener() {
            @Override
            public void onLeftBtnClicked() {
            }

            @Override
            public void onRightBtnClicked() {
                confirmed[0] = true;
            }
        });
        dialog.show();

        EditText name = (EditText) dialog.findViewById(R.id.edt_name);
        assertFalse(dialog.findViewById(R.id.btn_right).isEnabled());
        // A whitespace-only name still leaves the button disabled, so the check trims before
        // testing for emptiness.
        name.setText("   ");
        assertFalse(dialog.findViewById(R.id.btn_right).isEnabled());
        name.setText(" 周八 ");
        ((EditText) dialog.findViewById(R.id.edt_phone)).setText("13500004444");
        assertTrue(dialog.findViewById(R.id.btn_right).isEnabled());

        dialog.findViewById(R.id.btn_right).performClick();

        assertTrue(confirmed[0]);
        // The padded name comes back trimmed, while the phone is returned as typed.
        assertEquals("周八", dialog.getName());
        assertEquals("13500004444", dialog.getPhone());
    }
}
