/*
 * Drives the main screen's tabs and a friend's location screen against the stub server, with users
 * set up through the app's own login and API. Helpers link two users through a follow request and
 * its acceptance, report a device location, and open a location screen through the phone tab's
 * query dialog. Each helper leaves a stated user logged in, so the steps after it act as that
 * user. Tests cover follow requests, the not-installed hint, renames, deletes, who may see a
 * location, and the track shown for a chosen day.
 */
package com.elnorex.phonelocation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.adapter.HomeFriendAdapter;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.dialog.LocationDialog;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.ObjectWriter;

import org.junit.Test;

import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home, friends and phone tabs, and a friend's location screen.
 */
public class FriendLocationTest extends AppTest {
    private static final String ME = "13700000001";
    private static final String FRIEND = "13700000002";
    /**
     * STRANGER has no account until a test logs it in, and is never linked to ME or FRIEND.
     */
    private static final String STRANGER = "13700000003";

    /**
     * Calls through this service run directly on the test thread; their results are read at once
     * with getData.
     */
    private CommonApiService api() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    /**
     * ME asks to follow FRIEND under remark and FRIEND accepts; ends logged in as ME.
     */
    private void link(String remark) {
        // Both users must exist before ME can ask to follow FRIEND, and loginAs creates a user on
        // first use.
        loginAs(FRIEND);
        loginAs(ME);
        api().requestFriend(new RequestFriendDto().setOtherUserName(FRIEND).setFriendRemark(remark));
        accept();
    }

    private void accept() {
        loginAs(FRIEND);
        // Takes the first request on FRIEND's first page; each test has a fresh server, so the
        // only pending one is ME's.
        long id = api().getRequestAddList(new FriendListDto().setPageIndex(0)).getData().getContent().get(0).getId();
        api().processRequest(new ProcessRequestFriendDto().setRequestId(id).setAccept(true));
        // Logs back in as ME, so callers continue as the follower.
        loginAs(ME);
    }

