/*
 * Robolectric tests for the wallet screens: the balance, the income list, one record's detail,
 * binding and unbinding an Alipay account behind a login-password dialog, and withdrawing. Each
 * test starts logged in and opens PersonPerpertyActivity with walletIntent(). It follows each
 * started intent with nextStarted and start, and compares screen text with StubServer data;
 * account() is the first stored wallet account, which tests seed or check. Tests that need the
 * wallet to reload after another screen has acted keep its ActivityController and run it through
 * pause, stop, restart, start and resume.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvino.xcbteacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The wallet, its income records, Alipay binding and withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        loggedIn();
    }

    /** As the me tab opens the wallet. */
    private static Intent walletIntent() {
        // A new intent per call, so no extras carry from one test to the next.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonPerpertyActivity.class);
        intent.putExtra("red_packet_type", 1);
        return intent;
    }

    /** Balance, the income list (newest first) and one record's detail. */
    @Test
    public void balanceIncomeListAndOneRecord() throws Exception {
        PersonPerpertyActivity wallet = start(PersonPerpertyActivity.class, walletIntent());
        // The other wallet fields are read only once the balance has shown 180.00.
        waitUntil(() -> text(wallet, R.id.txt_property_money).equals("180.00"));
        assertEquals("120.00", text(wallet, R.id.txt_un_account));
        // The button shows the bind label while the stub account has no Alipay account; once one
        // is bound it shows 提现 (see the later tests).
        assertEquals("绑定支付宝", text(wallet, R.id.btn_withdraw));
        assertTrue(text(wallet, R.id.txt_tips).contains("顺安驾校"));

        wallet.findViewById(R.id.txt_detail).performClick();
        AccountDetailActivity list = start(AccountDetailActivity.class,
                nextStarted(wallet, AccountDetailActivity.class));
        ListView lv = list.findViewById(R.id.lv_account_detail);
        // The stub holds five records. Row 0 is the newest, a 120.00 commission not yet credited,
        // and row 2 is a 100.00 withdrawal shown with a minus sign.
        waitUntil(() -> lv.getAdapter().getCount() == 5);
        View newest = lv.getAdapter().getView(0, null, lv);
        assertEquals("招生佣金", text(newest, R.id.txt_content));
        assertEquals("+120.00", text(newest, R.id.txt_money));
        assertEquals("未到账", text(newest, R.id.txt_status));
        View withdrawal = lv.getAdapter().getView(2, null, lv);
        assertEquals("-100.00", text(withdrawal, R.id.txt_money));
        assertEquals("已提现", text(withdrawal, R.id.txt_status));

        // Opening the newest record shows its detail: the masked phone, a total of 3600.00, the
        // enroll remark, and layout_person hidden.
        lv.performItemClick(newest, 0, 0);
        AccountDetailInfoActivity info = start(AccountDetailInfoActivity.class,
                nextStarted(list, AccountDetailInfoActivity.class));
        waitUntil(() -> text(info, R.id.txt_money).equals("120.00"));
        assertEquals("待入账金额", text(info, R.id.txt_money_style));
        assertEquals("未入账", text(info, R.id.txt_status));
        assertEquals("招生佣金", text(info, R.id.txt_style));
        assertEquals("137****5678", text(info, R.id.txt_student));
        assertEquals("3600.00", text(info, R.id.txt_all_money));
        assertEquals(View.VISIBLE, info.findViewById(R.id.layout_remark).getVisibility());
        assertEquals(info.getString(R.string.income_detail_enroll), text(info, R.id.txt_remark));
        assertEquals(View.GONE, info.findViewById(R.id.layout_person).getVisibility());
    }

    /** Binding asks the login password first (a wrong one is refused); unbinding too. */
    @Test
    public void bindAlipayAfterPasswordCheckThenUnbind() throws Exception {
        // A controller, rather than start(), lets the test rerun the lifecycle later so the wallet
        // reloads the bound state.
        ActivityController<PersonPerpertyActivity> controller =
                Robolectric.buildActivity(PersonPerpertyActivity.class, walletIntent()).setup();
        PersonPerpertyActivity wallet = controller.get();
        waitUntil(() -> text(wallet, R.id.txt_property_money).length() > 0);

        wallet.findViewById(R.id.btn_withdraw).performClick();
        confirmPassword("654321");
        waitUntil(() -> toast().equals("密码错误"));
        // After the wrong password the only result is the toast; no activity is started.
        assertNull(shadowOf(wallet).getNextStartedActivity());

        wallet.findViewById(R.id.btn_withdraw).performClick();
        confirmPassword("123456");
        BindAlipayActivity bind = start(BindAlipayActivity.class,
                nextStarted(wallet, BindAlipayActivity.class));
        // Submit stays unclickable until both fields are filled.
        assertFalse(bind.findViewById(R.id.btn_submit).isClickable());
        type(bind, R.id.edit_real_name, "王建国");
        type(bind, R.id.edit_alipay, "wjg@163.com");
        bind.findViewById(R.id.btn_submit).performClick();
        // The bind screen closes itself after the stub has stored the name and account.
        waitUntil(bind::isFinishing);
        assertEquals("wjg@163.com", account().get("alipay_account").getAsString());
        assertEquals("王建国", account().get("alipay_name").getAsString());

        // Cycling the lifecycle makes the wallet fetch its data again.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> text(wallet, R.id.btn_withdraw).equals("提现"));
        assertEquals("wjg****@163.com", text(wallet, R.id.txt_alipay_num));

        wallet.findViewById(R.id.img_more).performClick();
        ListView options = wallet.findViewById(R.id.lv_photo_item);
        // Options row 1 unbinds the account; it too asks for the password before the stub
        // account's field is cleared to an empty string.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        confirmPassword("123456");
        waitUntil(() -> text(wallet, R.id.btn_withdraw).equals("绑定支付宝"));
        assertEquals("", account().get("alipay_account").getAsString());
    }

    /** A withdrawal above the balance is refused; one within it pays out and is recorded. */
    @Test
    public void withdrawToAlipay() throws Exception {
        // Seeding a bound account before the wallet starts makes it open with the withdraw label.
        synchronized (StubServer.state()) {
            account().addProperty("alipay_name", "王建国");
            account().addProperty("alipay_account", "wjg@163.com");
        }
        ActivityController<PersonPerpertyActivity> controller =
                Robolectric.buildActivity(PersonPerpertyActivity.class, walletIntent()).setup();
        PersonPerpertyActivity wallet = controller.get();
        waitUntil(() -> text(wallet, R.id.btn_withdraw).equals("提现"));
        wallet.findViewById(R.id.btn_withdraw).performClick();
        WithdrawActivity withdraw = start(WithdrawActivity.class,
                nextStarted(wallet, WithdrawActivity.class));
        assertEquals("可提现余额180.00元", text(withdraw, R.id.txt_balance));
        assertEquals("提现到支付宝账号：wjg****@163.com", text(withdraw, R.id.txt_alipay_account));

        // 500 is above the 180.00 balance, so the toast appears and the screen stays open.
        type(withdraw, R.id.edit_money, "500");
        withdraw.findViewById(R.id.txt_withdraw).performClick();
        waitUntil(() -> toast().equals("可提现余额不足"));
        assertFalse(withdraw.isFinishing());

        type(withdraw, R.id.edit_money, "50");
        withdraw.findViewById(R.id.txt_withdraw).performClick();
        WithdrawDetailActivity done = start(WithdrawDetailActivity.class,
                nextStarted(withdraw, WithdrawDetailActivity.class));
        assertEquals("\uffe550.00", text(done, R.id.txt_money));
        assertEquals("wjg****@163.com", text(done, R.id.txt_alipay_account));
        JsonArray records = StubServer.state().list("wallet", "records");
        // The payout is appended as the last record, with type 3 and commission 50.00.
        JsonObject last = records.get(records.size() - 1).getAsJsonObject();
        assertEquals(3, last.get("type").getAsInt());
        assertEquals("50.00", last.get("commission").getAsString());

        controller.pause().stop().restart().start().resume();
        // After the reload the balance is 180.00 - 50.00 = 130.00.
        waitUntil(() -> text(wallet, R.id.txt_property_money).equals("130.00"));
    }

    /** Types the password into the wallet's check dialog and confirms. */
    private static void confirmPassword(String password) {
        // Takes the most recent alert dialog, whose custom view is the password EditText.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static JsonObject account() {
        // Both reads and writes go to the first entry of wallet/accounts.
        return StubServer.state().list("wallet", "accounts").get(0).getAsJsonObject();
    }
}
