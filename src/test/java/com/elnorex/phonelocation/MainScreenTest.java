/*
 * Robolectric tests that log users in with AppTest's helpers, create follow requests through the
 * app's own FriendInterface, then start MainActivity or SettingActivity and check the fragment,
 * dialog, toast or next activity that results. Requests are sent by logging in as the requester,
 * so ME has to be logged back in before the main screen opens; main() does this itself. Push
 * notices arrive as broadcasts carrying a JSON string. Answered requests are checked by reading
 * ME's request list back from the server.
 */
package com.elnorex.phonelocation;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.SOSActivity;
import com.elnorex.phonelocation.activity.SettingActivity;
import com.elnorex.phonelocation.activity.SosLocationFriendActivity;
import com.elnorex.phonelocation.bean.FriendRequestStatusEnum;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.fragment.DiscoverFragment;
import com.elnorex.phonelocation.fragment.FriendFragment;
import com.elnorex.phonelocation.fragment.HomeFragment;
import com.elnorex.phonelocation.fragment.MessageFragment;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's tabs and request queue, push notices, and SettingActivity.
 */
public class MainScreenTest extends AppTest {
    /**
     * Eleven-digit user names. ME is the account whose main screen is opened, while ALICE and
     * CAROL only send it follow requests.
     */
    private static final String ME = "13900000001";
    private static final String ALICE = "13900000002";
    private static final String CAROL = "13900000003";

    /**
     * Logs in as ME before starting, which also undoes any login switched to by requestMe, so the
     * activity opens for ME.
     */
    private MainActivity main() {
        loginAs(ME);
        return start(MainActivity.class);
    }

    /**
     * Returns the first fragment in the manager's list that is not hidden, or null when every one
     * is hidden or none was added. If several were visible, the earliest added would win.
     */
    private Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /**
     * Switches the stored login to the requester, so the caller must log in as ME again before
     * acting as ME. It goes through FriendInterface, the path the app uses, and settles so the
     * request has been handled before the next one is sent.
     */
    private void requestMe(String from) {
        loginAs(from);
        FriendInterface.requestFriend(new RequestFriendDto().setOtherUserName(ME).setFriendRemark("我"));
        settle();
    }

    /**
     * Reads page 0 of every request sent to the logged-in user, answered ones included, so the
     * caller must be logged in as ME. The tests expect the newest request first.
     */
    private List<JPushBean> requestsToMe() {
        return HttpUtils.getInstance().getService(CommonApiService.class)
                .getAllRequestList(new FriendListDto().setPageIndex(0)).getData().getContent();
    }

    /**
     * Grants the app the JPUSH_MESSAGE permission before the app itself sends the broadcast. It
     * then settles so the receiver has parsed the message and shown any dialog before the caller
     * looks for it.
     */
    private void push(String message) {
        shadowOf(app).grantPermissions(Manifest.permission.JPUSH_MESSAGE);
        app.sendBroadcast(new Intent(PhoneLocationJpushManager.ACTION_MESSAGE_RECEIVED)
                .putExtra(PhoneLocationJpushManager.EXTRA_MESSAGE, message));
        settle();
    }