    /**
     * The logged-in user's device is at latitude, longitude and reports it.
     */
    private void reportAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // reportLocation sends this last known GPS fix for whoever is logged in.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        LocationInterface.reportLocation(app);
        settle();
    }

    /**
     * Opens the location screen of phone through the phone tab's query.
     */
    private Activity locate(String phone) {
        // The tvAddress tab shows the phone tab, whose query button opens a dialog for the number;
        // submitting it starts the location screen, which next opens.
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.tvAddress));
        click(main.findViewById(R.id.tvQuery));
        type(dialog(), R.id.etPhone, phone);
        click(dialog(), R.id.tv_query);
        return next();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Menu items live in a popup window rather than the activity, so they are looked up in the
     * newest popup's content.
     */
    private View popupItem(int id) {
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void aFollowSentFromTheHomeTabListsTheUserOnceAccepted() {
        // FRIEND logs in first only so the server knows that number.
        loginAs(FRIEND);
        loginAs(ME);
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.tvAdd));
        Dialog add = dialog();
        type(add, R.id.etPhone, FRIEND);
        type(add, R.id.etName, "小明");
        click(add, R.id.tv_add);
        // The dialog confirms the request was sent and closes.
        assertEquals("已发送关注请求", toast());
        assertFalse(add.isShowing());

        // FRIEND accepts outside the app; the push message with the result is then broadcast as
        // the push receiver would get it.
        accept();
        shadowOf(app).grantPermissions(Manifest.permission.JPUSH_MESSAGE);
        app.sendBroadcast(new Intent(PhoneLocationJpushManager.ACTION_MESSAGE_RECEIVED).putExtra(PhoneLocationJpushManager.EXTRA_MESSAGE,
                "{\"type\":\"request_result\",\"data\":{\"otherUserName\":\"" + FRIEND + "\",\"requestStatus\":\"ACCEPT\"}}"));
        settle();
        // The home tab is the first fragment, and its view is the RecyclerView itself.
        RecyclerView home = (RecyclerView) main.getSupportFragmentManager().getFragments().get(0).getView();
        List<UserVO> rows = ((HomeFriendAdapter) home.getAdapter()).getDatas();
        // The add row comes first, so two rows means exactly one friend, shown under its remark.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).isAddFriendItem());
        assertEquals(FRIEND, rows.get(1).getUserName());
        assertEquals("小明", rows.get(1).getFriendRemark());

        // A reload that fails reaches the home tab too: the add row alone stays.
        server.stop();
        // Posting this event makes the home tab reload its friends.
        EventBus.getDefault().post(new RequestFriendEvent());
        settle();
        assertEquals(1, ((HomeFriendAdapter) home.getAdapter()).getDatas().size());
    }

    @Test
    public void aNumberThatCannotBeAskedShowsTheNotInstalledHint() {
        loginAs(ME);
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.tvFriend));
        click(main.findViewById(R.id.footer_item));
        Dialog add = dialog();
        // The not-installed hint is hidden until a lookup fails.
        assertEquals(View.INVISIBLE, add.findViewById(R.id.tvNotInstall).getVisibility());
        // STRANGER has never logged in, so the server has no such user.
        type(add, R.id.etPhone, STRANGER);
        click(add, R.id.tv_add);
        assertEquals(View.VISIBLE, add.findViewById(R.id.tvNotInstall).getVisibility());
        // The dialog stays open so the number can be corrected.
        assertTrue(add.isShowing());
    }

    @Test
    public void aRenameShowsTheNewName() {
        link("小明");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.location));
        Activity screen = next();
        // The remark is shown as the name and the number beneath it.
        assertEquals("小明", text(screen, R.id.tvName));
        assertEquals(FRIEND, text(screen, R.id.tvPhone));

        click(screen.findViewById(R.id.tvChangeName));
        Activity change = next();
        ((TextView) change.findViewById(R.id.etName)).setText("老王");
        click(change.findViewById(R.id.confirm));
        // Confirming finishes the rename screen, and the location screen still open behind it
        // shows the new remark.
        assertTrue(change.isFinishing());
        assertEquals("老王", text(screen, R.id.tvName));
    }

    @Test
    public void aDeleteEndsTheFriendship() {
        link("小明");
        Activity screen = locate(FRIEND);
        click(screen.findViewById(R.id.tvDelete));
        click(dialog(), R.id.bt_ok);
        assertEquals("已删除好友", toast());
        assertTrue(screen.isFinishing());
        // Still logged in as ME, the server's friend list is now empty.
        assertEquals(0, api().friendList(new FriendListDto().setPageIndex(0)).getData().getTotalElements());
    }

    @Test
    public void aLocationIsSeenOnlyByALinkedUser() {
        link("小明");
        loginAs(FRIEND);
        reportAt(30.5, 114.25);
        loginAs(ME);
        Activity screen = locate(FRIEND);
        // The queried number is kept in the phone-list file as a plain string.
        assertEquals(FRIEND, ObjectWriter.read(app, LocationDialog.PHONE_LIST_FILE_NAME));
        String shown = text(screen, R.id.tvLocation);
        // Only prefix and suffix are checked, since the time between them depends on when the test
        // runs.
        assertTrue(shown, shown.startsWith("最后位置：") && shown.endsWith("纬度 30.5，经度 114.25"));

        // STRANGER is created and stays logged in, so the switch dialog queries FRIEND as a user
        // not linked to them.
        loginAs(STRANGER);
        click(screen.findViewById(R.id.tvSwitch));
        type(dialog(), R.id.etPhone, FRIEND);
        click(dialog(), R.id.bt_ok);
        // The new location screen shows the refusal text in place of a location.
        assertEquals("对方不是你的好友", text(next(), R.id.tvLocation));
    }

    @Test
    public void theHistoryMenuShowsTheTrackOfTheChosenDay() {
        link("小明");
        loginAs(FRIEND);
        reportAt(30.5, 114.25);
        reportAt(30.75, 114.5);
        loginAs(ME);
        Activity screen = locate(FRIEND);

        click(screen.findViewById(R.id.ivMenu));
        // The first main item opens the history submenu in a new popup, whose first item is today.
        click(popupItem(R.id.menu_item1));
        click(popupItem(R.id.menu_item1));
        String[] lines = text(screen, R.id.tvTrack).split("\n");
        assertEquals("今天的轨迹：", lines[0]);
        // A heading and one line per report: two reports give three lines, the newest last.
        assertEquals(3, lines.length);
        assertTrue(lines[2].endsWith("纬度 30.75，经度 114.5"));

        click(screen.findViewById(R.id.ivMenu));
        click(popupItem(R.id.menu_item1));
        click(popupItem(R.id.menu_item2));
        // The submenu's second item is yesterday, which has no reports on a fresh server.
        assertEquals("昨天没有轨迹", text(screen, R.id.tvTrack));

        click(screen.findViewById(R.id.ivMenu));
        click(popupItem(R.id.menu_item2));
        // The second main item opens a map at the latest reported point as a geo URI.
        assertEquals("geo:30.75,114.5", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
