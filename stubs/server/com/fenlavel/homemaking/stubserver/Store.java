/*
 * Stand-in for the back end's data and rules: the in-memory store behind StubServer,
 * seeded from seed.json, and one method per path the app's services call.
 */
package com.fenlavel.homemaking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

class Store {

    static class Upload {
        final String name;
        final String filename;
        final byte[] data;

        Upload(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    /**
     * An answer with a code other than "0", thrown where a rule is broken.
     */
    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** path -> bytes of the pages, drawn pictures and uploaded files */
    private final Map<String, byte[]> files = new HashMap<>();
    /** "register:phone", "reset:phone", "order:serialnumber" -> the code to check; "sms:phone" -> the last code sent */
    final Map<String, String> codes = new HashMap<>();
    /** every token issued -> user id; only the user's newest token is valid */
    private final Map<String, String> tokens = new HashMap<>();
    private final JsonObject db;
    private final String root;
    private final Random random = new Random();
    private int sequence = 100;

    private Map<String, String> params;
    private List<Upload> uploads;
    private String token;

    Store(String root) {
        this.root = root;
        // All accounts, orders, messages and uploads live only in this object's memory, read from
        // seed.json when the Store is built. Nothing is written back, so each new Store starts
        // again from the seed.
        db = new JsonParser().parse(new InputStreamReader(Store.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> page : db.getAsJsonObject("pages").entrySet()) {
            files.put(page.getKey(), page.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A kept file; a seeded picture is drawn when first asked for.
     */
    byte[] file(String path) {
        if (!files.containsKey(path) && db.getAsJsonArray("images").contains(new JsonPrimitive(path))) {
            files.put(path, image(path));
        }
        return files.get(path);
    }

    JsonObject handle(String path, String token, Map<String, String> params, List<Upload> uploads) {
        this.token = token;
        this.params = params;
        this.uploads = uploads;
        try {
            return route(path.substring("app/hs/".length()));
        } catch (Fail fail) {
            return obj("resultCode", fail.code, "resultMsg", fail.getMessage());
        }
    }

    private JsonObject route(String path) {
        switch (path) {
            case "center/list.do": {
                JsonArray centers = new JsonArray();
                for (JsonObject center : list("centers")) {
                    centers.add(obj("area", s(center, "area"), "headUrl", root));
                }
                return obj("resultCode", "0", "resultMsg", "", "data", centers);
            }
            case "version/newest.do": {
                JsonObject version = db.getAsJsonObject("version");
                return ok("", obj("versionCode", version.get("versionCode"), "versionName", s(version, "versionName"),
                        "downloadUrl", absolute(s(version, "downloadUrl"))));
            }
            case "phone/verificationCode.do":
                return verificationCode();
            case "employee/register.do":
                return register();
            case "employee/login.do":
                return login();
            case "employee/reset.do": {
                JsonObject user = find("users", "loginname", p("username"));
                need(user != null, "该手机号未注册");
                checkCode("reset:" + p("username"));
                setPassword(user, p("password"));
                return ok("密码重置成功");
            }
            case "employee/modifypw.do": {
                JsonObject user = me();
                need(s(user, "password").equalsIgnoreCase(p("oldpw")), "原密码错误");
                setPassword(user, p("newpw"));
                return ok("密码修改成功，请重新登录");
            }
            case "employee/getImployeeInfo.do": {
                JsonObject user = me();
                return ok("", obj("nickname", s(user, "nickname"), "loginname", s(user, "loginname"),
                        "avatarUrl", absolute(s(user, "avatarUrl")), "province", s(user, "province"),
                        "city", s(user, "city"), "district", s(user, "district"), "address", s(user, "address")));
            }
            case "employee/messageList.do": {
                List<JsonObject> messages = select("messages", "userId", s(me(), "id"));
                sortBy(messages, "dateTime", true);
                return page("messageList", messages);
            }
            case "employee/setMessage.do": {
                JsonObject message = myMessage(p("id"));
                message.addProperty("isRead", Boolean.parseBoolean(p("isRead")));
                return ok("操作成功");
            }
            case "employee/delMessage.do": {
                List<JsonObject> doomed = new ArrayList<>();
                for (String id : p("ids").split(",")) {
                    doomed.add(myMessage(id.trim()));
                }
                for (JsonObject message : doomed) {
                    db.getAsJsonArray("messages").remove(message);
                }
                return ok("删除成功");
            }
            case "employee/messageUnread.do": {
                int unread = 0;
                for (JsonObject message : select("messages", "userId", s(me(), "id"))) {
                    unread += message.get("isRead").getAsBoolean() ? 0 : 1;
                }
                JsonObject answer = ok("");
                answer.addProperty("total", unread);
                return answer;
            }
            case "employee/uploadImage.do": {
                JsonObject user = me();
                Upload photo = upload("photo");
                need(photo != null, "请选择头像图片");
                user.addProperty("avatarUrl", save(photo));
                return ok("头像上传成功");
            }
            case "employee/uploadLocation.do": {
                JsonObject user = me();
                need(number(p("longitude")) && number(p("latitude")), "位置信息不完整");
                user.addProperty("location", p("longitude") + "," + p("latitude"));
                user.addProperty("locationTime", now());
                return ok("");
            }
            case "workscheduleorder/getScheduleListByWaiterId.do": {
                List<JsonObject> leaves = select("leaves", "userId", s(me(), "id"));
                if (!p("id").isEmpty()) {
                    leaves = Collections.singletonList(myLeave(p("id")));
                }
                sortBy(leaves, "startScheduleTime", true);
                // the leave list asks for no page: without a limit it gets every leave
                return p("limit").isEmpty() ? ok("", obj("schedulelist", array(leaves))) : page("schedulelist", leaves);
            }
            case "workscheduleorder/deleteSchedule.do":
                db.getAsJsonArray("leaves").remove(myLeave(p("id")));
                return ok("删除成功");
            case "workscheduleorder/saveScheduleByWaiterId.do":
                return saveLeave();
            case "banner/list.do": {
                JsonArray banners = new JsonArray();
                for (JsonObject banner : list("banners")) {
                    banners.add(obj("id", banner.get("id"), "name", s(banner, "name"),
                            "url", absolute(s(banner, "url")), "image", s(banner, "image")));
                }
                return ok("", obj("bannerList", banners));
            }
            case "banner/click.do": {
                JsonObject banner = find("banners", "id", p("id"));
                need(banner != null, "广告不存在");
                banner.addProperty("clicks", banner.get("clicks").getAsInt() + 1);
                return ok("");
            }
            case "workorder/fpageList.do":
            case "workorder/list.do":
                return orderList(path.equals("workorder/fpageList.do") ? "open" : p("type"));
            case "workorder/detail.do":
                return ok("", obj("orderdetail", orderDetail(me(), order(p("serialnumber"), false))));
            case "workorder/ensure.do":
                return ensureOrder();
            case "workorder/cancelReason.do": {
                JsonArray reasons = new JsonArray();
                for (JsonElement reason : db.getAsJsonArray("cancelReasons")) {
                    reasons.add(obj("value", reason.getAsString()));
                }
                return ok("", obj("data", reasons));
            }
            case "workorder/signIn.do": {
                JsonObject order = order(p("serialnumber"), true);
                need(state(order) == 0 && p("app_order_type").equals("1"), "工单状态已变更，请刷新");
                need(number(p("total_amount")), "收款金额格式不正确");
                order.addProperty("total_amount", p("total_amount"));
                order.addProperty("signInTime", now());
                order.addProperty("app_order_type", 1);
                return ok("签到成功");
            }
            case "workorder/signOut.do":
                return signOut();
            case "workorder/emsSignCode.do": {
                JsonObject order = order(p("serialnumber"), true);
                need(state(order) == 0 || state(order) == 1, "该工单无需验证");
                String phone = s(customerOf(order), "mobile_phone");
                codes.put("order:" + s(order, "serialnumber"), sendCode(phone));
                return ok("验证码已发送", obj("phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone));
            }
            case "workorder/emsSignCodeCheck.do": {
                JsonObject order = order(p("serialnumber"), true);
                String key = "order:" + s(order, "serialnumber");
                need(codes.containsKey(key) && codes.get(key).equals(p("code")), "验证码错误");
                codes.remove(key);
                return ok("验证成功");
            }
            case "workorder/waiterList.do":
                return waiterList();
            case "workorder/waiterDetail.do": {
                me();
                JsonObject waiter = find("users", "id", p("waiterId"));
                need(waiter != null && s(waiter, "roleFlag").equals("waiter"), "服务人员不存在");
                JsonArray services = new JsonArray();
                for (JsonElement serviceId : waiter.getAsJsonArray("services")) {
                    services.add(new JsonPrimitive(s(find("services", "id", serviceId.getAsString()), "name")));
                }
                return ok("", obj("waiterinfo", obj("name", s(waiter, "nickname"), "sex", s(waiter, "sex"),
                        "photoUrl", absolute(s(waiter, "avatarUrl")), "score", waiter.get("score"),
                        "number", s(waiter, "number"), "tel", s(waiter, "loginname"),
                        "companyName", s(find("companies", "id", s(waiter, "companyId")), "name"), "services", services)));
            }
            case "workorder/distribute.do":
                return distribute();
            case "complain/list.do":
                return complainList();
            case "complain/detail.do":
                return complainDetail();
            case "complain/flowList.do": {
                List<JsonObject> flows = list(complaint(me()).getAsJsonArray("flows"));
                Collections.reverse(flows);
                return ok("", obj("complainFlow", array(flows)));
            }
            case "complain/nextFlow.do": {
                JsonObject complaint = pending(me());
                JsonArray nextFlows = new JsonArray();
                for (JsonObject node : nextNodes(complaint)) {
                    nextFlows.add(obj("id", s(node, "id"), "flowNodeName", s(node, "flowNodeName"), "flowCode", s(node, "flowCode")));
                }
                return ok("", obj("nextFlows", nextFlows));
            }
            case "complain/dealMan.do": {
                JsonObject node = nextNode(complaint(me()), p("nodeId"));
                JsonArray dealMans = new JsonArray();
                for (JsonElement userId : node.getAsJsonArray("handlers")) {
                    JsonObject user = find("users", "id", userId.getAsString());
                    dealMans.add(obj("adminId", s(user, "id"), "admin_name", s(user, "nickname")));
                }
                return ok("", obj("dealMans", dealMans));
            }
            case "complain/saveFlow.do":
                return saveFlow();
            case "customer/list.do": {
                me();
                List<JsonObject> customers = new ArrayList<>();
                for (JsonObject customer : list("customers")) {
                    customers.add(0, obj("id", s(customer, "id"), "name", s(customer, "name"),
                            "mobile_phone", s(customer, "mobile_phone")));
                }
                return page("customers", customers);
            }
            case "customer/detail.do": {
                me();
                JsonObject customer = find("customers", "id", p("id"));
                need(customer != null, "会员不存在");
                return ok("", obj("data", obj("customer", obj("identifyID", s(customer, "identifyID"),
                        "name_customer", s(customer, "name"), "phone_customer", s(customer, "mobile_phone"),
                        "photoUrl", absolute(s(customer, "photoUrl"))), "family", customer.get("family"))));
            }
            case "customer/save.do":
                return saveCustomer();
            case "customer/saveHealth.do":
                return saveHealth();
            case "customer/search.do":
                return searchCustomer();
            case "notice/list.do": {
                me();
                List<JsonObject> notices = new ArrayList<>();
                for (JsonObject notice : list("notices")) {
                    notices.add(0, obj("id", notice.get("id"), "create_date", s(notice, "create_date"), "title", s(notice, "title")));
                }
                return page("messageList", notices);
            }
            case "notice/detail.do": {
                me();
                JsonObject notice = find("notices", "id", p("id"));
                need(notice != null, "通知不存在");
                return ok("", obj("message", obj("title", s(notice, "title"), "content", s(notice, "content"),
                        "create_date", s(notice, "create_date"))));
            }
            default:
                return null;
        }
    }

    // ---- accounts ----

    private JsonObject verificationCode() {
        String phone = p("phoneNo");
        need(phone.matches("1\\d{10}"), "手机号格式不正确");
        boolean known = find("users", "loginname", phone) != null;
        if (p("type").equals("register")) {
            need(!known, "该手机号已注册");
        } else {
            need(p("type").equals("reset"), "验证码类型错误");
            need(known, "该手机号未注册");
        }
        String code = sendCode(phone);
        codes.put(p("type") + ":" + phone, code);
        // the code goes by SMS alone; register.do and reset.do check it
        return ok("验证码已发送");
    }

    private JsonObject register() {
        String phone = p("username");
        need(phone.matches("1\\d{10}"), "手机号格式不正确");
        need(find("users", "loginname", phone) == null, "该手机号已注册");
        checkCode("register:" + phone);
        JsonObject user = obj("id", nextId("u"), "loginname", phone, "roleFlag", "waiter", "nickname", phone,
                "sex", "", "number", "", "companyId", "", "score", 0, "services", new JsonArray(), "avatarUrl", "",
                "province", "", "city", "", "district", "", "address", "");
        setPassword(user, p("password"));
        db.getAsJsonArray("users").add(user);
        return ok("注册成功");
    }

    private JsonObject login() {
        JsonObject user = find("users", "loginname", p("username"));
        need(user != null && s(user, "password").equalsIgnoreCase(p("password")), "账号或密码错误");
        String newToken = UUID.randomUUID().toString().replace("-", "");
        tokens.put(newToken, s(user, "id"));
        user.addProperty("token", newToken);
        user.addProperty("deviceTag", p("deviceTag"));
        return ok("登录成功", obj("userToken", newToken, "roleFlag", s(user, "roleFlag")));
    }

    /**
     * Also ends every session of the user: their tokens become unknown.
     */
    private void setPassword(JsonObject user, String md5) {
        need(md5.matches("[0-9a-fA-F]{32}"), "密码格式不正确");
        user.addProperty("password", md5.toLowerCase());
        user.addProperty("token", "");
        tokens.values().removeAll(Collections.singleton(s(user, "id")));
    }

    /**
     * The user the request's token belongs to. An unknown token, and a token replaced by a newer
     * login of the same account, answer "202".
     */
    private JsonObject me() {
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            throw new Fail("202", "登录已失效，请重新登录");
        }
        JsonObject user = find("users", "id", userId);
        if (!token.equals(s(user, "token"))) {
            throw new Fail("202", "您的帐号已在另一台设备登录");
        }
        return user;
    }

    private String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put("sms:" + phone, code);
        System.out.println("[stand-in server] SMS to " + phone + ": " + code);
        return code;
    }

    private void checkCode(String key) {
        need(codes.containsKey(key) && codes.get(key).equals(p("verificationCode")), "验证码错误");
        codes.remove(key);
    }

    String lastLocation(String loginname) {
        JsonObject user = find("users", "loginname", loginname);
        return user == null || !user.has("location") ? null : s(user, "location");
    }

    int bannerClicks(String id) {
        return find("banners", "id", id).get("clicks").getAsInt();
    }

    String lastHealth(String customerId) {
        JsonArray health = find("customers", "id", customerId).getAsJsonArray("health");
        return health.size() == 0 ? null : health.get(health.size() - 1).toString();
    }

    String storedOrder(String serialnumber) {
        JsonObject order = find("orders", "serialnumber", serialnumber);
        return order == null ? null : order.toString();
    }

    private JsonObject myMessage(String id) {
        JsonObject message = find("messages", "id", id);
        need(message != null && s(message, "userId").equals(s(me(), "id")), "消息不存在");
        return message;
    }

    private JsonObject myLeave(String id) {
        JsonObject leave = find("leaves", "id", id);
        need(leave != null && s(leave, "userId").equals(s(me(), "id")), "请假信息不存在");
        return leave;
    }

    private JsonObject saveLeave() {
        JsonObject user = me();
        need(!p("remark").trim().isEmpty(), "请填写请假事由");
        Date start = time(p("startScheduleTime"));
        Date end = time(p("endScheduleTime"));
        need(start != null && end != null, "请假时间格式不正确");
        need(start.before(end), "结束时间须晚于开始时间");
        JsonObject leave;
        if (p("id").isEmpty()) {
            leave = obj("id", nextId("l"), "userId", s(user, "id"));
            db.getAsJsonArray("leaves").add(leave);
        } else {
            leave = myLeave(p("id"));
        }
        leave.addProperty("remark", p("remark"));
        leave.addProperty("startScheduleTime", p("startScheduleTime"));
        leave.addProperty("endScheduleTime", p("endScheduleTime"));
        return ok("保存成功");
    }

    // ---- service orders ----

    private static int state(JsonObject order) {
        return order.get("app_order_type").getAsInt();
    }

    private static boolean companyUser(JsonObject user) {
        return s(user, "roleFlag").equals("serviceCompanyUser");
    }

    /**
     * Waiters see their own orders, company users those of their company.
     */
    private static boolean mine(JsonObject user, JsonObject order) {
        return companyUser(user) ? s(order, "companyId").equals(s(user, "companyId"))
                : s(order, "waiterId").equals(s(user, "id"));
    }

    /**
     * An order the user may see; a waiter it was taken from sees it read-only.
     */
    private JsonObject order(String serialnumber, boolean toChange) {
        JsonObject user = me();
        JsonObject order = find("orders", "serialnumber", serialnumber);
        need(order != null && (mine(user, order) || (!toChange
                && order.getAsJsonArray("formerWaiters") != null
                && order.getAsJsonArray("formerWaiters").contains(new JsonPrimitive(s(user, "id"))))), "工单不存在");
        return order;
    }

    private JsonObject customerOf(JsonObject order) {
        return find("customers", "id", s(order, "customerId"));
    }

    private JsonObject orderList(String type) {
        JsonObject user = me();
        need(type.matches("open|all|-1|0|1|2|-2"), "工单类型错误");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : list("orders")) {
            int state = state(order);
            if (mine(user, order) && (type.equals("all") || (type.equals("open") ? state >= -1 && state <= 1
                    : state == Integer.parseInt(type)))) {
                rows.add(obj("serialnumber", s(order, "serialnumber"), "service_date", s(order, "service_date"),
                        "name", s(customerOf(order), "name"), "app_order_type", state, "status", s(order, "status")));
            }
        }
        sortBy(rows, "service_date", !type.equals("open"));
        return page("workorder", rows);
    }

    private JsonObject orderDetail(JsonObject user, JsonObject order) {
        JsonObject detail = new JsonObject();
        for (Map.Entry<String, JsonElement> field : order.entrySet()) {
            detail.add(field.getKey(), field.getValue());
        }
        JsonObject customer = customerOf(order);
        String service = s(find("services", "id", s(order, "serviceId")), "name");
        String context = s(order, "service_context");
        return merge(detail, obj("waiterRoleFlag", companyUser(user) ? "1" : "0",
                "waiter_name", s(find("users", "id", s(order, "waiterId")), "nickname"),
                "serviceCompany", s(find("companies", "id", s(order, "companyId")), "name"),
                "name", s(customer, "name"), "mobile_phone", s(customer, "mobile_phone"),
                "serviceHours", s(order, "serviceLong"), "service_context", context.isEmpty() ? service : context,
                "voucherUrl", absolute(s(order, "voucherUrl")), "cusStauts", s(order, "cusStauts"),
                "order_suggest", s(order, "order_suggest"), "editFlag", mine(user, order) ? "1" : "0"));
    }

    private JsonObject ensureOrder() {
        JsonObject order = order(p("serialnumber"), true);
        if (p("app_order_type").equals("0")) {
            need(state(order) == -1, "工单状态已变更，请刷新");
            order.addProperty("app_order_type", 0);
            return ok("工单已确认");
        }
        need(p("app_order_type").equals("-2"), "操作类型错误");
        need(state(order) == -1 || state(order) == 0, "已签到的工单不能取消");
        need(!p("reason").isEmpty(), "请选择取消原因");
        order.addProperty("app_order_type", -2);
        order.addProperty("reason", p("reason"));
        order.addProperty("cancelRemark", p("remark"));
        return ok("工单已取消");
    }

    private JsonObject signOut() {
        JsonObject order = order(p("serialnumber"), true);
        need(state(order) == 1 && p("app_order_type").equals("2"), "工单状态已变更，请刷新");
        need(!p("cusStauts").isEmpty(), "请选择老人身体状态");
        need(!p("service_context").isEmpty(), "请填写服务内容");
        need(number(p("total_amount")), "收款金额格式不正确");
        Upload receipt = upload("file");
        if (receipt != null) {
            order.addProperty("voucherUrl", save(receipt));
        }
        need(!number(s(order, "extra_amount")) || Double.parseDouble(s(order, "extra_amount")) <= 0
                || !s(order, "voucherUrl").isEmpty(), "请拍照上传收据");
        merge(order, obj("cusStauts", p("cusStauts"), "order_suggest", p("order_suggest"),
                "service_context", p("service_context"), "total_amount", p("total_amount"),
                "signOutTime", now(), "app_order_type", 2));
        return ok("签退成功", obj("reminder", obj("content", "签退成功，本次服务实收¥" + p("total_amount")
                + "元，请提醒客户对本次服务进行评价。")));
    }

    /**
     * A waiter is free when no leave and no open order of theirs overlaps the given time.
     */
    private boolean free(JsonObject waiter, Date from, Date to) {
        if (from == null) {
            return true;
        }
        for (JsonObject leave : select("leaves", "userId", s(waiter, "id"))) {
            if (overlaps(from, to, time(s(leave, "startScheduleTime")), time(s(leave, "endScheduleTime")))) {
                return false;
            }
        }
        for (JsonObject order : select("orders", "waiterId", s(waiter, "id"))) {
            Date start = time(s(order, "service_date"));
            if (state(order) >= -1 && state(order) <= 1 && start != null
                    && overlaps(from, to, start, plusHours(start, s(order, "serviceLong")))) {
                return false;
            }
        }
        return true;
    }

    private static boolean overlaps(Date from, Date to, Date start, Date end) {
        return start != null && end != null && start.before(to) && from.before(end);
    }

    private static Date plusHours(Date start, String hours) {
        double length = number(hours) ? Double.parseDouble(hours) : 1;
        return new Date(start.getTime() + (long) (length * 3600000));
    }

    private JsonObject waiterList() {
        JsonObject user = me();
        String companyId = p("companyId").isEmpty() ? s(user, "companyId") : p("companyId");
        Date from = time(p("serviceDate"));
        Date to = from == null ? null : plusHours(from, p("serviceLength"));
        JsonArray waiters = new JsonArray();
        for (JsonObject waiter : select("users", "roleFlag", "waiter")) {
            if (s(waiter, "companyId").equals(companyId) && free(waiter, from, to) && (p("serviceId").isEmpty()
                    || waiter.getAsJsonArray("services").contains(new JsonPrimitive(p("serviceId"))))) {
                waiters.add(obj("id", s(waiter, "id"), "companyId", companyId, "photoUrl", absolute(s(waiter, "avatarUrl")),
                        "name", s(waiter, "nickname"), "phone", s(waiter, "loginname"), "sex", s(waiter, "sex")));
            }
        }
        return ok("", obj("waiterlist", waiters));
    }

    /**
     * Hands the order to another free waiter of its company, who must confirm it again and gets a
     * message about it.
     */
    private JsonObject distribute() {
        JsonObject order = order(p("serialnumber"), true);
        need(state(order) == -1 || state(order) == 0, "该工单不能重新分配");
        JsonObject waiter = find("users", "id", p("waiterId"));
        need(waiter != null && s(waiter, "roleFlag").equals("waiter")
                && s(waiter, "companyId").equals(s(order, "companyId")), "服务人员不存在");
        need(!s(waiter, "id").equals(s(order, "waiterId")), "请选择其他服务人员");
        Date start = time(s(order, "service_date"));
        need(free(waiter, start, start == null ? null : plusHours(start, s(order, "serviceLong"))), "该服务人员在服务时间内没有空闲");
        if (!order.has("formerWaiters")) {
            order.add("formerWaiters", new JsonArray());
        }
        order.getAsJsonArray("formerWaiters").add(order.get("waiterId"));
        order.addProperty("waiterId", s(waiter, "id"));
        order.addProperty("app_order_type", -1);
        db.getAsJsonArray("messages").add(obj("id", nextId("m"), "userId", s(waiter, "id"), "type", "workorder",
                "number", s(order, "serialnumber"), "title", "新工单", "connect", "您有一个新的服务工单待确认",
                "dateTime", now(), "isRead", false));
        return ok("分配成功");
    }

    // ---- complaints ----

    /**
     * A complaint waits for its handler until it reaches a node with no next node.
     */
    private boolean pendingFor(JsonObject complaint, JsonObject user) {
        return s(complaint, "dealUserId").equals(s(user, "id"))
                && find("flowNodes", "id", s(complaint, "node")).getAsJsonArray("next").size() > 0;
    }

    /**
     * Complaints waiting for the user, and those the user has worked on.
     */
    private boolean involved(JsonObject complaint, JsonObject user) {
        for (JsonObject flow : list(complaint.getAsJsonArray("flows"))) {
            if (s(flow, "actorId").equals(s(user, "id"))) {
                return true;
            }
        }
        return pendingFor(complaint, user);
    }

    private JsonObject complaint(JsonObject user) {
        JsonObject complaint = find("complaints", "oid", p("complainOrderId"));
        need(complaint != null && involved(complaint, user), "投诉不存在");
        return complaint;
    }

    private JsonObject pending(JsonObject user) {
        JsonObject complaint = complaint(user);
        need(pendingFor(complaint, user), "该投诉不在您的待处理中");
        return complaint;
    }

    private List<JsonObject> nextNodes(JsonObject complaint) {
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonElement id : find("flowNodes", "id", s(complaint, "node")).getAsJsonArray("next")) {
            nodes.add(find("flowNodes", "id", id.getAsString()));
        }
        return nodes;
    }

    private JsonObject nextNode(JsonObject complaint, String nodeId) {
        for (JsonObject node : nextNodes(complaint)) {
            if (s(node, "id").equals(nodeId)) {
                return node;
            }
        }
        throw new Fail("1", "请先选择下一流程");
    }

    private JsonObject complainList() {
        JsonObject user = me();
        String type = p("orderType");
        need(type.matches("all|deal|dealed"), "投诉类型错误");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject complaint : list("complaints")) {
            boolean pending = pendingFor(complaint, user);
            if (involved(complaint, user) && (type.equals("all") || pending == type.equals("deal"))) {
                rows.add(obj("oid", s(complaint, "oid"), "ofid", s(complaint, "serialnumber"),
                        "serialnumber", s(complaint, "serialnumber"), "createDate", s(complaint, "createDate"),
                        "customerName", s(find("customers", "id", s(complaint, "customerId")), "name"),
                        "waiterName", s(find("users", "id", s(complaint, "waiterId")), "nickname"),
                        "type", pending ? "待处理" : "已处理"));
            }
        }
        sortBy(rows, "createDate", true);
        return page("complainOrders", rows);
    }

    private JsonObject complainDetail() {
        JsonObject user = me();
        JsonObject complaint = complaint(user);
        JsonObject order = find("orders", "serialnumber", s(complaint, "orderId"));
        JsonArray attachments = new JsonArray();
        for (JsonElement file : complaint.getAsJsonArray("files")) {
            attachments.add(obj("fileUrl", absolute(file.getAsString())));
        }
        return ok("", obj("complainOrderDetil", obj("serviceName", s(find("services", "id", s(order, "serviceId")), "name"),
                "type", pendingFor(complaint, user) ? "待处理" : "已处理", "serialnumber", s(complaint, "serialnumber"),
                "serviceTime", s(order, "service_date"), "customerName", s(find("customers", "id", s(complaint, "customerId")), "name"),
                "serviceAddress", s(order, "address"), "createDate", s(complaint, "createDate"),
                "waiterName", s(find("users", "id", s(complaint, "waiterId")), "nickname"), "reason", s(complaint, "reason"),
                "files", attachments)));
    }

    /**
     * Moves the complaint to the chosen next node and handler; a node with no next node closes it.
     */
    private JsonObject saveFlow() {
        JsonObject user = me();
        JsonObject complaint = pending(user);
        JsonObject node = nextNode(complaint, p("nodeId"));
        need(node.getAsJsonArray("handlers").contains(new JsonPrimitive(p("dealUserId"))), "请先选择下一处理人");
        need(!p("flowContent").trim().isEmpty(), "操作说明不能为空");
        for (Upload upload : uploads) {
            if (upload.name.equals("files")) {
                complaint.getAsJsonArray("files").add(new JsonPrimitive(save(upload)));
            }
        }
        complaint.getAsJsonArray("flows").add(obj("actorId", s(user, "id"), "flowContent", p("flowContent"),
                "dealContent", s(user, "nickname") + " 提交至「" + s(node, "flowNodeName") + "」，处理人："
                        + s(find("users", "id", p("dealUserId")), "nickname"), "time", now()));
        complaint.addProperty("node", s(node, "id"));
        complaint.addProperty("dealUserId", p("dealUserId"));
        return ok("提交成功");
    }

    // ---- customers ----

    private JsonObject saveCustomer() {
        me();
        JsonObject data;
        try {
            data = new JsonParser().parse(p("data")).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new Fail("1", "会员数据格式错误");
        }
        need(data.get("customer") instanceof JsonObject, "会员数据格式错误");
        JsonObject given = data.getAsJsonObject("customer");
        String identifyID = s(given, "identifyID").toUpperCase();
        need(!s(given, "name_customer").trim().isEmpty(), "请填写会员姓名");
        need(s(given, "phone_customer").matches("1\\d{10}"), "手机号格式不正确");
        need(identifyID.matches("\\d{17}[\\dX]"), "身份证号格式不正确");
        JsonObject customer;
        if (p("status").equals("0")) {
            customer = obj("id", nextId("c"), "photoUrl", "", "province", "", "city", "", "district", "", "address", "",
                    "health", new JsonArray());
        } else {
            customer = find("customers", "id", p("id"));
            need(p("status").equals("1") && customer != null, "会员不存在");
        }
        JsonObject same = find("customers", "identifyID", identifyID);
        need(same == null || same == customer, "该身份证号已登记");
        merge(customer, obj("name", s(given, "name_customer").trim(), "mobile_phone", s(given, "phone_customer"),
                "identifyID", identifyID, "family", data.get("family") instanceof JsonArray ? data.get("family") : new JsonArray()));
        Upload photo = upload("photo");
        if (photo != null) {
            customer.addProperty("photoUrl", save(photo));
        }
        if (p("status").equals("0")) {
            db.getAsJsonArray("customers").add(customer);
            return ok("添加成功");
        }
        return ok("修改成功");
    }

    private JsonObject saveHealth() {
        JsonObject user = me();
        need(find("customers", "id", p("customerId")) != null, "请先选择会员");
        need(!p("checkPulse").isEmpty() && !p("checkPressureLow").isEmpty() && !p("checkPressureHigh").isEmpty(), "请填写脉搏和血压");
        for (String field : new String[]{"checkTemperature", "checkBreathing", "checkPulse", "checkPressureLow",
                "checkPressureHigh", "checkBloodSugarBefore", "checkBloodSugarAfter"}) {
            need(p(field).isEmpty() || number(p(field)), "检测数值格式不正确");
        }
        need(Double.parseDouble(p("checkPressureLow")) < Double.parseDouble(p("checkPressureHigh")), "舒张压应低于收缩压");
        need(p("checkDate").matches("\\d{4}-\\d{2}-\\d{2}"), "检测日期格式不正确");
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            record.addProperty(param.getKey(), param.getValue());
        }
        record.addProperty("recorderId", s(user, "id"));
        find("customers", "id", p("customerId")).getAsJsonArray("health").add(record);
        return ok("保存成功");
    }

    /**
     * By QR code (the customer id on the member card) or by a key found in name, phone or ID
     * number; "104" when nothing matches.
     */
    private JsonObject searchCustomer() {
        me();
        String key = p("searchKey").trim();
        String qrCode = p("qrCode").trim();
        need(!key.isEmpty() || !qrCode.isEmpty(), "请输入搜索内容");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject customer : list("customers")) {
            String identifyID = s(customer, "identifyID");
            if (qrCode.isEmpty() ? s(customer, "name").contains(key) || s(customer, "mobile_phone").contains(key)
                    || identifyID.contains(key.toUpperCase()) : s(customer, "id").equals(qrCode)) {
                boolean full = identifyID.length() == 18;
                rows.add(obj("customerId", s(customer, "id"), "name", s(customer, "name"),
                        "photoUrl", absolute(s(customer, "photoUrl")),
                        "sex", full ? ((identifyID.charAt(16) - '0') % 2 == 1 ? "男" : "女") : "",
                        "birth", full ? identifyID.substring(6, 10) + "-" + identifyID.substring(10, 12) + "-" + identifyID.substring(12, 14) : "",
                        "phone", s(customer, "mobile_phone"), "identifyID", identifyID, "province", s(customer, "province"),
                        "city", s(customer, "city"), "district", s(customer, "district"), "address", s(customer, "address")));
            }
        }
        if (rows.isEmpty()) {
            throw new Fail("104", "未搜索到相关会员");
        }
        return page("customerList", rows);
    }

