// Stand-in for the parking app's server (the real one is not available); used by tests and local runs.
package parkserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.BiFunction;

public class ParkServer {
    public static class User {
        public String mobilenumber, password;
        public double balance;
        public List<String> cars = new ArrayList<>();
        public List<Voucher> coupons = new ArrayList<>();
        public List<Voucher> reductions = new ArrayList<>();
        public Order parking;
        public List<Bill> bills = new ArrayList<>();
    }

    public static class Voucher {
        public int VoucherId, VPNMId, PaymentType;
        public String Amount, VPMoney, FSMoney, EffTime, FailureTime;
        public boolean used;
    }

    public static class Order {
        public String BargainOrderCode, BerthCode, SectionName, AreaName, CantonName, IsBespeak;
        public long startMillis;
        /** Minutes bought at the berth; 0 for an order paid after parking. */
        public int bought;
    }

    public static class Bill {
        public String ArrearsOrderCode, BargainOrderCode, CantonName, SectionName, AreaName, BerthCode,
                BerthStartParkingTime, BerthEndParkingTime, ArrearsPrice, IsDouble, ApplyActualDuration, ActualDuration;
        public int OrderType;
        public boolean paid;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    public final Map<String, JsonObject> berths = new HashMap<>();
    public int minUnit;
    public double unitPrice;
    private int billSeq = 3000;
    private final HttpServer server;

    private final Map<String, BiFunction<User, JsonObject, JsonObject>> routes = Map.of(
            "Users/Logout", (u, b) -> {
                tokens.remove(str(b, "AccessToken"));
                return ok(null);
            },
            "Transaction/Parking", (u, b) -> parking(u),
            "Transaction/OrderHaveArrears", this::settle,
            "Transaction/ArrearsLastPay", this::pay,
            "Parkings/GetVoucherInfo", this::vouchers,
            "Cars/Create", this::addCar,
            "Accounts/Transfer", this::transfer,
            "Transaction/PayBackList", (u, b) -> payBackList(u),
            "Transaction/OutTimeList", (u, b) -> outTimeList(u),
            "Transaction/BerthPay", this::berthPay);

