/*
 * Static helpers that open other apps and pages from the SDK context: the dialer, a QQ group, a QQ
 * chat, a browser URL and WeChat. The file also passes text sharing on to ShareHelper and renders
 * one bracketed link inside a TextView. Each launcher uses ZeusSDK's context and sets
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a non-activity
 * context. Launch failures, such as no app handling the URI, are caught and printed rather than
 * thrown.
 */
package com.zeus.core.impl.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.share.ShareHelper;
import com.zeus.log.api.LogUtils;

public class ZeusUtils {
    private static final String TAG = ZeusUtils.class.getName();

    /**
     * 拨打电话
     */
    public static void callPhone(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call. An empty number or no context does nothing.
        Context context = ZeusSDK.getInstance().getContext();
        if (TextUtils.isEmpty(phoneNumber) || context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入QQ群
     */
    public static boolean joinQQGroup(String qqKey) {
        // Returns true once startActivity does not throw. It returns false for a missing context
        // or any exception, such as no app handling the scheme.
        try {
            Context context = ZeusSDK.getInstance().getContext();
            if (context == null) {
                return false;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The key is appended as given, with no further encoding, to the end of the
            // already-encoded URL.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq" +
                    ".com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqKey));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转到qq号聊天
     */
    public static boolean skipQQChat(String qqNumber) {
        try {
            Context context = ZeusSDK.getInstance().getContext();
            if (context == null) {
                return false;
            }
            // The number is concatenated unchecked, so a null argument becomes the text "null" in
            // the URI.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns silently for an empty URL or no context; a URL no app can handle is caught and
     * printed.
     */
    public static void openURL(String url) {
        Context context = ZeusSDK.getInstance().getContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享文本
     */
    public static void share(String text, OnRewardCallback callback) {
        // Delegates directly; the callback is handed to ShareHelper unchanged.
        ShareHelper.getInstance().share(text, callback);
    }

    /**
     * 设置带链接超文本
     */
    public static void showClickableTextView(TextView textView, String text) {
        if (textView != null) {
            // 超链接格式："[文本](超链接地址)"
            if (text.contains("[")
                    && text.contains("]")
                    && text.contains("(")
                    && text.contains(")")
                    && text.contains("](")
                    && text.indexOf("](") > 0) {
                int i = text.indexOf("]("); // 分隔index
                int start = text.lastIndexOf("[", i);
                int end = text.indexOf(")", i);
                LogUtils.d(TAG, "[indexOf] i=" + i + ", start=" + start + ", end=" + end);
                // These checks ensure a "[" before the separator and a ")" after it, so the
                // substrings below are in range.
                if (start >= 0
                        && end > 0
                        && start < i
                        && end > i) {
                    String linkText = text.substring(start + 1, i);
                    String url = text.substring(i + 2, end);
                    LogUtils.d(TAG, "[link url] text=" + linkText + ", url=" + url);
                    // An empty label or URL, as in "[](x)", skips the span and shows the original
                    // text with its brackets.
                    if (!TextUtils.isEmpty(linkText) && !TextUtils.isEmpty(url)) {
                        String contentText = text.substring(0, start) + linkText + text.substring(end + 1);
                        LogUtils.d(TAG, "[contentText] contentText=" + contentText);
                        // A transparent highlight stops tapping the link from painting a coloured
                        // background over it.
                        textView.setHighlightColor(textView.getResources().getColor(android.R.color.transparent));
                        // ClickableSpan only receives taps when the TextView uses
                        // LinkMovementMethod.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(contentText);
                        final int linkColor = Color.parseColor("#FFCC03");
                        // The span goes where the bracketed link text now stands, even when the same
                        // words come earlier in the text.
                        int linkStart = contentText.indexOf(linkText, start);
                        if (linkStart >= 0) {
                            // INCLUSIVE_EXCLUSIVE means text inserted at the span's start is
                            // coloured, while text inserted at its end is not.
                            spannableString.setSpan(new ForegroundColorSpan(linkColor),
                                    linkStart, linkStart + linkText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    openURL(url);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // Sets the same colour and adds an underline while the
                                    // clickable span draws.
                                    ds.setColor(linkColor);
                                    ds.setUnderlineText(true);
                                }

                            }, linkStart, linkStart + linkText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            textView.setText(spannableString);
                            textView.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }
            }
            // Reached for text without a valid link, and shows it exactly as given.
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转到微信
     */
    public static void skipWeiChat(String officialNumber) {
        // The number is copied to the clipboard first, then WeChat opens. WeChat still opens if the
        // clipboard service is missing.
        try {
            Context context = ZeusSDK.getInstance().getContext();
            // A missing context or empty number returns before anything is copied or opened.
            if (context == null || TextUtils.isEmpty(officialNumber)) {
                return;
            }

            ClipboardManager clipboardManager = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
            if (clipboardManager != null) {
                ClipData clipData = ClipData.newPlainText("text", officialNumber);
                clipboardManager.setPrimaryClip(clipData);
            }

            // Opens WeChat without a target page, so the user pastes the copied number there.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
