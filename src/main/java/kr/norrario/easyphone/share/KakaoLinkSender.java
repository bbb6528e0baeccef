/*
 * Builds a custom-scheme URL by adding URL-encoded key=value pairs to a base that ends in '?'. It
 * then hands that URL to the system as an ACTION_SEND intent, so another app can share a text
 * message along with this app's package name and version.
 */
package kr.norrario.easyphone.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import kr.norrario.easyphone.util.AppUtils;

public class KakaoLinkSender {
    private static Charset charset = Charset.forName("UTF-8");
    private static String encoding = charset.name();
    private static String baseUrl = "kakaolink://sendurl";
    private static String apiVersion = "2.0";

    private static KakaoLinkSender instance = null;

    private Context context;

    private String url;

    private KakaoLinkSender(Context context) {
        this.context = context;
        this.url = buildBaseUrl();
    }

    private String buildBaseUrl() {
        return baseUrl + "?";
    }

    public static KakaoLinkSender getInstance(Context context) {
        return instance != null ? instance : new KakaoLinkSender(context);
    }

    /**
     * The value is encoded as UTF-8 form data, where a space becomes '+', and key=value& is
     * appended to url, so the finished URL ends with '&'. If the charset is unsupported, the stack
     * trace is printed and this pair is left out.
     */
    private void appendParam(String key, String value) {
        try {
            String encoded = URLEncoder.encode(value, encoding);
            url += key + "=" + encoded + "&";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void sendIntent(Activity activity, String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles this intent
        // and URI.
        Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(url));
        activity.startActivity(intent);
    }

    public void sendLink(Activity activity, String message) {
        // Pairs are appended in this fixed order; url and appname go out as empty values, giving
        // "url=&" and "appname=&".
        appendParam("url", "");
        appendParam("msg", message);
        appendParam("apiver", apiVersion);
        appendParam("appid", activity.getPackageName());
        appendParam("appver", AppUtils.getVersionName(activity));
        appendParam("appname", "");
        appendParam("type", "link");
        sendIntent(activity, url);
    }
}