    // ---- helpers ----

    private String p(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private Upload upload(String name) {
        for (Upload upload : uploads) {
            if (upload.name.equals(name)) {
                return upload;
            }
        }
        return null;
    }

    private static void need(boolean condition, String message) {
        if (!condition) {
            throw new Fail("1", message);
        }
    }

    private static boolean number(String text) {
        return text.matches("\\d+(\\.\\d+)?");
    }

    private static String s(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private List<JsonObject> list(String collection) {
        return list(db.getAsJsonArray(collection));
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : array) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    private List<JsonObject> select(String collection, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject object : list(collection)) {
            if (s(object, key).equals(value)) {
                found.add(object);
            }
        }
        return found;
    }

    private JsonObject find(String collection, String key, String value) {
        List<JsonObject> found = select(collection, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void sortBy(List<JsonObject> objects, final String key, final boolean newestFirst) {
        Collections.sort(objects, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return (newestFirst ? -1 : 1) * s(a, key).compareTo(s(b, key));
            }
        });
    }

    private static JsonArray array(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject object : objects) {
            array.add(object);
        }
        return array;
    }

    /**
     * One page of rows by the start (offset) and limit parameters, with the whole count as total.
     */
    private JsonObject page(String name, List<JsonObject> rows) {
        int start = p("start").matches("\\d{1,9}") ? Integer.parseInt(p("start")) : 0;
        int limit = p("limit").matches("\\d{1,9}") ? Integer.parseInt(p("limit")) : 10;
        JsonObject answer = ok("", obj(name, array(rows.subList(Math.min(start, rows.size()), Math.min(start + limit, rows.size())))));
        answer.addProperty("total", rows.size());
        return answer;
    }

