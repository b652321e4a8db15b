package com.nd.rmpersonal.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.rmpersonal.ui.login.StandInTestBase;

import org.junit.Before;
import org.junit.BeforeClass;

import standin.AppBackendStandIn;
import standin.ContentServiceStandIn;

/** Screen tests of home and statistics: the UC, content service and app backend stand-ins run. */
public abstract class HomeTestBase extends StandInTestBase {

    @BeforeClass
    public static void registerBackend() {
        ContentServiceStandIn.register();
        AppBackendStandIn.register();
    }

    @Before
    public void resetBackend() {
        AppBackendStandIn.reset();
    }

    /** The first shown TextView under root whose text is exactly text, or null. */
    public static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
