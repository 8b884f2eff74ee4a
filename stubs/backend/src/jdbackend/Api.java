// Stand-in: part of the replacement backend for the app's server, which can't be had here (see README).
package jdbackend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** In-memory state and the 45 endpoints (plus the payment provider's notification). */
final class Api {
    static final String HOST = "http://api.service.example";
    static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Fail extends RuntimeException {
        Fail(String m) {
            super(m, null, false, false);
        }
    }

    static final class Part {
        final String name, filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    static final class Req {
        String path, token;
        final Map<String, String> p = new HashMap<>();
        final List<Part> files = new ArrayList<>();

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    static final class User {
        String id, phone, password, nick, avatar = "/media/avatar.png", inviteCode, inviterCode = "", truthName = "", identityNo = "";
        long balance;
        BigDecimal contribution = BigDecimal.ZERO;
        boolean certified;
        LocalDateTime created = LocalDateTime.now();
        LocalDate lastSign;
        int streak;
    }

    static final class Video {
        String id, userId, title, cover, path, position = "";
        long rpAmount;
        int rpCount, views;
        boolean published;
        final Set<String> likes = new HashSet<>(), takers = new HashSet<>();
    }

    static final class Rec {
        String id, userId, kind, remark, name = "", account = "";
        long amount;
        LocalDateTime time = LocalDateTime.now();
    }

    static final class Order {
        String number, userId, kind, way, videoId, name, identityNo;
        long amount;
        boolean paid;
    }

    private final Path uploads;
    private final SecureRandom rnd = new SecureRandom();
    private long seq = 100;
    private final Map<String, String> cfg = new HashMap<>(), tokens = new HashMap<>(), codes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<String[]> follows = new ArrayList<>(); // {from, to}
    private final List<String[]> comments = new ArrayList<>(); // {id, videoId, userId, contents, time}
    private final List<Rec> records = new ArrayList<>(), withdraws = new ArrayList<>();
    private final List<String[]> news = new ArrayList<>(); // {id, type, title, content}
    private final List<String[]> sysMsgs = new ArrayList<>(); // {contents, time}
    private final List<String[]> convs = new ArrayList<>(); // {userId, fromId, contents, time, unread}
    private final List<String[]> feedback = new ArrayList<>();
    private final Set<String> rewards = new HashSet<>();

    Api(Path seed, Path uploads) throws Exception {
        this.uploads = uploads;
        LocalDateTime now = LocalDateTime.now();
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "config":
                    cfg.put(f[1], f[2]);
                    break;
                case "user": {
                    User u = new User();
                    u.id = f[1];
                    u.phone = f[2];
                    u.password = f[3];
                    u.nick = f[4];
                    u.inviteCode = f[5];
                    u.inviterCode = f[6];
                    u.created = now.minusDays(Long.parseLong(f[7]));
                    u.contribution = new BigDecimal(f[8]);
                    users.put(u.id, u);
                    break;
                }
                case "follow":
                    follows.add(new String[]{f[1], f[2]});
                    break;
                case "video": {
                    Video v = new Video();
                    v.id = f[1];
                    v.userId = f[2];
                    v.title = f[3];
                    v.cover = f[4];
                    v.path = f[5];
                    v.position = f[6];
                    v.views = Integer.parseInt(f[7]);
                    v.rpAmount = cents(f[8]);
                    v.rpCount = (int) (v.rpAmount / cents(cfg.get("redpacket_price")));
                    v.published = true;
                    videos.put(v.id, v);
                    break;
                }
                case "like":
                    videos.get(f[2]).likes.add(f[1]);
                    break;
                case "comment":
                    comments.add(new String[]{next(), f[1], f[2], f[3], TIME_FORMAT.format(now.minusHours(Long.parseLong(f[4])))});
                    break;
                case "record": {
                    Rec r = rec(users.get(f[1]), f[2], cents(f[3]), f[5]);
                    r.time = now.minusDays(Long.parseLong(f[4]));
                    break;
                }
                case "news":
                    news.add(new String[]{f[1], f[2], f[3], f[4]});
                    break;
                case "sysmsg":
                    sysMsgs.add(new String[]{f[1], TIME_FORMAT.format(now.minusDays(Long.parseLong(f[2])))});
                    break;
                case "conv":
                    convs.add(new String[]{f[1], f[2], f[3], TIME_FORMAT.format(now.minusHours(Long.parseLong(f[4]))), f[5]});
                    break;
                default:
                    throw new IllegalArgumentException("seed: " + line);
            }
        }
    }

    /** Returns the Result (object, or the path string of an upload), null for an unknown path. */
    Object handle(Req r) throws Exception {
        switch (r.path) {
            case "/api/account/login": return login(r);
            case "/api/account/register": return register(r);
            case "/api/account/sms/send": return smsSend(r);
            case "/api/account/pwd/forget": return pwdForget(r);
            case "/api/account/pwd/modify": return pwdModify(r);
            case "/api/account/phone/modify": return phoneModify(r);
            case "/api/video/list": return videoList(r, v -> true, 10);
            case "/api/video/follow_list": {
                User me = me(r);
                return videoList(r, v -> follows(me.id, v.userId), 10);
            }
            case "/api/video/view": video(r.s("id")).views++; return m();
            case "/api/video/open_video_redpacket": return openRedpacket(r);
            case "/api/video/open_adver_redpacket/v2": return reward(r, "adver|" + r.s("package_name"), "adver_reward", "已领取过该应用的奖励", "安装应用奖励");
            case "/api/video/open_jili_redpacket": return reward(r, "jili|" + LocalDate.now(), "jili_reward", "今天已经领取过了", "激励红包");
            case "/api/video/redpacket_price": me(r); return m("Price", money(cents(cfg.get("redpacket_price"))));
            case "/api/video/save": return videoSave(r);
            case "/api/video/balancepay": return balancePay(r);
            case "/api/video/my_list": {
                User me = me(r);
                return videoList(r, v -> v.userId.equals(me.id), 20);
            }
            case "/api/video/delete": return videoDelete(r);
            case "/api/video/user_video": {
                User u = user(r.s("user_id"));
                return videoList(r, v -> v.userId.equals(u.id), 20);
            }
            case "/api/video/user_data": return userData(r);
            case "/api/like/add": case "/api/like/cancel": return like(r);
            case "/api/follow/add": case "/api/follow/cancel": return follow(r);
            case "/api/comment/get_list": return commentList(r);
            case "/api/comment/submit": return commentSubmit(r);
            case "/api/user/get_center_data": return center(me(r));
            case "/api/user/signin": return signin(r);
            case "/api/user/customtelephone": return m("CustomTelephone", cfg.get("custom_telephone"));
            case "/api/user/wallet": {
                User me = me(r);
                return m("Balance", money(me.balance), "Contribution", me.contribution, "CanWithdraw", money(me.balance),
                        "IsCertification", me.certified);
            }
            case "/api/user/withdraw": return withdraw(r);
            case "/api/user/get_withdraw_record": {
                User me = me(r);
                String st = r.s("status");
                List<Rec> l = newest(withdraws, w -> w.userId.equals(me.id) && w.kind.equals(st));
                return m("DataCount", l.size(), "DataList", page(l, r, 20, w -> m("Id", w.id, "Amount", money(w.amount),
                        "BaseCreateTime", TIME_FORMAT.format(w.time), "EnumVerifyStatus", w.kind, "Name", w.name, "Account", w.account)));
            }
            case "/api/user/balance_record": return balanceRecord(r);
            case "/api/user/balance/agreement": return m("Contents", cfg.get("withdraw_rules"));
            case "/api/user/get_realname_price": me(r); return m("Price", money(cents(cfg.get("realname_price"))));
            case "/api/user/get_realname_info": {
                User me = me(r);
                return m("TruthName", me.truthName, "IdentityNo", me.identityNo, "IsCertification", me.certified);
            }
            case "/api/user/certification": return certification(r);
            case "/api/user/myfollow": return followList(r, true);
            case "/api/user/myfans": return followList(r, false);
            case "/api/user/team/v2": return team(r);
            case "/api/user/update": {
                User me = me(r);
                if (!r.s("nick_name").isEmpty()) me.nick = r.s("nick_name");
                if (!r.s("avatar_url").isEmpty()) me.avatar = r.s("avatar_url");
                return m();
            }
            case "/api/user/feedback": {
                User me = me(r);
                if (r.s("contents").isEmpty()) throw new Fail("请输入反馈内容");
                feedback.add(new String[]{me.id, r.s("contents"), TIME_FORMAT.format(LocalDateTime.now())});
                return m();
            }
            case "/api/user/get_news_list": return newsList();
            case "/api/user/get_news_infor": {
                for (String[] n : news) {
                    if (n[0].equals(r.s("id"))) return m("Id", n[0], "NewsTitle", n[2], "NewsContent", n[3]);
                }
                throw new Fail("文章不存在");
            }
            case "/api/message/get_list": return messages(r);
            case "/api/file/upload_file": return upload(r);
            case "/api/pay/notify": return payNotify(r);
            default: return null;
        }
    }

    // ---- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private String next() {
        return String.valueOf(++seq);
    }

    static long cents(String s) {
        try {
            return new BigDecimal(s.trim()).movePointRight(2).setScale(0, RoundingMode.DOWN).longValueExact();
        } catch (RuntimeException e) {
            throw new Fail("请输入正确的金额");
        }
    }

    static BigDecimal money(long c) {
        return BigDecimal.valueOf(c, 2);
    }

    static String abs(String p) {
        return p.startsWith("http") ? p : HOST + p;
    }

    private User me(Req r) {
        String uid = r.token == null ? null : tokens.get(r.token.trim());
        if (uid == null) throw new Fail("请先登录");
        return users.get(uid);
    }

    private User opt(Req r) {
        String uid = r.token == null ? null : tokens.get(r.token.trim());
        return uid == null ? null : users.get(uid);
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private Video video(String id) {
        Video v = videos.get(id);
        if (v == null || !v.published) throw new Fail("视频不存在");
        return v;
    }

    private boolean follows(String from, String to) {
        for (String[] f : follows) if (f[0].equals(from) && f[1].equals(to)) return true;
        return false;
    }

    private int count(Predicate<String[]> p, List<String[]> l) {
        return (int) l.stream().filter(p).count();
    }

    private int likesOf(User u) {
        return videos.values().stream().filter(v -> v.published && v.userId.equals(u.id)).mapToInt(v -> v.likes.size()).sum();
    }

    private Rec rec(User u, String inOut, long amount, String remark) {
        Rec r = new Rec();
        r.id = next();
        r.userId = u.id;
        r.kind = inOut;
        r.amount = amount;
        r.remark = remark;
        u.balance += inOut.equals("1") ? amount : -amount;
        records.add(r);
        return r;
    }

    private static <T> List<T> newest(List<T> l, Predicate<T> p) {
        List<T> out = l.stream().filter(p).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }

    private static <T> List<Object> page(List<T> all, Req r, int defSize, Function<T, Object> f) {
        int idx = num(r.s("page_index"), 1), size = num(r.s("page_size"), defSize);
        long from = (long) (Math.max(idx, 1) - 1) * Math.max(size, 1);
        List<Object> out = new ArrayList<>();
        for (long i = from; i < all.size() && i < from + Math.max(size, 1); i++) out.add(f.apply(all.get((int) i)));
        return out;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void checkCode(String type, String phone, String code) {
        String c = codes.get(type + "|" + phone);
        if (c == null || !c.equals(code)) throw new Fail("验证码错误");
    }

    private String newToken(User u) {
        String t = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        tokens.put(t, u.id);
        return t;
    }

    // ---- account

    private Object login(Req r) {
        if (r.s("phone").isEmpty()) throw new Fail("请输入手机号");
        User u = byPhone(r.s("phone"));
        if (u == null) throw new Fail("该手机号未注册");
        if (!u.password.equals(r.p.getOrDefault("password", ""))) throw new Fail("密码错误");
        Map<String, Object> res = center(u);
        res.put("SessionToken", newToken(u));
        return res;
    }

    private Object smsSend(Req r) {
        String phone = r.s("phone"), type = r.s("sms_type");
        if (phone.isEmpty()) throw new Fail("请输入手机号");
        User u = byPhone(phone);
        switch (type) {
            case "1": if (u != null) throw new Fail("该手机号已注册"); break;
            case "2": if (u == null) throw new Fail("该手机号未注册"); break;
            case "3": if (u != null) throw new Fail("该手机号已被使用"); break;
            case "4": if (!me(r).phone.equals(phone)) throw new Fail("请输入当前绑定的手机号"); break;
            default: throw new Fail("短信类型错误");
        }
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(type + "|" + phone, code);
        System.out.println("[sms] phone=" + phone + " type=" + type + " code=" + code);
        System.out.flush();
        return m();
    }

    private Object register(Req r) {
        String phone = r.s("phone"), inviter = r.s("upperline_invite_code");
        if (phone.isEmpty()) throw new Fail("请输入手机号");
        if (byPhone(phone) != null) throw new Fail("该手机号已注册");
        checkCode("1", phone, r.s("verify_code"));
        if (r.p.getOrDefault("password", "").isEmpty()) throw new Fail("请输入密码");
        if (!inviter.isEmpty() && users.values().stream().noneMatch(x -> x.inviteCode.equals(inviter))) throw new Fail("邀请码不存在");
        User u = new User();
        u.id = next();
        u.phone = phone;
        u.password = r.p.get("password");
        u.nick = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.inviterCode = inviter;
        do {
            u.inviteCode = Long.toString(60466176 + rnd.nextInt(1000000000), 36).toUpperCase();
        } while (users.values().stream().anyMatch(x -> x.inviteCode.equals(u.inviteCode)));
        users.put(u.id, u);
        codes.remove("1|" + phone);
        return m();
    }

    private Object pwdForget(Req r) {
        String phone = r.s("phone");
        User u = byPhone(phone);
        if (u == null) throw new Fail("该手机号未注册");
        checkCode("2", phone, r.s("verify_code"));
        String pw = r.p.getOrDefault("password", "");
        if (pw.isEmpty()) throw new Fail("请输入密码");
        if (!pw.equals(r.p.get("confirm_pwd"))) throw new Fail("两次输入的密码不一致");
        u.password = pw;
        codes.remove("2|" + phone);
        return m();
    }

    private Object pwdModify(Req r) {
        User u = me(r);
        if (!u.password.equals(r.p.get("password"))) throw new Fail("原密码错误");
        String pw = r.p.getOrDefault("new_password", "");
        if (pw.isEmpty()) throw new Fail("请输入新密码");
        if (!pw.equals(r.p.get("cfm_password"))) throw new Fail("两次输入的密码不一致");
        u.password = pw;
        return m();
    }

    private Object phoneModify(Req r) {
        User u = me(r);
        String old = r.s("old_phone"), phone = r.s("phone");
        if (!u.phone.equals(old)) throw new Fail("原手机号不正确");
        checkCode("4", old, r.s("old_verify_code"));
        if (phone.isEmpty()) throw new Fail("请输入新手机号");
        if (byPhone(phone) != null) throw new Fail("该手机号已被使用");
        checkCode("3", phone, r.s("verify_code"));
        u.phone = phone;
        codes.remove("4|" + old);
        codes.remove("3|" + phone);
        return m();
    }

    // ---- videos

    private Map<String, Object> videoJson(Video v, User me) {
        User a = users.get(v.userId);
        boolean left = v.takers.size() < v.rpCount;
        return m("Id", v.id, "UserId", v.userId, "AvatarUrl", abs(a.avatar), "NickName", a.nick, "Title", v.title,
                "CoverImage", v.cover, "VideoPath", v.path, "Position", v.position, "LikeCount", v.likes.size(),
                "CommentCount", count(c -> c[1].equals(v.id), comments), "ViewTimes", v.views,
                "RedpacketAmount", money(v.rpAmount), "RedpacketCount", v.rpCount, "RedpacketSurplus", v.takers.size(),
                "IsCanReceive", left && (me == null || !v.takers.contains(me.id)) ? 1 : 0,
                "IsFollow", me != null && follows(me.id, v.userId) ? "1" : "0",
                "IsLike", me != null && v.likes.contains(me.id) ? 1 : 0, "ItemType", 102);
    }

    private Object videoList(Req r, Predicate<Video> p, int defSize) {
        User me = opt(r);
        String kw = r.s("keywords");
        List<Video> l = newest(new ArrayList<>(videos.values()), v -> v.published && p.test(v) && v.title.contains(kw));
        return m("DataCount", l.size(), "DataList", page(l, r, defSize, v -> videoJson(v, me)));
    }

    private Object openRedpacket(Req r) {
        User me = me(r);
        Video v = video(r.s("id"));
        if (v.rpCount == 0) throw new Fail("该视频没有红包");
        if (v.takers.contains(me.id)) throw new Fail("您已领取过该视频的红包");
        if (v.takers.size() >= v.rpCount) throw new Fail("红包已领完");
        long share = v.rpAmount / v.rpCount;
        if (v.takers.size() == v.rpCount - 1) share = v.rpAmount - share * (v.rpCount - 1);
        v.takers.add(me.id);
        rec(me, "1", share, "视频红包");
        return m("Amount", money(share));
    }

    private Object reward(Req r, String key, String cfgKey, String again, String remark) {
        User me = me(r);
        if (key.endsWith("|")) throw new Fail("参数错误");
        if (!rewards.add(me.id + "|" + key)) throw new Fail(again);
        long c = cents(cfg.get(cfgKey));
        rec(me, "1", c, remark);
        return m("Amount", money(c));
    }

    private Object videoSave(Req r) throws Exception {
        User me = me(r);
        if (r.s("video_path").isEmpty()) throw new Fail("请先上传视频");
        long amount = r.s("redpacket_amount").isEmpty() ? 0 : cents(r.s("redpacket_amount"));
        long price = cents(cfg.get("redpacket_price"));
        if (amount > 0 && amount < price) throw new Fail("红包金额不能少于" + money(price) + "元");
        Video v = new Video();
        v.id = next();
        v.userId = me.id;
        v.title = r.s("title");
        v.path = r.s("video_path");
        v.cover = cfg.get("default_cover");
        v.rpAmount = Math.max(amount, 0);
        v.rpCount = (int) (v.rpAmount / price);
        v.published = amount <= 0;
        videos.put(v.id, v);
        if (v.published) return m();
        Order o = order(me, "video", r.s("payment_way"), amount);
        o.videoId = v.id;
        return payInfo(o, "发布红包视频");
    }

    private Order order(User u, String kind, String way, long amount) {
        Order o = new Order();
        o.number = "JD" + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now()) + next();
        o.userId = u.id;
        o.kind = kind;
        o.way = way;
        o.amount = amount;
        orders.put(o.number, o);
        return o;
    }

    private Object payInfo(Order o, String subject) throws Exception {
        Map<String, Object> res = m("OrderNumber", o.number, "Amount", money(o.amount));
        if (o.way.equals("2")) {
            // The prepay id here is made from the order number and the app and partner ids are
            // fixed texts, unlike WeChat Pay, where the prepay id comes from the provider's
            // unified-order call for a registered merchant and the ids belong to that merchant.
            Map<String, Object> wx = new TreeMap<>(m("appid", "YOUR_WX_APP_ID", "partnerid", "YOUR_PARTNER_ID",
                    "prepayid", "wx" + o.number, "package", "Sign=WXPay", "noncestr", Long.toHexString(rnd.nextLong()),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
            StringBuilder b = new StringBuilder();
            for (Map.Entry<String, Object> e : wx.entrySet()) b.append(e.getKey()).append('=').append(e.getValue()).append('&');
            // The sign is a bare SHA-256 of the sorted key=value pairs, each followed by '&', with
            // no merchant key, unlike WeChat Pay's app signature, which appends the merchant API
            // key to the sorted pairs and hashes them with MD5 or HMAC-SHA256.
            byte[] d = MessageDigest.getInstance("SHA-256").digest(b.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder h = new StringBuilder();
            for (byte x : d) h.append(String.format("%02X", x));
            wx.put("sign", h.toString());
            res.put("OrderInfo", Json.write(wx));
        } else {
            // The order string puts out_trade_no, total_amount and subject at the top level and
            // has no sign, sign_type, timestamp, version or biz_content, unlike Alipay's app
            // payment, which expects the trade fields inside biz_content and the whole string
            // signed with the merchant's private key.
            res.put("order_info", "app_id=YOUR_APP_ID&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.number
                    + "&total_amount=" + money(o.amount) + "&subject=" + URLEncoder.encode(subject, StandardCharsets.UTF_8));
        }
        return res;
    }

    private void markPaid(Order o) {
        o.paid = true;
        if (o.kind.equals("video")) {
            videos.get(o.videoId).published = true;
        } else {
            User u = users.get(o.userId);
            u.certified = true;
            u.truthName = o.name;
            u.identityNo = o.identityNo;
        }
    }

    private Object balancePay(Req r) {
        User me = me(r);
        Order o = orders.get(r.s("order_number"));
        if (o == null || !o.userId.equals(me.id) || !o.kind.equals("video")) throw new Fail("订单不存在");
        if (o.paid) throw new Fail("订单已支付");
        if (me.balance < o.amount) throw new Fail("余额不足");
        rec(me, "2", o.amount, "发布红包视频");
        markPaid(o);
        return m();
    }

    private Object payNotify(Req r) {
        Order o = orders.get(r.s("order_number"));
        if (o == null) throw new Fail("订单不存在");
        if (!"TRADE_SUCCESS".equals(r.s("trade_status"))) throw new Fail("支付未成功");
        if (!o.paid) markPaid(o);
        return m("OrderNumber", o.number);
    }

    private Object videoDelete(Req r) {
        User me = me(r);
        List<Video> del = new ArrayList<>();
        for (String id : r.s("ids").split(",")) {
            Video v = videos.get(id.trim());
            if (v == null) throw new Fail("视频不存在");
            if (!v.userId.equals(me.id)) throw new Fail("只能删除自己的视频");
            del.add(v);
        }
        for (Video v : del) videos.remove(v.id);
        return m();
    }

    private Object userData(Req r) {
        User me = opt(r), u = user(r.s("user_id"));
        return m("Id", u.id, "NickName", u.nick, "AvatarUrl", abs(u.avatar), "FollowCount", count(f -> f[0].equals(u.id), follows),
                "FansCount", count(f -> f[1].equals(u.id), follows), "LikeCount", likesOf(u),
                "IsFollow", me != null && follows(me.id, u.id));
    }

    private Object like(Req r) {
        User me = me(r);
        if (!r.s("type").equals("1")) throw new Fail("不支持的点赞类型");
        Video v = video(r.s("data_id"));
        if (r.path.endsWith("add")) v.likes.add(me.id);
        else v.likes.remove(me.id);
        return m("LikeCount", v.likes.size());
    }

    private Object follow(Req r) {
        User me = me(r), u = user(r.s("id"));
        if (r.path.endsWith("add")) {
            if (u == me) throw new Fail("不能关注自己");
            if (!follows(me.id, u.id)) follows.add(new String[]{me.id, u.id});
        } else {
            follows.removeIf(f -> f[0].equals(me.id) && f[1].equals(u.id));
        }
        return m();
    }

    private Object commentList(Req r) {
        String vid = r.s("main_id");
        video(vid);
        List<String[]> l = newest(comments, c -> c[1].equals(vid));
        return m("DataCount", l.size(), "DataList", page(l, r, 50, c -> {
            User u = users.get(c[2]);
            return m("Id", c[0], "FromUserId", u.id, "FromAvatarUrl", abs(u.avatar), "FromNickName", u.nick,
                    "Contents", c[3], "BaseCreateTime", c[4], "IsLike", "0");
        }));
    }

    private Object commentSubmit(Req r) {
        User me = me(r);
        Video v = video(r.s("video_id"));
        if (r.s("contents").isEmpty()) throw new Fail("请输入评论内容");
        comments.add(new String[]{next(), v.id, me.id, r.s("contents"), TIME_FORMAT.format(LocalDateTime.now())});
        return m();
    }

    // ---- user and wallet

    private Map<String, Object> center(User u) {
        LocalDate today = LocalDate.now();
        int days = u.lastSign != null && !u.lastSign.isBefore(today.minusDays(1)) ? u.streak : 0;
        return m("Id", u.id, "Phone", u.phone, "NickName", u.nick, "AvatarUrl", abs(u.avatar), "InviteCode", u.inviteCode,
                "QrcodeImage", abs(cfg.get("qrcode_image")), "Balance", money(u.balance),
                "FollowCount", count(f -> f[0].equals(u.id), follows), "FansCount", count(f -> f[1].equals(u.id), follows),
                "LikeCount", likesOf(u), "ContinuityDays", days, "IsCertification", u.certified);
    }

    private Object signin(Req r) {
        User me = me(r);
        LocalDate today = LocalDate.now();
        if (today.equals(me.lastSign)) throw new Fail("今天已经签到过了");
        me.streak = today.minusDays(1).equals(me.lastSign) ? me.streak + 1 : 1;
        me.lastSign = today;
        long c = cents(cfg.get("signin_reward"));
        rec(me, "1", c, "签到奖励");
        return m("ContinuityDays", me.streak, "Amount", money(c));
    }

    private Object withdraw(Req r) {
        User me = me(r);
        if (!me.certified) throw new Fail("请先实名认证，成功之后再申请提现！");
        if (r.s("name").isEmpty() || r.s("account").isEmpty()) throw new Fail("请补全信息");
        if (me.balance <= 0) throw new Fail("暂无可提现金额");
        long c = cents(r.s("amount"));
        if (c <= 0) throw new Fail("请输入正确的提现金额");
        if (c > me.balance) throw new Fail("可提现余额不足");
        Rec w = new Rec();
        w.id = next();
        w.userId = me.id;
        w.kind = "1";
        w.amount = c;
        w.name = r.s("name");
        w.account = r.s("account");
        withdraws.add(w);
        rec(me, "2", c, "提现");
        return m("Id", w.id);
    }

    private Object balanceRecord(Req r) {
        User me = me(r);
        int month = num(r.s("month"), 0);
        if (month < 1 || month > 12) throw new Fail("月份错误");
        int year = LocalDate.now().getYear();
        List<Rec> l = newest(records, x -> x.userId.equals(me.id) && x.time.getYear() == year && x.time.getMonthValue() == month);
        long in = l.stream().filter(x -> x.kind.equals("1")).mapToLong(x -> x.amount).sum();
        long out = l.stream().filter(x -> x.kind.equals("2")).mapToLong(x -> x.amount).sum();
        List<Object> list = l.stream().map(x -> (Object) m("Id", x.id, "Amount", money(x.amount), "EnumInOut", x.kind,
                "BaseCreateTime", TIME_FORMAT.format(x.time), "Remark", x.remark)).collect(Collectors.toList());
        return m("TotalIn", money(in), "TotalOut", money(out), "DataList", list);
    }

    private Object certification(Req r) throws Exception {
        User me = me(r);
        if (me.certified) throw new Fail("您已完成实名认证");
        if (r.s("name").isEmpty() || r.s("identity_no").isEmpty()) throw new Fail("请补全身份信息");
        String way = r.s("payment_way");
        if (!way.equals("1") && !way.equals("2")) throw new Fail("请选择支付方式");
        Order o = order(me, "cert", way, cents(cfg.get("realname_price")));
        o.name = r.s("name");
        o.identityNo = r.s("identity_no");
        return payInfo(o, "实名认证");
    }

    private Object followList(Req r, boolean following) {
        User me = me(r);
        List<String[]> l = newest(follows, f -> (following ? f[0] : f[1]).equals(me.id));
        return m("DataCount", l.size(), "DataList", page(l, r, 30, f -> {
            User from = users.get(f[0]), to = users.get(f[1]);
            return m("FromUserId", from.id, "FromNickName", from.nick, "FromAvatarUrl", abs(from.avatar),
                    "ToUserId", to.id, "ToNickName", to.nick, "ToAvatarUrl", to.avatar,
                    "IsFollow", follows(me.id, following ? to.id : from.id) ? "1" : "0");
        }));
    }

    private Object team(Req r) {
        User me = me(r);
        Set<String> direct = users.values().stream().filter(u -> u.inviterCode.equals(me.inviteCode)).map(u -> u.inviteCode)
                .collect(Collectors.toSet());
        String type = r.s("type");
        if (!type.equals("1") && !type.equals("2")) throw new Fail("类型错误");
        List<User> l = newest(new ArrayList<>(users.values()),
                u -> type.equals("1") ? u.inviterCode.equals(me.inviteCode) : direct.contains(u.inviterCode));
        return m("DataCount", l.size(), "DataList", page(l, r, 50, u -> m("Id", u.id, "NickName", u.nick,
                "Phone", u.phone, "AvatarUrl", abs(u.avatar), "BaseCreateTime", TIME_FORMAT.format(u.created))));
    }

    private Object newsList() {
        Map<String, List<Object>> byType = new LinkedHashMap<>();
        for (String[] n : news) byType.computeIfAbsent(n[1], k -> new ArrayList<>()).add(m("Id", n[0], "NewsTitle", n[2]));
        List<Object> list = new ArrayList<>();
        byType.forEach((k, v) -> list.add(m("TypeName", k, "List", v)));
        return m("DataList", list);
    }

    private Object messages(Req r) {
        User me = me(r);
        String[] sys = sysMsgs.isEmpty() ? new String[]{"", ""} : sysMsgs.get(sysMsgs.size() - 1);
        List<Object> list = new ArrayList<>();
        List<String[]> mine = newest(convs, c -> c[0].equals(me.id));
        mine.sort((a, b) -> b[3].compareTo(a[3]));
        for (String[] c : mine) {
            User from = users.get(c[1]);
            list.add(m("FromUserId", from.id, "FromAvatarUrl", from.avatar, "FromNickName", from.nick,
                    "BaseCreateTime", c[3], "Contents", c[2], "NotReadCount", Integer.parseInt(c[4])));
        }
        return m("SysMsgContents", sys[0], "SysMsgTime", sys[1], "MessageList", list);
    }

    // Result is the stored relative path (a string), the one endpoint that answers a string.
    private Object upload(Req r) throws Exception {
        me(r);
        String module = r.s("fileModule");
        String dir = module.equals("1") ? "avatar" : module.equals("3") ? "video" : "file";
        for (Part f : r.files) {
            if (!"fileList".equals(f.name)) continue;
            String n = f.filename.substring(f.filename.lastIndexOf('/') + 1);
            String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]", "") : "";
            String name = Long.toHexString(System.currentTimeMillis()) + next() + (ext.isEmpty() ? "" : "." + ext.toLowerCase());
            Files.createDirectories(uploads.resolve(dir));
            Files.write(uploads.resolve(dir).resolve(name), f.data);
            return "/uploads/" + dir + "/" + name;
        }
        throw new Fail("请选择文件");
    }
}
