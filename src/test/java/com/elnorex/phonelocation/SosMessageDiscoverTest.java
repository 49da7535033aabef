/*
 * Robolectric tests for the emergency contact screen, SOS sending and receiving, the message tab's
 * SOS and follow-request lists, and the discover tab's purchase flow. Each test builds its data by
 * calling CommonApiService directly under the right login, then starts a screen and checks its
 * lists, dialogs, toasts and started activities. befriend leaves the first user logged in and
 * markContacts acts on that user's friend list, so they run in that order. row reads list rows
 * whether or not the RecyclerView has laid them out.
 */
package com.elnorex.phonelocation;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.EmergencyContactActivity;
import com.elnorex.phonelocation.activity.SOSActivity;
import com.elnorex.phonelocation.activity.SosLocationFriendActivity;
import com.elnorex.phonelocation.adapter.SosMessageAdapter;
import com.elnorex.phonelocation.bean.FriendRequestStatusEnum;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.PushRequestSosListEvent;
import com.elnorex.phonelocation.dialog.AddEmergencyContactDialog;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.MarkEmergencyContactDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.SosInfoVO;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.net.net.constants.SosStatusEnum;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import org.junit.Test;

import java.util.List;

import billing.PayService;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Emergency contacts, SOS, the message tab and the discover tab, against the server stand-in.
 */
public class SosMessageDiscoverTest extends AppTest {
    /**
     * ME is the user under test; FRIEND is the one made its friend and emergency contact.
     */
    private static final String ME = "13800000000";
    private static final String FRIEND = "13900000000";

    /**
     * Returns the same service the app calls. Its calls return their response directly, so setup
     * code reads results without settle().
     */
    private CommonApiService api() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    /** Each other user asks to follow me and I accept; I am logged in afterwards. */
    private void befriend(String me, String... others) {
        loginAs(me);
        for (String other : others) {
            loginAs(other);
            api().requestFriend(new RequestFriendDto().setOtherUserName(me));
        }
        loginAs(me);
        // Re-reads page 0 until it comes back empty, so the loop ends only because accepted
        // requests leave getRequestAddList. With 11 requests and ten per page, it accepts ten,
        // then one, then stops on the empty page.
        for (List<JPushBean> page; !(page = api().getRequestAddList(new FriendListDto().setPageIndex(0)).getData().getContent()).isEmpty(); ) {
            for (JPushBean request : page) {
                api().processRequest(new ProcessRequestFriendDto().setRequestId(request.getId()).setAccept(true));
            }
        }
    }

    /** Marks my first n friends as emergency contacts. */
    private void markContacts(int n) {
        // n must not exceed the friends on the first page, or friends.get(i) throws. Which friends
        // come first follows the server's order.
        List<UserVO> friends = api().friendList(new FriendListDto().setPageIndex(0)).getData().getContent();
        for (int i = 0; i < n; i++) {
            assertTrue(api().markEmergencyContact(new MarkEmergencyContactDto()
                    .setFriendshipId(friends.get(i).getFriendshipId()).setEmergencyContact(true)).success());
        }
    }

