/*
 * Stand-in backend (see StubServer): the coach's wallet — balance, income records, the Alipay
 * account, the password check before binding or unbinding it, and withdrawals.
 * Seed section "wallet": "accounts" (per coach: teacherid, alipay_name, alipay_account) and
 * "records" (id = commid, teacherid, type, status, commission, create_time, total, studentname,
 * phone, remark, finish_teacher). The balances are summed from the records: status 2 income is
 * available, status 1 income is pending, a withdrawal (type 3) is taken off the available sum.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.StubServer.*;

final class WalletApi {

    static final int TYPE_WITHDRAW = 3;
    static final int STATUS_PENDING = 1;
    static final int STATUS_CREDITED = 2;
    static final int STATUS_PAID_OUT = 3;

    private WalletApi() {
    }

    static void register() {
        // GET_BALANCE (token): code 0 with the bound account, code 1 while none is bound.
        route(BASE, "/api_teacher/getbalance/", req -> {
            JsonObject teacher = req.teacher();
            JsonObject account = account(teacher);
            JsonObject data = new JsonObject();
            data.addProperty("able_balance", money(available(teacher)));
            data.addProperty("disable_balance", money(pending(teacher)));
            data.addProperty("commission", credited(teacher).doubleValue());
            data.addProperty("school_name", teacher.get("corpname").getAsString());
            String alipay = account.get("alipay_account").getAsString();
            if (alipay.isEmpty()) {
                JsonObject o = fail(1, "未绑定支付宝");
                o.add("data", data);
                return o;
            }
            data.addProperty("alipay_acount", alipay);
            return ok(data);
        });

        // GET_DETAIL_LIST_BALANCE (userid encrpty'd): the coach's records, newest first.
        route(BASE, "/api_teacher/getdetaillistbalance/", req -> {
            String id = req.teacherById("userid").get("id").getAsString();
            JsonArray out = new JsonArray();
            JsonArray records = state().list("wallet", "records");
            for (int i = records.size() - 1; i >= 0; i--) {
                JsonObject r = records.get(i).getAsJsonObject();
                if (!id.equals(r.get("teacherid").getAsString())) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("commid", r.get("id").getAsInt());
                row.addProperty("create_time", r.get("create_time").getAsString());
                row.addProperty("comm_type", r.get("type").getAsInt());
                row.addProperty("comm_status", r.get("status").getAsInt());
                row.addProperty("commission", r.get("commission").getAsDouble());
                out.add(row);
            }
            return ok(out);
        });

        // GET_ONE_BALANCE_DETAIL (userid and commid encrpty'd, comm_type plain): one record.
        route(BASE, "/api_teacher/getonebalancedetail/", req -> {
            String id = req.teacherById("userid").get("id").getAsString();
            String commid = req.plain("commid");
            for (JsonElement e : state().list("wallet", "records")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("id").getAsString().equals(commid) && id.equals(r.get("teacherid").getAsString())
                        && r.get("type").getAsString().equals(req.param("comm_type"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("status", r.get("status").getAsInt());
                    data.addProperty("type", r.get("type").getAsInt());
                    data.addProperty("commission", money(new BigDecimal(r.get("commission").getAsString())));
                    data.addProperty("total", r.get("total").getAsString());
                    data.addProperty("time", r.get("create_time").getAsString());
                    for (String key : new String[]{"phone", "studentname", "remark", "finish_teacher"}) {
                        if (r.has(key)) {
                            data.addProperty(key, r.get(key).getAsString());
                        }
                    }
                    return ok(data);
                }
            }
            return fail(1, "记录不存在");
        });

        // CHECK_PWD (userid and password encrpty'd).
        route(BASE, "/api_teacher/passwordcheck/", req -> {
            JsonObject teacher = req.teacherById("userid");
            if (!teacher.get("password").getAsString().equals(req.plain("password"))) {
                return fail(1, "密码错误");
            }
            return ok(new JsonObject());
        });

        // BIND_ALIPAY: userid, name and account RSA-encrypted with the app's public key.
        route(BASE, "/api_teacher/bindingalipay/", req -> {
            JsonObject teacher = teacherByRsaId(req);
            String name = decryptRSA(req.need("name"));
            String alipay = decryptRSA(req.need("account"));
            if (name.isEmpty() || alipay.isEmpty()) {
                return fail(1, "请填写姓名和支付宝账号");
            }
            JsonObject account = account(teacher);
            account.addProperty("alipay_name", name);
            account.addProperty("alipay_account", alipay);
            return ok(new JsonObject());
        });

        // UN_WRAP_ALIPAY (userid encrpty'd).
        route(BASE, "/api_teacher/unwrapalipay/", req -> {
            JsonObject account = account(req.teacherById("userid"));
            account.addProperty("alipay_name", "");
            account.addProperty("alipay_account", "");
            return ok(new JsonObject());
        });

        // GET_APPLY_CASH: userid and cash_money RSA-encrypted; pays out to the bound account and
        // records the withdrawal, which lowers the available balance.
        route(BASE, "/api_teacher/applycash/", req -> {
            JsonObject teacher = teacherByRsaId(req);
            JsonObject account = account(teacher);
            String alipay = account.get("alipay_account").getAsString();
            if (alipay.isEmpty()) {
                return fail(1, "请先绑定支付宝");
            }
            BigDecimal cash;
            try {
                cash = new BigDecimal(decryptRSA(req.need("cash_money")).trim());
            } catch (NumberFormatException e) {
                return fail(1, "提现金额有误");
            }
            if (cash.signum() <= 0) {
                return fail(1, "提现金额有误");
            }
            if (cash.compareTo(available(teacher)) > 0) {
                return fail(1, "可提现余额不足");
            }
            JsonArray records = state().list("wallet", "records");
            JsonObject r = new JsonObject();
            r.addProperty("id", state().nextId(records));
            r.addProperty("teacherid", teacher.get("id").getAsInt());
            r.addProperty("type", TYPE_WITHDRAW);
            r.addProperty("status", STATUS_PAID_OUT);
            r.addProperty("commission", money(cash));
            r.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            r.addProperty("total", money(cash));
            r.addProperty("remark", "提现至支付宝 " + alipay);
            records.add(r);
            return ok(new JsonObject());
        });
    }

    /** The coach named by the RSA-encrypted "userid". */
    private static JsonObject teacherByRsaId(Request req) {
        JsonObject t = state().teacher(decryptRSA(req.need("userid")));
        if (t == null) {
            throw new Failure(1, "用户不存在");
        }
        return t;
    }

    /** The coach's wallet account (made, unbound, on first use). */
    static JsonObject account(JsonObject teacher) {
        String id = teacher.get("id").getAsString();
        JsonArray accounts = state().list("wallet", "accounts");
        for (JsonElement e : accounts) {
            if (id.equals(e.getAsJsonObject().get("teacherid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("teacherid", teacher.get("id").getAsInt());
        a.addProperty("alipay_name", "");
        a.addProperty("alipay_account", "");
        accounts.add(a);
        return a;
    }

    /** Credited income minus withdrawals. */
    static BigDecimal available(JsonObject teacher) {
        return sum(teacher, STATUS_CREDITED, false).subtract(sum(teacher, -1, true));
    }

    static BigDecimal pending(JsonObject teacher) {
        return sum(teacher, STATUS_PENDING, false);
    }

    static BigDecimal credited(JsonObject teacher) {
        return sum(teacher, STATUS_CREDITED, false);
    }

    /** Sums the coach's withdrawals (withdraw) or income records of one status. */
    private static BigDecimal sum(JsonObject teacher, int status, boolean withdraw) {
        String id = teacher.get("id").getAsString();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : state().list("wallet", "records")) {
            JsonObject r = e.getAsJsonObject();
            if (!id.equals(r.get("teacherid").getAsString())) {
                continue;
            }
            boolean isWithdraw = r.get("type").getAsInt() == TYPE_WITHDRAW;
            if (withdraw ? isWithdraw : !isWithdraw && r.get("status").getAsInt() == status) {
                total = total.add(new BigDecimal(r.get("commission").getAsString()));
            }
        }
        return total;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
