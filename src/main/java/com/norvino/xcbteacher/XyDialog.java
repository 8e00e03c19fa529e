/*
 * Shows a user-agreement prompt. Its text has two tappable spans that open XyDetailActivity with a
 * page url, and yes and no views call the overridable yesClick and noClick hooks. Each showDialog
 * call first runs show(), then inflates a fresh layout and sets it as the window content. It then
 * sizes the window to four fifths of the screen width and gives it a transparent background. The
 * hooks here do nothing, so a subclass must override them to accept, decline or dismiss.
 */
package com.norvino.xcbteacher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvino.xcbteacher.ui.Activity.XyDetailActivity;

/**
 *  用户协议对话框
 */
public class XyDialog extends Dialog{
    public XyDialog(Context context) {
        super(context);
        // Window features must be requested before any content is attached, so this has to happen
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //无标题栏
    }

    /**
     * 显示对话框
     */
    public void showDialog(){
        show();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_xy, null, false);
        TextView content = (TextView) view.findViewById(R.id.content);
        View noView = view.findViewById(R.id.noView);
        View yesView = view.findViewById(R.id.yesView);
        String contentStr = "请你务必审慎阅读、充分理解\u201c服务协议\u201d和\u201c隐私政策\u201d各条款，" +
                "包括但不限于：为了向你提供约车、资讯等服务，我们需要收集你的设备信息、操作日志等个人信息。" +
                "你可以在\u201c设置\u201d中查看、变更、删除个人信息并管理你的授权。" +
                "你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击\u201c同意\u201d开始接受我们的服务。";
        SpannableString spannableString = new SpannableString(contentStr);
        // Keeps the default span drawing, then replaces the color and drops the underline. Tapping
        // it starts XyDetailActivity with a "url" extra.
        ClickableSpan clickableSpanRegister = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#129aee"));
                ds.setUnderlineText(false);
            }
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(getContext(), XyDetailActivity.class);
                i.putExtra("url","http://docs.portal.example/static/app/XCBTeacher/protect.html");
                getContext().startActivity(i);

            }
        };
        // Same styling as the first span, and it also opens XyDetailActivity, with a different url
        // extra.
        ClickableSpan clickableSpanProtocol = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#129aee"));
            }
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(getContext(), XyDetailActivity.class);
                i.putExtra("url","http://docs.portal.example/static/app/XCBTeacher/potocol.html");
                getContext().startActivity(i);
            }
        };
        // The range runs from the first index of the marker to that index plus the marker's
        // length. The marker must stay word for word in contentStr for indexOf to locate it.
        spannableString.setSpan(clickableSpanRegister, contentStr.indexOf("《服务协议》"), contentStr.indexOf("《服务协议》") + "《服务协议》".length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpanProtocol, contentStr.indexOf("《隐私政策》"), contentStr.indexOf("《隐私政策》") + "《隐私政策》".length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(spannableString);
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan onClick
        // methods.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored background that a tapped span would otherwise
        // show.
        content.setHighlightColor(Color.TRANSPARENT);
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noClick();
            }
        });

        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesClick();
            }
        });

        // Sets the inflated view as the window content, after show() has already run.
        getWindow().setContentView(view);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The width is four fifths of the screen width in pixels, so a 1080 px wide screen gives
        // 864 px. The height wraps the content.
        getWindow().setLayout(width * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Called when yesView is tapped; a subclass overrides it to act on consent.
     */
    public void yesClick(){

    }

    /**
     * Called when noView is tapped; a subclass overrides it to handle refusal.
     */
    public void noClick(){

    }
}