    private static JsonObject ok(String message) {
        return obj("resultCode", "0", "resultMsg", message);
    }

    private static JsonObject ok(String message, JsonObject body) {
        return obj("resultCode", "0", "resultMsg", message, "resultBody", body);
    }

    /**
     * A JSON object from key, value pairs (String, Number, Boolean or JsonElement values).
     */
    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value instanceof JsonElement ? (JsonElement) value
                    : value instanceof Number ? new JsonPrimitive((Number) value)
                    : value instanceof Boolean ? new JsonPrimitive((Boolean) value) : new JsonPrimitive(String.valueOf(value)));
        }
        return object;
    }

    private static JsonObject merge(JsonObject target, JsonObject fields) {
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            target.add(field.getKey(), field.getValue());
        }
        return target;
    }

    private String nextId(String prefix) {
        return prefix + (++sequence);
    }

    /**
     * Keeps the upload and gives its path, served at the root URL plus "/" plus the path.
     */
    private String save(Upload upload) {
        String path = "files/" + nextId("") + "_" + upload.filename.replaceAll("[^\\w.-]", "_");
        files.put(path, upload.data);
        return path;
    }

    private String absolute(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : root + "/" + path;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Date time(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setLenient(false);
        try {
            return text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}") ? format.parse(text) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A placeholder picture for a seeded path: a grid of squares drawn from the path's hash.
     */
    private static byte[] image(String path) {
        Random pattern = new Random(path.hashCode());
        int color = pattern.nextInt(0x808080);
        BufferedImage image = new BufferedImage(168, 168, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 168; x++) {
            for (int y = 0; y < 168; y++) {
                image.setRGB(x, y, 0xffffff);
            }
        }
        for (int cellX = 0; cellX < 21; cellX++) {
            for (int cellY = 0; cellY < 21; cellY++) {
                if (pattern.nextBoolean()) {
                    for (int i = 0; i < 64; i++) {
                        image.setRGB(cellX * 8 + i / 8, cellY * 8 + i % 8, color);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, path.endsWith(".png") ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
