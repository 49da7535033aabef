// The stand-in for the app's server: its in-memory state and the rules of each call.
package stubserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Users, tokens, follow requests, links, locations and SOS messages. Every call is synchronized. */
final class Store {
    static final int PAGE_SIZE = 10;
    static final int MAX_EMERGENCY = 3;
    static final int CODE_ERROR = 1;
    static final int CODE_TOKEN = 900;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final Set<String> METHODS = new HashSet<>(Arrays.asList(
            "getConfig", "registerLogin", "newDeviceUser", "markEmergencyContact", "emergencyContactList",
            "processRequest", "friendList", "attentionFriendList", "homeFriendList", "requestFriend",
            "getRequestAddList", "getAllRequestList", "isNotFriend", "deleteFriend", "updateRemark",
            "reportLocation", "lastLocation", "track", "sendSos", "safe", "sosList", "productList"));

    /** A call's body: every field that any call reads (the DTOs' field names). */
    static final class Req {
        String token, deviceFingerPrint, userName, password, otherUserName, friendRemark;
        int pageIndex, daysAgo;
        long requestId, friendshipId;
        boolean accept, emergencyContact;
        double latitude, longitude;
    }

    /** A refused call: a non-zero code and its message. */
    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class User {
        String name, password, token;
        final List<Report> reports = new ArrayList<>();
    }

    private static final class Request {
        long id;
        String from, to, remark, status;
        LocalDateTime time;
    }

    /** One user's side of a link: how owner sees other. */
    private static final class Side {
        long id;
        String owner, other, remark;
        boolean emergency, follows;
    }

    private static final class Report {
        double latitude, longitude;
        LocalDateTime time;
    }

    private static final class Sos {
        String from, to, status;
        LocalDateTime helpTime, safeTime;
    }

    private final boolean autoLogin;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> devices = new LinkedHashSet<>();
    private final List<Request> requests = new ArrayList<>();
    private final List<Side> sides = new ArrayList<>();
    private final List<Sos> sosList = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextRequestId = 1;
    private long nextSideId = 1;

