package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.XyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 11: the agreement page a link of the first-run dialog opens; the About page. */
@RunWith(RobolectricTestRunner.class)
public class AgreementAboutTest {

    @Test
    public void agreementLinkOpensItsPage() throws Exception {
        AboutActivity host = start(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        new XyDialog(host).showDialog();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[1].onClick(content);

        Intent intent = nextStarted(host, XyDetailActivity.class);
        XyDetailActivity page = start(XyDetailActivity.class, intent);
        WebView web = first(page.getWindow().getDecorView(), WebView.class);
        assertEquals("http://docs.portal.example/static/app/XCBTeacher/potocol.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        // SettingActivity: startActivity(new Intent(SettingActivity.this, AboutActivity.class))
        AboutActivity about = start(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        assertEquals("学车帮教练 V1.0", text(about, R.id.txt_version));
    }
}