    @Test
    public void eachTabShowsItsOwnFragment() {
        // Home is the first tab shown, titled "在哪".
        MainActivity activity = main();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals("在哪", title(activity));

        // tvFriend switches within the home tab's top bar, and the selected label is drawn in
        // colorPrimary.
        click(activity.findViewById(R.id.tvFriend));
        assertTrue(shown(activity) instanceof FriendFragment);
        assertEquals(activity.getResources().getColor(R.color.colorPrimary),
                ((TextView) activity.findViewById(R.id.tvFriend)).getCurrentTextColor());

        // Discover has its own title and hides the top bar that belongs to the home tab.
        click(activity.findViewById(R.id.llDiscover));
        assertTrue(shown(activity) instanceof DiscoverFragment);
        assertEquals("发现", title(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.llTopTable).getVisibility());

        click(activity.findViewById(R.id.llMessage));
        assertTrue(shown(activity) instanceof MessageFragment);

        // Going back to Home shows the last top-bar choice, FriendFragment, not HomeFragment, and
        // brings the top bar back.
        click(activity.findViewById(R.id.llHome));
        assertTrue(shown(activity) instanceof FriendFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTopTable).getVisibility());
        // After five tab changes the manager still holds four fragments, so returning to a tab
        // reuses its fragment instead of adding another.
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());

        // Back is turned into a toast and does not finish the activity.
        activity.onBackPressed();
        assertEquals("后台运行", toast());
        assertFalse(activity.isFinishing());

        click(activity.findViewById(R.id.ivSetting));
        assertEquals(SettingActivity.class, next().getClass());
    }

    @Test
    public void aStoredSosOpensTheSosScreen() {
        // A true is_sos flag stored before start makes MainActivity open SOSActivity straight
        // away.
        SharePreferenceUtils.put("is_sos", true);
        main();
        assertEquals(SOSActivity.class, next().getClass());
    }

    @Test
    public void pendingRequestsAreAnsweredOneDialogAtATime() {
        loginAs(ME);
        requestMe(ALICE);
        requestMe(CAROL);
        main();
        // The two pending requests are shown one at a time in the order they were sent, ALICE's
        // first.
        Dialog first = dialog();
        assertEquals(ALICE + "正在请求关注你", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
        // Confirming accepts ALICE's request and brings up the next one.
        click(first, R.id.tvConfirm);
        Dialog second = dialog();
        assertEquals(CAROL + "正在请求关注你", ((TextView) second.findViewById(R.id.tvContent)).getText().toString());
        // Cancel denies CAROL's request. With no request left no new dialog opens, so the latest
        // dialog is still the second.
        click(second, R.id.tvCancel);
        assertSame(second, dialog());

        // The list is newest first: CAROL's denied request at index 0, ALICE's accepted one at
        // index 1.
        List<JPushBean> requests = requestsToMe();
        assertEquals(FriendRequestStatusEnum.DENIED, requests.get(0).getRequestStatus());
        assertEquals(FriendRequestStatusEnum.ACCEPT, requests.get(1).getRequestStatus());
    }

    @Test
    public void pendingRequestsOfEveryPageAreAnswered() {
        loginAs(ME);
        // Eleven requesters, "139000000" + 10 through 20, e.g. 13900000010. With ten per page, the
        // last one sits alone on the second page.
        for (int i = 10; i <= 20; i++) {
            requestMe("139000000" + i);
        }
        main();
        // Answering the first page's ten makes the queue fetch the next page, whose only request,
        // from 13900000020, is then shown.
        for (int i = 0; i < 10; i++) {
            click(dialog(), R.id.tvConfirm);
        }
        assertEquals("13900000020正在请求关注你", ((TextView) dialog().findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void aSecondRequestFromAnAnsweredNameIsSkipped() {
        main();
        // Three requests built by hand, with ids 1 and 2 both from ALICE. They are posted as the
        // event with a single page, without going through the server.
        JPushBean[] beans = new Gson().fromJson("[{\"id\":1,\"userName\":\"" + ALICE + "\"},{\"id\":2,\"userName\":\""
                + ALICE + "\"},{\"id\":3,\"userName\":\"" + CAROL + "\"}]", JPushBean[].class);
        EventBus.getDefault().post(new GetRequestAddFriendListEvent().setjPushBeanList(Arrays.asList(beans)).setTotalPage(1));
        settle();
        // Confirming ALICE's first request also passes over id 2, whose name is already answered,
        // so CAROL's comes next.
        click(dialog(), R.id.tvConfirm);
        assertEquals(CAROL + "正在请求关注你", ((TextView) dialog().findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void pushNoticesShowTheirDialogs() {
        loginAs(ME);
        requestMe(ALICE);
        main();
        // Takes the id the server gave ALICE's request, so the pushed notice names a real request
        // that the confirm button can accept.
        long id = requestsToMe().get(0).getId();
        // Closes the request dialog opened on start, so the next dialog found is the one the push
        // shows.
        click(dialog(), R.id.close);

        push("{\"type\":\"request\",\"data\":{\"id\":" + id + ",\"userName\":\"" + ALICE + "\"}}");
        assertEquals("关注信息请求", ((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString());
        click(dialog(), R.id.tvConfirm);
        assertEquals(FriendRequestStatusEnum.ACCEPT, requestsToMe().get(0).getRequestStatus());

        // A result notice for a request ME sent is shown with the other user's name in
        // parentheses.
        push("{\"type\":\"request_result\",\"data\":{\"otherUserName\":\"" + ALICE + "\",\"requestStatus\":\"DENIED\"}}");
        assertEquals("你的关注请求已被(" + ALICE + ")拒绝", ((TextView) dialog().findViewById(R.id.tvContent)).getText().toString());

        push("{\"type\":\"safe\",\"data\":{\"userName\":\"" + ALICE + "\"}}");
        assertEquals(ALICE + "已安全", ((TextView) dialog().findViewById(R.id.tvContent)).getText().toString());

        // Confirming an SOS notice opens SosLocationFriendActivity for the sender, passing the
        // user name under EXTRA_BEAN.
        push("{\"type\":\"sos\",\"data\":{\"userName\":\"" + ALICE + "\"}}");
        Dialog sos = dialog();
        assertEquals("SOS求助", ((TextView) sos.findViewById(R.id.tvTitle)).getText().toString());
        click(sos, R.id.tvConfirm);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SosLocationFriendActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ALICE, intent.getStringExtra(SosLocationFriendActivity.EXTRA_BEAN));
    }

    @Test
    public void malformedOrUnknownPushMessagesAreIgnored() {
        main();
        // Keeps whatever dialog is current, so the pushes below can be shown to open none of their
        // own.
        Dialog before = dialog();
        // Covers text that is not JSON, an unknown type and a missing type. None of them may crash
        // the receiver or show a dialog.
        push("not json");
        push("{\"type\":\"weather\",\"data\":{}}");
        push("{\"data\":{}}");
        assertSame(before, dialog());
    }

    @Test
    public void logoutForgetsTheLoginAndClosesEveryScreen() {
        MainActivity activity = main();
        // SettingActivity is started over the main screen so logout can be seen to finish both.
        SettingActivity setting = start(SettingActivity.class);
        assertEquals("版本 V24", ((TextView) setting.findViewById(R.id.tvVersion)).getText().toString());
        click(setting.findViewById(R.id.tvPrivacyPolicy));
        // The privacy policy opens read-only: its dialog hides the accept button.
        assertEquals(View.GONE, dialog().findViewById(R.id.bt_ok).getVisibility());
        click(setting.findViewById(R.id.tvEmergencyContact));
        assertEquals("com.elnorex.phonelocation.activity.EmergencyContactActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        click(setting.findViewById(R.id.tvLogout));
        click(dialog(), R.id.tvConfirm);
        // Confirming logout clears the stored token, finishes both open screens and opens
        // LoginActivity.
        assertNull(CacheUtils.getLoginData().getToken());
        assertTrue(activity.isFinishing());
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