    private ParkServer(int port) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of("stubs/seed.json"))).getAsJsonObject();
        minUnit = seed.get("MinUnit").getAsInt();
        unitPrice = seed.get("UnitPrice").getAsDouble();
        for (JsonElement e : seed.getAsJsonArray("berths")) {
            berths.put(e.getAsJsonObject().get("BerthCode").getAsString(), e.getAsJsonObject());
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = GSON.fromJson(e, User.class);
            if (u.parking != null) {
                long ago = e.getAsJsonObject().getAsJsonObject("parking").get("startedMinutesAgo").getAsLong();
                u.parking.startMillis = now - ago * 60000;
            }
            users.put(u.mobilenumber, u);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
    }

    public static ParkServer start(int port) throws IOException {
        ParkServer s = new ParkServer(port);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String login(String mobilenumber, String password) {
        User u = users.get(mobilenumber);
        if (u == null || !Objects.equals(u.password, password)) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        return token;
    }

    public static void main(String[] args) throws IOException {
        ParkServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 3094);
        System.out.println(s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        JsonObject answer;
        synchronized (this) {
            answer = answer(path, body);
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String path, JsonObject b) {
        if (path.equals("Users/Login")) {
            String token = login(str(b, "mobilenumber"), str(b, "password"));
            if (token == null) {
                return res(1, "用户名或密码错误", null);
            }
            User u = tokens.get(token);
            return ok(obj("AccessToken", token, "mobilenumber", u.mobilenumber, "balance", u.balance));
        }
        BiFunction<User, JsonObject, JsonObject> route = routes.get(path);
        if (route == null) {
            return res(1, "接口不存在", null);
        }
        User u = tokens.get(str(b, "AccessToken"));
        return u == null ? res(1, "用户不存在", null) : route.apply(u, b);
    }

    private JsonObject parking(User u) {
        Order o = u.parking;
        JsonObject d = obj("IsArrears", u.bills.stream().anyMatch(x -> !x.paid) ? 1 : 0,
                "IsBespeak", o == null || o.IsBespeak == null ? "0" : o.IsBespeak);
        if (o != null) {
            long m = minutes(o, System.currentTimeMillis());
            d.addProperty("BargainOrderCode", o.BargainOrderCode);
            d.addProperty("BerthCode", o.BerthCode);
            d.addProperty("SectionName", o.SectionName);
            d.addProperty("StartParkingTime", fmt(o.startMillis));
            d.addProperty("ParkDuration", (int) m);
            d.addProperty("ParkPrice", charge(o, m));
        }
        return ok(obj("msg", o != null ? "停车中" : "未停车", "MinUnit", minUnit, "data", d));
    }

    private JsonObject settle(User u, JsonObject b) {
        String code = str(b, "BargainOrder");
        Order o = u.parking;
        Bill bill = null;
        if (o != null && code.equals(o.BargainOrderCode)) {
            long now = System.currentTimeMillis();
            long m = minutes(o, now);
            bill = new Bill();
            bill.ArrearsOrderCode = "A" + (++billSeq);
            bill.BargainOrderCode = o.BargainOrderCode;
            bill.CantonName = o.CantonName;
            bill.SectionName = o.SectionName;
            bill.AreaName = o.AreaName;
            bill.BerthCode = o.BerthCode;
            bill.BerthStartParkingTime = fmt(o.startMillis);
            bill.BerthEndParkingTime = fmt(now);
            bill.ArrearsPrice = charge(o, m);
            bill.IsDouble = "1";
            bill.ApplyActualDuration = o.bought > 0 ? String.valueOf(o.bought) : "";
            bill.ActualDuration = String.valueOf(m);
            bill.OrderType = o.bought > 0 ? 1 : 2;
            u.bills.add(bill);
            u.parking = null;
        } else {
            for (Bill x : u.bills) {
                if (code.equals(x.BargainOrderCode)) {
                    bill = x;
                }
            }
        }
        if (bill == null) {
            return ok(obj("status", "0", "msg", "订单不存在"));
        }
        return ok(obj("status", "1", "code", "finished", "data", obj("ArrearsOrderCode", bill.ArrearsOrderCode)));
    }

    private JsonObject pay(User u, JsonObject b) {
        String code = str(b, "ordercode");
        Bill bill = u.bills.stream().filter(x -> !x.paid && code.equals(x.ArrearsOrderCode)).findFirst().orElse(null);
        if (bill == null) {
            return res(1, "订单不存在或已支付", null);
        }
        double payPrice = num(b, "PayPrice");
        double free = num(b, "FreePrice");
        double due = Math.max(0, round2(free > 0 ? payPrice - free : payPrice));
        if (u.balance < due) {
            return res(1, "余额不足", null);
        }
        u.balance = round2(u.balance - due);
        bill.paid = true;
        int voucherId = (int) num(b, "VoucherID");
        int vpnmId = (int) num(b, "VPNMId");
        for (Voucher v : u.coupons) {
            if (voucherId > 0 && v.VoucherId == voucherId) {
                v.used = true;
            }
        }
        for (Voucher v : u.reductions) {
            if (vpnmId > 0 && v.VPNMId == vpnmId) {
                v.used = true;
            }
        }
        return ok(obj("PayMoney", due));
    }

    private JsonObject vouchers(User u, JsonObject b) {
        int pageSize = (int) num(b, "pageSize");
        boolean wantUsable = (int) num(b, "VoucherStatus") == 1;
        int after = (int) num(b, "lastID");
        int lastId = after;
        int available = 0;
        int disabled = 0;
        JsonArray items = new JsonArray();
        JsonArray discounts = new JsonArray();
        List<Voucher> coupons = new ArrayList<>(u.coupons);
        coupons.sort(Comparator.comparingInt(v -> v.VoucherId));
        for (Voucher v : coupons) {
            boolean usable = usable(v);
            if (usable) available++; else disabled++;
            if (usable == wantUsable && v.VoucherId > after && items.size() < pageSize) {
                items.add(GSON.toJsonTree(v));
                lastId = v.VoucherId;
            }
        }
        for (Voucher v : u.reductions) {
            // the unusable tab lists coupons only, so only usable reductions are counted
            boolean usable = usable(v);
            if (usable) available++;
            if (usable == wantUsable) {
                discounts.add(GSON.toJsonTree(v));
            }
        }
        JsonObject d = obj("Items", items, "DiscountData", discounts,
                "AvailableCount", available, "DisableCount", disabled, "lastID", lastId);
        return items.isEmpty() && discounts.isEmpty() ? res(4, "暂无数据", d) : ok(d);
    }

    private JsonObject berthPay(User u, JsonObject b) {
        JsonObject berth = berths.get(str(b, "BerthCode"));
        if (berth == null) {
            return res(1, "泊位不存在", null);
        }
        if (u.parking != null) {
            return res(1, "已有停车中的订单", null);
        }
        int minutes = (int) num(b, "ParkTime");
        double due = Double.parseDouble(price(minutes));
        if (u.balance < due) {
            return res(1, "余额不足", null);
        }
        u.balance = round2(u.balance - due);
        Order o = GSON.fromJson(berth, Order.class);
        o.BargainOrderCode = "P" + (++billSeq);
        o.IsBespeak = "0";
        o.startMillis = System.currentTimeMillis();
        o.bought = minutes;
        u.parking = o;
        return ok(obj("PayMoney", due));
    }

    private JsonObject addCar(User u, JsonObject b) {
        String car = str(b, "CarNo");
        if (users.values().stream().anyMatch(x -> x.cars.contains(car))) {
            return res(1, "该车牌已被绑定", null);
        }
        u.cars.add(car);
        return ok(null);
    }

    private JsonObject transfer(User u, JsonObject b) {
        double amount = num(b, "amount");
        if (amount > u.balance) {
            return res(1, "余额不足", null);
        }
        u.balance = round2(u.balance - amount);
        return ok(obj("balance", u.balance));
    }

    private JsonObject payBackList(User u) {
        JsonArray a = new JsonArray();
        for (Bill x : u.bills) {
            if (!x.paid) {
                JsonObject j = GSON.toJsonTree(x).getAsJsonObject();
                j.remove("paid");
                a.add(j);
            }
        }
        return ok(a);
    }

    private JsonObject outTimeList(User u) {
        JsonArray a = new JsonArray();
        for (Bill x : u.bills) {
            if (!x.paid && x.ApplyActualDuration != null && !x.ApplyActualDuration.isEmpty()
                    && Double.parseDouble(x.ActualDuration) > Double.parseDouble(x.ApplyActualDuration)) {
                a.add(obj("ArrearsOrderCode", x.ArrearsOrderCode, "SectionName", x.SectionName,
                        "AreaName", x.AreaName, "BerthCode", x.BerthCode,
                        "StartParkingTime", x.BerthStartParkingTime, "EndParkingTime", x.BerthEndParkingTime,
                        "ArrearsPrice", x.ArrearsPrice, "ParkDuration", (int) Double.parseDouble(x.ActualDuration)));
            }
        }
        return ok(a);
    }

    private long minutes(Order o, long now) {
        return (now - o.startMillis) / 60000;
    }

    /** The price of an order: for bought time, only the minutes past it (0.00 within it). */
    private String charge(Order o, long minutes) {
        if (o.bought == 0) {
            return price(minutes);
        }
        return minutes <= o.bought ? "0.00" : price(minutes - o.bought);
    }

    private String price(long minutes) {
        double units = Math.max(1, Math.ceil((double) minutes / minUnit));
        return String.format(Locale.US, "%.2f", units * unitPrice);
    }

    private static boolean usable(Voucher v) {
        return !v.used && !LocalDate.parse(v.FailureTime.substring(0, 10)).isBefore(LocalDate.now());
    }

    private static String fmt(long millis) {
        return TIME.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()));
    }

    private static double round2(double x) {
        return Math.round(x * 100) / 100.0;
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject b, String key) {
        JsonElement e = b.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return res(0, "成功", data);
    }

    private static JsonObject res(int code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("RetCode", code);
        r.addProperty("Message", message);
        r.add("Data", data);
        return r;
    }
}
