/*
 * Tests the personal-info screen and the certification editor. The first test stores a company
 * through PersonalInfoRepository, opens UserInfoActivity, edits the name, gender and company,
 * leaves with the back key, and checks the values both in the local database and through the
 * network read. The second launches the editor with an entity and checks the title and value it
 * shows. registerBackend registers AppBackendStandIn and ContentServiceStandIn once for the class,
 * and the first test resets the backend so earlier values cannot leak in. row finds a
 * certification row by comparing its title with a string resource.
 */
package com.nd.rmpersonal.ui.userinfo.activity;

import static com.nd.rmpersonal.ui.login.ScreenTester.await;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.ui.login.StandInTestBase;
import com.nd.rmpersonal.ui.userinfo.data.PersonalInfoRepository;
import com.nd.rmpersonal.ui.userinfo.entities.CertificationEntity;
import com.nd.rmpersonal.ui.userinfo.widget.CertificationItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppBackendStandIn;
import standin.ContentServiceStandIn;

/** Editing the user's own info. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends StandInTestBase {

    @BeforeClass
    public static void registerBackend() {
        AppBackendStandIn.register();
        ContentServiceStandIn.register();
    }

    /**
     * Throws AssertionError, failing the test, when no row's title matches, rather than returning
     * null.
     */
    private static CertificationItemView row(UserInfoActivity screen, int title) {
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.certification_ll);
        for (int i = 0; i < rows.getChildCount(); i++) {
            CertificationItemView row = (CertificationItemView) rows.getChildAt(i);
            if (row.getTitle().equals(screen.getString(title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + screen.getString(title));
    }

    @Test
    public void editNameGenderAndCompany_savedLocallyAndOnTheServer() throws Exception {
        AppBackendStandIn.reset();
        signIn(PHONE, PASSWORD);
        PersonalInfoModel stored = new PersonalInfoModel();
        stored.setCompany("旧公司");
        // Posting a company first gives the screen a stored value to load, so the await below
        // proves that existing data was read before editing starts.
        PersonalInfoRepository.postDataToNet(stored);
        UserInfoActivity screen = show(UserInfoActivity.class);
        CertificationItemView company = row(screen, R.string.personal_info_company);
        await(() -> "旧公司".equals(company.getEditText().getText().toString()));

        ((EditText) screen.findViewById(R.id.name_tv)).setText("张三");
        row(screen, R.string.personal_info_gender).performClick();
        // The gender row opens a popup, and the latest popup window Robolectric recorded is that
        // one; its female option is clicked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.female_tv).performClick();
        company.getEditText().setText("网龙");
        // Leaving with the back key is the only save step the test takes. The local record is read
        // right after it without waiting, while the server copy is awaited below.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        PersonalInfoModel saved = PersonalInfoRepository.getDataFromDB(screen);
        assertEquals("张三", saved.getName());
        // Gender is stored as the constant text FEMALE, not as a label shown in the popup.
        assertEquals("FEMALE", saved.getGender());
        assertEquals("网龙", saved.getCompany());
        await(() -> "张三".equals(PersonalInfoRepository.getDataFromNet().getName()));
        // The data is fetched again after the await, so the remaining remote fields come from a
        // read made after the name arrived.
        PersonalInfoModel remote = PersonalInfoRepository.getDataFromNet();
        assertEquals("FEMALE", remote.getGender());
        assertEquals("网龙", remote.getCompany());
    }

    @Test
    public void editorOpenedWithAnEntity_showsItsTitleAndValue() {
        CertificationEntity entity = new CertificationEntity();
        entity.setTitle("公司");
        entity.setValue("网龙");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only records an intent on the caller, and the editor is then built from that
        // captured intent, so the entity reaches it through the intent.
        CertificationEditerActivity.launch(caller, entity);

        CertificationEditerActivity editor = Robolectric.buildActivity(CertificationEditerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The editor shows the title with a colon appended.
        assertEquals("公司:", ((TextView) editor.findViewById(R.id.extra_title_tv)).getText().toString());
        assertEquals("网龙", ((EditText) editor.findViewById(R.id.extra_value_et)).getText().toString());
    }
}
