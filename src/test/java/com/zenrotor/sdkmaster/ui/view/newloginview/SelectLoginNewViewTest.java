/*
 * Builds the login choice view inside a fragment activity and wires both its listeners into one
 * ordered actions list. It then picks out the view's parts by position: the login button, and an
 * agreement row holding a check box and a text with clickable links. The button reports a login
 * only while the box is ticked; otherwise it shows a toast and reports nothing.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The login choice view, gated by the agreement box. */
@RunWith(RobolectricTestRunner.class)
public class SelectLoginNewViewTest {
    /**
     * Login types and agreement link names in the order their callbacks fired; comparing the whole
     * list checks the order too.
     */
    private final List<Object> actions = new ArrayList<>();
    private SelectLoginNewView view;
    private Button button;
    private CheckBox agree;
    private TextView links;

    @Before
    public void build() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        view = new SelectLoginNewView(activity);
        activity.setContentView(view);
        view.setLoginActionListener(actions::add);
        view.setAgreementActionListener(new SelectLoginNewView.OnAgreementActionListener() {
            @Override
            public void onUserAgreementClick() {
                actions.add("user agreement");
            }

            @Override
            public void onPrivacyPolicyClick() {
                actions.add("privacy policy");
            }
        });
        // Depends on the layout: a root whose first child is the button and whose second is the
        // agreement row. Reordering the layout breaks these casts.
        ViewGroup root = (ViewGroup) view.getChildAt(0);
        button = (Button) root.getChildAt(0);
        ViewGroup agreementRow = (ViewGroup) root.getChildAt(1);
        agree = (CheckBox) agreementRow.getChildAt(0);
        links = (TextView) agreementRow.getChildAt(1);
    }

    @Test
    public void tickedAgreementLetsButtonLogInAndLinksOpenAgreements() {
        // Non-null backgrounds and check drawable show the view's styling was applied.
        assertNotNull(view.getBackground());
        assertNotNull(button.getBackground());
        assertNotNull(agree.getButtonDrawable());
        agree.setChecked(true);
        button.performClick();
        // Clicks every clickable span in the agreement text in span order; the expected list shows
        // the user agreement link comes before the privacy link.
        for (ClickableSpan link : ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)) {
            link.onClick(links);
        }
        assertEquals(Arrays.asList(SelectLoginNewView.LoginType.THIRD_PARTY, "user agreement", "privacy policy"), actions);
    }

    @Test
    public void untickedAgreementStopsButtonWithToast() {
        // The box starts unticked, so the click is refused with a toast.
        button.performClick();
        assertTrue(actions.isEmpty());
        assertEquals("请先阅读并同意用户政策和隐私协议", ShadowToast.getTextOfLatestToast());
    }
}