    /** Row i of the list as laid out, else as its adapter draws it. */
    @SuppressWarnings("unchecked")
    private View row(RecyclerView recyclerView, int i) {
        // A laid-out holder gives the real on-screen row. Off-screen rows get a fresh holder bound
        // to the adapter's current data.
        RecyclerView.ViewHolder shown = recyclerView.findViewHolderForAdapterPosition(i);
        if (shown != null) {
            return shown.itemView;
        }
        // The raw Adapter type is why unchecked warnings are suppressed. The fresh view is not
        // attached to the list, so it shows the data at the time of the call, and clicks on it
        // reach only the listeners the adapter set while binding.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts adapter items, not laid-out children, so rows off-screen and any header slot are
     * included.
     */
    private static int count(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    /**
     * Opens the main screen for whoever is logged in now and switches to the given tab.
     */
    private MainActivity mainTab(int tabId) {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(tabId));
        return main;
    }

    @Test
    public void addsEmergencyContactFromFriendPage() {
        befriend(ME, FRIEND);
        EmergencyContactActivity activity = start(EmergencyContactActivity.class);
        // FRIEND is already a friend but not yet an emergency contact, so the list starts empty.
        assertEquals(0, count(activity, R.id.recyclerView));

        click(activity.findViewById(R.id.tvAdd));
        Dialog dialog = dialog();
        assertTrue(dialog instanceof AddEmergencyContactDialog);
        RecyclerView friends = dialog.findViewById(R.id.recycler);
        // ivClick selects the friend in the dialog's list; tv_add then submits the selection.
        click(row(friends, 0).findViewById(R.id.ivClick));
        click(dialog, R.id.tv_add);

        // A successful add closes the dialog and reloads the screen's list with the new contact.
        assertFalse(dialog.isShowing());
        assertEquals(1, count(activity, R.id.recyclerView));
        assertEquals(FRIEND, text(row(activity.findViewById(R.id.recyclerView), 0), R.id.tvPhone));
    }

    @Test
    public void aFullListRefusesMoreUntilOneIsRemoved() {
        befriend(ME, "13900000001", "13900000002", "13900000003");
        // Three contacts reach the limit that the screen's toast names.
        markContacts(3);
        EmergencyContactActivity activity = start(EmergencyContactActivity.class);
        assertEquals(3, count(activity, R.id.recyclerView));

        click(activity.findViewById(R.id.tvAdd));
        assertEquals("紧急联系人已满3人", toast());
        // Either no dialog or an older one is current; the add dialog must not have opened.
        assertFalse(dialog() instanceof AddEmergencyContactDialog);

        // Deleting one contact frees a place, so the add button opens the dialog again.
        click(row(activity.findViewById(R.id.recyclerView), 0).findViewById(R.id.tvDelete));
        assertEquals(2, count(activity, R.id.recyclerView));
        click(activity.findViewById(R.id.tvAdd));
        assertTrue(dialog() instanceof AddEmergencyContactDialog);
    }

    @Test
    public void friendPageLoadsMoreUntilTheEnd() {
        String[] others = new String[11];
        for (int i = 0; i < others.length; i++) {
            // Names are "139000001" + 10 through 20, e.g. 13900000110, eleven friends in all: one
            // full page of ten and one page holding a single friend.
            others[i] = "139000001" + (10 + i);
        }
        befriend(ME, others);
        EmergencyContactActivity activity = start(EmergencyContactActivity.class);
        click(activity.findViewById(R.id.tvAdd));
        Dialog dialog = dialog();
        RecyclerView friends = dialog.findViewById(R.id.recycler);
        assertEquals(10, friends.getAdapter().getItemCount());

        // Scrolling far past the end makes the refresh layout ask for the next page, and settle
        // lets the load finish.
        friends.scrollBy(0, 100000);
        settle();
        assertEquals(11, friends.getAdapter().getItemCount());

        // The second page was the last: scrolling on adds nothing.
        friends.scrollBy(0, 100000);
        settle();
        assertEquals(11, friends.getAdapter().getItemCount());
    }

    @Test
    public void sosReachesTheContactUntilSafe() {
        befriend(ME, FRIEND);
        markContacts(1);
        SOSActivity sos = start(SOSActivity.class);
        // Element 0 is the header's slot.
        assertEquals(2, count(sos, R.id.recyclerView));
        TextView button = sos.findViewById(R.id.tvSos);
        // Sending SOS relabels the button to the safe action and stores the is_sos flag.
        click(button);
        assertEquals("我已安全", button.getText().toString());
        assertTrue((boolean) SharePreferenceUtils.get("is_sos", false));

        // Switching the login while SOSActivity stays open lets FRIEND read the message tab as the
        // receiver.
        loginAs(FRIEND);
        MainActivity main = mainTab(R.id.llMessage);
        RecyclerView sosList = main.findViewById(R.id.rvSos);
        assertEquals(1, sosList.getAdapter().getItemCount());
        assertEquals(ME + " 正在向你求助", text(row(sosList, 0), R.id.tvContent));

        // Back as ME, the same button now reports safe and clears the flag.
        loginAs(ME);
        click(button);
        assertEquals("SOS求助", button.getText().toString());
        assertFalse((boolean) SharePreferenceUtils.get("is_sos", true));

        loginAs(FRIEND);
        // The event makes the message tab reload its SOS list, and the row then shows the safe
        // text, which has two spaces.
        EventBus.getDefault().post(new PushRequestSosListEvent());
        settle();
        assertEquals(ME + "  已安全", text(row(sosList, 0), R.id.tvContent));
    }

    @Test
    public void sosWithoutContactsShowsTheServerMessage() {
        loginAs(ME);
        // EmergencyContactActivity is opened first so SOSActivity sits above another screen. The
        // progress dialog must belong to the top one.
        start(EmergencyContactActivity.class);
        SOSActivity sos = start(SOSActivity.class);
        // With no emergency contact the server refuses and its message is toasted. The button text
        // and the is_sos flag stay as before.
        click(sos.findViewById(R.id.tvSos));
        assertEquals("请先添加紧急联系人", toast());
        // The progress showed on this screen, not on the one below it.
        assertSame(sos, ((ContextWrapper) dialog().getContext()).getBaseContext());
        assertEquals("SOS求助", text(sos.getWindow().getDecorView(), R.id.tvSos));
        assertFalse((boolean) SharePreferenceUtils.get("is_sos", false));
    }

    @Test
    public void onlyPendingSosRowsOpenTheLocation() {
        // FRIEND is the first user here, so ME asks to follow FRIEND and FRIEND accepts. ME then
        // marks FRIEND as its contact.
        befriend(FRIEND, ME);
        loginAs(ME);
        markContacts(1);
        // Send, safe, send leaves two SOS records for ME: an older safe one and a newer pending
        // one.
        assertTrue(api().sendSos(new BaseDto()).success());
        assertTrue(api().safe(new BaseDto()).success());
        assertTrue(api().sendSos(new BaseDto()).success());

        loginAs(FRIEND);
        RecyclerView sosList = mainTab(R.id.llMessage).findViewById(R.id.rvSos);
        List<SosInfoVO> rows = ((SosMessageAdapter) sosList.getAdapter()).getDatas();
        // The newest record is listed first.
        assertEquals(SosStatusEnum.PENDING, rows.get(0).getStatus());
        assertEquals(SosStatusEnum.SAFE, rows.get(1).getStatus());

        // Clears the intents queued by starting the main screen, so the null check below sees only
        // what the row click started.
        shadowOf(app).clearNextStartedActivities();
        click(row(sosList, 1).findViewById(R.id.itemRoot));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Only the pending row opens the location screen, passing the sender's name under
        // EXTRA_NAME.
        click(row(sosList, 0).findViewById(R.id.itemRoot));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SosLocationFriendActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ME, intent.getStringExtra(SosLocationFriendActivity.EXTRA_NAME));
    }

