/*
 * Reaches the plans screen through the collection limit dialog and checks paying, unsubscribing
 * and refused downgrades against the server's billing check, set per test through
 * StubServer.billing. The After hook sets billing back to refuse every nonce, so a test that
 * accepts payments does not carry over into the next. openLimitDialog gives demo extra collections
 * by rewriting owners in the store, signs in and tries to add a wallpaper to a new collection.
 * openPlans then presses the dialog's positive button, and subscribe picks a plan tab, pays
 * through the drop-in with a fixed nonce and confirms the promo code dialog.
 */
package com.bralazo.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bralazo.app.AppHost;
import com.bralazo.app.AppTestRunner;
import com.bralazo.app.R;
import com.bralazo.app.ui.payment.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** J29 plans and payment, and its plan rules, against the server replacement and its billing stand-in. */
@RunWith(AppTestRunner.class)
public class PaymentJobsTest {

    private AppHost host;
    private Store store;
    /**
     * The live store record, so plan changes made through the app can be read straight after the
     * request.
     */
    private Store.User demo;

    @Before
    public void setUp() throws Exception {
        store = AppHost.freshServer().store();
        demo = store.userByEmail("demo@example.com");
        host = new AppHost(System.out);
    }

    @After
    public void unpaid() {
        // Tests that leave this unset, such as the first one, run with a billing check that
        // refuses payment.
        StubServer.billing = nonce -> false;
    }

    /**
     * Demo (free plan, one collection) is given more of Max's collections, so creating one more
     * reaches the plan limit dialog, whose change button opens the plans.
     */
    private void openPlans(long... moreCollections) throws Exception {
        openLimitDialog(moreCollections);
        host.click("button1", 0);
        assertEquals(PaymentActivity.class, host.top().getClass());
    }

    private void openLimitDialog(long... moreCollections) throws Exception {
        // Ids that match no collection are ignored. Owners are changed before sign-in, so the app
        // loads the enlarged count.
        for (Store.Coll c : store.collections()) {
            for (long id : moreCollections) {
                if (c.id == id) {
                    c.owner = demo.uuid;
                }
            }
        }
        host.launchSignedIn("demo@example.com", "demo123", false);
        host.click("item_wallpaper_image", 0);
        host.click("fab_add_to_collection", 0);
        host.click("dialog_collection_chooser_new", 0);
    }

    private String text(String id) {
        return ((TextView) host.find(id, 0)).getText().toString();
    }

    /** Chooses the plan's tab, pays in the drop-in and confirms the promo code dialog. */
    private void subscribe(String plan) throws Exception {
        host.click(plan, 0);
        host.click("payment_pay", 0);
        // Only the drop-in activity's class name suffix is checked.
        assertTrue(host.topScreen().intent.getComponent().getClassName().endsWith(".DropInActivity"));
        // Whether this nonce is accepted depends on the billing check the test set.
        host.pay("fake-valid-nonce");
        host.click("button1", 0);
    }

    @Test
    public void plansOpenOnTheCurrentPlanAndAnUnpaidDropInKeepsIt() throws Exception {
        openPlans(6);
        // Page 0 is the free plan, which demo is on, so its button reads Current plan and is
        // disabled.
        assertEquals(0, ((ViewPager) host.find("payment_pager", 0)).getCurrentItem());
        assertEquals("Current plan", text("payment_pay"));
        assertFalse(host.find("payment_pay", 0).isEnabled());

        host.click("Pro", 0);
        assertEquals("Pay $9.99", text("payment_pay"));
        host.find(" 20 public collections", 0);
        host.find(" Geo-targeting", 0);
        subscribe("Pro");
        assertEquals("Payment ERROR", ShadowToast.getTextOfLatestToast());
        // The refusing billing check gives the error toast and leaves the plan unchanged.
        assertEquals("free", demo.plan);
    }

    @Test
    public void payWaitsForThePlans() throws Exception {
        openLimitDialog(6);
        AppHost.serverUp(false);
        try {
            // The plans request fails while the server is down; finally restores the server even
            // if the click throws.
            host.click("button1", 0); // the plans fail to load
        } finally {
            AppHost.serverUp(true);
        }
        assertEquals(PaymentActivity.class, host.top().getClass());
        // Without loaded plans, the pay button stays disabled.
        assertFalse(host.find("payment_pay", 0).isEnabled());
    }

    @Test
    public void aPaidPlanBecomesCurrentAndTheFreePlanUnsubscribes() throws Exception {
        // Only the exact nonce that subscribe sends is accepted.
        StubServer.billing = nonce -> nonce.equals("fake-valid-nonce");
        openPlans(6);
        subscribe("Pro");
        assertEquals("Payment OK", ShadowToast.getTextOfLatestToast());
        assertEquals("pro", demo.plan);
        assertEquals("Current plan", text("payment_pay"));
        assertFalse(host.find("payment_pay", 0).isEnabled());

        // For a paid user the free plan's button unsubscribes rather than paying.
        host.click("Free", 0);
        assertEquals("Free", text("payment_pay"));
        host.click("payment_pay", 0);
        assertEquals("Unsubscrube OK", ShadowToast.getTextOfLatestToast());
        assertEquals("free", demo.plan);
    }

    @Test
    public void aDowngradeBelowTheCollectionsOwnedIsRefused() throws Exception {
        StubServer.billing = nonce -> true;
        // Demo's own collection plus 5 and 6 makes three, above the free plan's two, so the later
        // move back to Free is refused.
        openPlans(5, 6);
        subscribe("Basic");
        assertEquals("basic", demo.plan);

        host.click("Free", 0);
        host.click("payment_pay", 0);
        assertEquals(host.app.getString(R.string.dialog_collections_number_downgrade_message), text("message"));
        host.click("button1", 0);
        // After the dialog is dismissed, the plan is still basic.
        assertEquals("basic", demo.plan);
    }
}