    Store(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /** Runs one call; returns its data (null for none) or throws Fail. */
    synchronized Object call(String method, Req r) throws Fail {
        if ("getConfig".equals(method)) {
            return config();
        }
        if ("registerLogin".equals(method)) {
            return login(r.userName, r.password);
        }
        if ("newDeviceUser".equals(method)) {
            if (r.deviceFingerPrint != null) {
                devices.add(r.deviceFingerPrint);
            }
            return null;
        }
        String me = r.token == null ? null : tokens.get(r.token);
        if (me == null) {
            throw new Fail(CODE_TOKEN, "登录失效");
        }
        switch (method) {
            case "requestFriend": return requestFriend(me, r.otherUserName, r.friendRemark);
            case "isNotFriend": checkCanAsk(me, r.otherUserName); return null;
            case "getRequestAddList": return page(requestsTo(me, true), r.pageIndex);
            case "getAllRequestList": return page(requestsTo(me, false), r.pageIndex);
            case "processRequest": return processRequest(me, r.requestId, r.accept);
            case "friendList":
            case "homeFriendList": return page(friends(me, false, false), r.pageIndex);
            case "attentionFriendList": return page(friends(me, true, false), r.pageIndex);
            case "emergencyContactList": return friends(me, false, true);
            case "deleteFriend": return deleteFriend(me, r.otherUserName);
            case "updateRemark": linkedSide(me, r.otherUserName).remark = text(r.friendRemark); return null;
            case "markEmergencyContact": return mark(me, r.friendshipId, r.emergencyContact);
            case "reportLocation": return report(me, r.latitude, r.longitude);
            case "lastLocation": return lastLocation(me, r.otherUserName);
            case "track": return track(me, r.otherUserName, r.daysAgo);
            case "sendSos": return sendSos(me);
            case "safe": return safe(me);
            case "sosList": return sosTo(me);
            case "productList": return products();
            default: throw new IllegalArgumentException("no call " + method);
        }
    }

    // ---- users and tokens

    private Map<String, String> config() {
        Map<String, String> config = new LinkedHashMap<>();
        config.put("need_sms_verification_code", "false");
        config.put("system_auto_login", String.valueOf(autoLogin));
        return config;
    }

    private Object login(String name, String password) throws Fail {
        if (isEmpty(name) || isEmpty(password)) {
            throw new Fail(CODE_ERROR, "用户名和密码不能为空");
        }
        User user = users.get(name);
        if (user == null) {
            user = new User();
            user.name = name;
            user.password = password;
            users.put(name, user);
        } else if (!user.password.equals(password)) {
            throw new Fail(CODE_ERROR, "密码错误");
        }
        if (user.token != null) {
            tokens.remove(user.token);
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        user.token = token.toString();
        tokens.put(user.token, name);
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("token", user.token);
        vo.put("config", config());
        return vo;
    }

    // ---- follow requests and links

    private void checkCanAsk(String me, String other) throws Fail {
        if (isEmpty(other) || !users.containsKey(other)) {
            throw new Fail(CODE_ERROR, "该用户还未安装");
        }
        if (other.equals(me)) {
            throw new Fail(CODE_ERROR, "不能添加自己");
        }
        if (side(me, other) != null) {
            throw new Fail(CODE_ERROR, "对方已经是你的好友");
        }
        for (Request q : requests) {
            if (q.from.equals(me) && q.to.equals(other) && "PENDING".equals(q.status)) {
                throw new Fail(CODE_ERROR, "已发送过请求，请等待对方同意");
            }
        }
    }

    private Object requestFriend(String me, String other, String remark) throws Fail {
        checkCanAsk(me, other);
        Request q = new Request();
        q.id = nextRequestId++;
        q.from = me;
        q.to = other;
        q.remark = text(remark);
        q.status = "PENDING";
        q.time = LocalDateTime.now();
        requests.add(q);
        return null;
    }

    /** Requests to me, as the push beans: pending ones oldest first, or all of them newest first. */
    private List<Object> requestsTo(String me, boolean pendingOnly) {
        List<Object> out = new ArrayList<>();
        for (Request q : requests) {
            if (q.to.equals(me) && (!pendingOnly || "PENDING".equals(q.status))) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", q.id);
                bean.put("userName", q.from);
                bean.put("otherUserName", q.to);
                bean.put("requestStatus", q.status);
                bean.put("createTime", TIME.format(q.time));
                out.add(bean);
            }
        }
        if (!pendingOnly) {
            Collections.reverse(out);
        }
        return out;
    }

    private Object processRequest(String me, long requestId, boolean accept) throws Fail {
        Request q = null;
        for (Request each : requests) {
            if (each.id == requestId && each.to.equals(me)) {
                q = each;
            }
        }
        if (q == null) {
            throw new Fail(CODE_ERROR, "请求不存在");
        }
        if (!"PENDING".equals(q.status)) {
            throw new Fail(CODE_ERROR, "该请求已处理");
        }
        q.status = accept ? "ACCEPT" : "DENIED";
        if (accept) {
            link(q.from, q.to, q.remark);
        }
        return null;
    }

    /** Links follower (who asked) with target; if they are linked already, follower now follows too. */
    private void link(String follower, String target, String remark) {
        Side mine = side(follower, target);
        if (mine == null) {
            mine = newSide(follower, target, remark);
            newSide(target, follower, "");
        } else if (!remark.isEmpty()) {
            mine.remark = remark;
        }
        mine.follows = true;
    }

    private Side newSide(String owner, String other, String remark) {
        Side s = new Side();
        s.id = nextSideId++;
        s.owner = owner;
        s.other = other;
        s.remark = remark;
        sides.add(s);
        return s;
    }

    private Side side(String owner, String other) {
        for (Side s : sides) {
            if (s.owner.equals(owner) && s.other.equals(other)) {
                return s;
            }
        }
        return null;
    }

    private Side linkedSide(String me, String other) throws Fail {
        Side s = other == null ? null : side(me, other);
        if (s == null) {
            throw new Fail(CODE_ERROR, "对方不是你的好友");
        }
        return s;
    }

    private List<Object> friends(String me, boolean followedOnly, boolean emergencyOnly) {
        List<Object> out = new ArrayList<>();
        for (Side s : sides) {
            if (s.owner.equals(me) && (!followedOnly || s.follows) && (!emergencyOnly || s.emergency)) {
                Map<String, Object> vo = new LinkedHashMap<>();
                vo.put("userName", s.other);
                vo.put("friendRemark", s.remark);
                vo.put("friendshipId", s.id);
                vo.put("emergencyContact", s.emergency);
                out.add(vo);
            }
        }
        return out;
    }

    private Object deleteFriend(String me, String other) throws Fail {
        Side mine = linkedSide(me, other);
        sides.remove(mine);
        sides.remove(side(other, me));
        return null;
    }

    private Object mark(String me, long friendshipId, boolean emergency) throws Fail {
        Side target = null;
        int marked = 0;
        for (Side s : sides) {
            if (s.owner.equals(me)) {
                if (s.id == friendshipId) {
                    target = s;
                }
                if (s.emergency) {
                    marked++;
                }
            }
        }
        if (target == null) {
            throw new Fail(CODE_ERROR, "好友关系不存在");
        }
        if (emergency && !target.emergency && marked >= MAX_EMERGENCY) {
            throw new Fail(CODE_ERROR, "紧急联系人不能超过3人");
        }
        target.emergency = emergency;
        return null;
    }

    // ---- locations

    private Object report(String me, double latitude, double longitude) throws Fail {
        if (Double.isNaN(latitude) || Double.isNaN(longitude) || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            throw new Fail(CODE_ERROR, "位置信息无效");
        }
        Report p = new Report();
        p.latitude = latitude;
        p.longitude = longitude;
        p.time = LocalDateTime.now();
        users.get(me).reports.add(p);
        return null;
    }

    /** The user whose location I may see: myself (also when no name is given) or a user linked with me. */
    private User visible(String me, String other) throws Fail {
        if (isEmpty(other) || other.equals(me)) {
            return users.get(me);
        }
        linkedSide(me, other);
        return users.get(other);
    }

    private Object lastLocation(String me, String other) throws Fail {
        List<Report> reports = visible(me, other).reports;
        if (reports.isEmpty()) {
            throw new Fail(CODE_ERROR, "对方还没有位置信息");
        }
        return location(reports.get(reports.size() - 1));
    }

    private Object track(String me, String other, int daysAgo) throws Fail {
        LocalDate day = LocalDate.now().minusDays(daysAgo);
        List<Object> out = new ArrayList<>();
        for (Report p : visible(me, other).reports) {
            if (p.time.toLocalDate().equals(day)) {
                out.add(location(p));
            }
        }
        return out;
    }

    private static Object location(Report p) {
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("latitude", p.latitude);
        vo.put("longitude", p.longitude);
        vo.put("time", TIME.format(p.time));
        return vo;
    }

    // ---- SOS

    private Object sendSos(String me) throws Fail {
        LocalDateTime now = LocalDateTime.now();
        int sent = 0;
        for (Side s : sides) {
            if (s.owner.equals(me) && s.emergency) {
                Sos sos = new Sos();
                sos.from = me;
                sos.to = s.other;
                sos.status = "PENDING";
                sos.helpTime = now;
                sosList.add(sos);
                sent++;
            }
        }
        if (sent == 0) {
            throw new Fail(CODE_ERROR, "请先添加紧急联系人");
        }
        return null;
    }

    private Object safe(String me) {
        LocalDateTime now = LocalDateTime.now();
        for (Sos sos : sosList) {
            if (sos.from.equals(me) && "PENDING".equals(sos.status)) {
                sos.status = "SAFE";
                sos.safeTime = now;
            }
        }
        return null;
    }

    private Object sosTo(String me) {
        List<Object> out = new ArrayList<>();
        for (int i = sosList.size() - 1; i >= 0; i--) {
            Sos sos = sosList.get(i);
            if (sos.to.equals(me)) {
                Map<String, Object> vo = new LinkedHashMap<>();
                vo.put("userName", sos.from);
                vo.put("status", sos.status);
                vo.put("helpTime", TIME.format(sos.helpTime));
                vo.put("safeTime", sos.safeTime == null ? null : TIME.format(sos.safeTime));
                out.add(vo);
            }
        }
        return out;
    }

    // ---- products: the server's own small catalogue

    private static Object products() {
        List<Object> out = new ArrayList<>();
        out.add(product(1, "10次查询", 6.0, 10.0, feature(true, "10", false, 0, null)));
        out.add(product(2, "1个月会员", 18.0, 30.0, feature(false, null, true, 1, "MONTH")));
        out.add(product(3, "永久会员", 98.0, 198.0, feature(false, null, false, 0, null)));
        return out;
    }

    private static Object product(long id, String name, double price, double oldPrice, Object feature) {
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("id", id);
        vo.put("name", name);
        vo.put("price", price);
        vo.put("oldPrice", oldPrice);
        vo.put("productFeatures", Collections.singletonList(feature));
        return vo;
    }

    private static Object feature(boolean limitAmount, String amountDesc, boolean limitTime, int length, String unit) {
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("limitAmount", limitAmount);
        vo.put("amountDesc", amountDesc);
        vo.put("limitExpireTime", limitTime);
        vo.put("expireLength", length);
        vo.put("expireUnit", unit);
        return vo;
    }

    // ---- helpers

    /** One page (PAGE_SIZE items, pageIndex from 0) as {content, totalPages, totalElements}. */
    private static Object page(List<Object> all, int pageIndex) {
        int from = pageIndex < 0 ? all.size() : (int) Math.min((long) pageIndex * PAGE_SIZE, all.size());
        int to = Math.min(from + PAGE_SIZE, all.size());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("content", new ArrayList<>(all.subList(from, to)));
        page.put("totalPages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        page.put("totalElements", (long) all.size());
        return page;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