    @Test
    public void followRequestIsAnsweredFromTheMessageTab() {
        loginAs(ME);
        loginAs(FRIEND);
        api().requestFriend(new RequestFriendDto().setOtherUserName(ME));
        loginAs(ME);
        RecyclerView requests = mainTab(R.id.llMessage).findViewById(R.id.rvRequest);
        // The status text is compared with the enum's own description, so the test follows any
        // change to those strings.
        assertEquals(FriendRequestStatusEnum.PENDING.getDesc(), text(row(requests, 0), R.id.tvStatus));

        // Clicking a pending row opens the answer dialog; confirming accepts the request and
        // redraws the row.
        click(row(requests, 0).findViewById(R.id.itemRoot));
        click(dialog(), R.id.tvConfirm);

        assertEquals(FriendRequestStatusEnum.ACCEPT.getDesc(), text(row(requests, 0), R.id.tvStatus));
        // Accepting also puts FRIEND at the head of ME's friend list.
        assertEquals(FRIEND, api().friendList(new FriendListDto().setPageIndex(0)).getData().getContent().get(0).getUserName());
    }

    @Test
    public void purchaseAnswersUnpaid() {
        loginAs(ME);
        MainActivity main = mainTab(R.id.llDiscover);
        RecyclerView products = main.findViewById(R.id.rvProduct);
        // The discover tab lists three products.
        assertEquals(3, products.getAdapter().getItemCount());
        View buy = main.findViewById(R.id.tvBuy);

        // Buying with no product selected only toasts.
        click(buy);
        assertEquals("请选择商品", toast());

        // With a product checked, a payment answered as unpaid is reported as not completed.
        click(row(products, 0).findViewById(R.id.ivCheck));
        click(buy);
        assertEquals("支付未完成", toast());

        // Only when the stand-in is told to answer paid does the screen say so.
        PayService.setAnswerPaid(true);
        // setAnswerPaid is static and outlives this test, so the finally block restores the unpaid
        // answer for the tests that run after it.
        try {
            click(buy);
            assertEquals("支付成功", toast());
        } finally {
            PayService.setAnswerPaid(false);
        }
    }
}
