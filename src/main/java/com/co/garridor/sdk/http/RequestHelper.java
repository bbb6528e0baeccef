/*
 * Sends form-encoded POST requests to ad endpoints on a background thread and reads back a text
 * reply, and also loads a locally stored list of impressions and clicks. Each public request
 * method builds a fresh RequestTask that copies its arguments and runs once. The task compares its
 * URL with the AdUrls endpoints to decide which form fields to send. On API 22 and above it uses
 * HttpURLConnection with a hand-built body; below that it uses the Apache HttpClient with a
 * name/value list. When the task finishes, it hands the reply to the owner's listener, stores a
 * status flag, or only logs it, depending on the URL.
 */
package com.co.garridor.sdk.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.co.garridor.sdk.config.AdUrls;
import com.co.garridor.sdk.core.AdHelper;
import com.co.garridor.sdk.model.AppDates;
import com.co.garridor.sdk.helper.DeviceUtils;
import com.co.garridor.sdk.helper.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * One helper can start many tasks, and they all read its context and listener when they run, so
 * the context must be set before any request that needs the device ID or package name.
 */
public final class RequestHelper {

    /**
     * Written by each legacy-path task, so with several tasks in flight it holds whichever task
     * assigned it last.
     */
    HttpPost request;
    /**
     * Read only when the task finishes, so a listener set after a request starts still gets that
     * reply.
     */
    ResponseListener listener;
    /**
     * Left null by the no-argument constructor, and any request then fails when the device ID and
     * package name are read.
     */
    Context context;

    public RequestHelper() {
    }

    public RequestHelper(Context context) {
        this.context = context;
    }

    /**
     * Decodes the whole response body as UTF-8, and an IOException gives an empty string instead
     * of null.
     */
    private static String entityToString(HttpEntity entity) {
        String result = "";
        try {
            final byte[] b = EntityUtils.toByteArray(entity);
            result = new String(b, "utf-8");
        } catch (IOException e) {
            Logger.logException(e);
        }
        return result;
    }

    /**
     * The listener is only called for replies from the AdUrls existKc endpoint, and only when the
     * reply is non-empty.
     */
    public final void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * The dates become form fields only when url equals AdUrls.getDatesUrl(), and a null dates
     * object for that URL makes the body build fail.
     */
    public final void requestWithDates(String url, AppDates dates) {
        RequestTask task = new RequestTask(this);
        task.setUrl(url);
        task.setDates(dates);
        task.execute();
    }

    /**
     * The packages string goes into a "packages" field for the all-packages URL, into an "app"
     * field for the app-info and app-report URLs, and is ignored for any other URL.
     */
    public final void sendForm(String url, String packages) {
        RequestTask task = new RequestTask(this);
        task.setUrl(url);
        task.setPackages(packages);
        task.execute();
    }

    /**
     * For the exist URL, true is sent as "1" and false as "0", together with the target package
     * name.
     */
    public final void requestWithExist(String url, boolean exist, String targetPackageName) {
        RequestTask task = new RequestTask(this);
        task.setUrl(url);
        task.setExist(exist);
        task.setTargetPackageName(targetPackageName);
        task.execute();
    }

    /**
     * With no extra data, only the device ID, timestamp, version and package name are sent, unless
     * the URL is the file or existKc endpoint, which add fixed fields.
     */
    public final void requestUrl(String url) {
        RequestTask task = new RequestTask(this);
        task.setUrl(url);
        task.execute();
    }

    /**
     * Builds the same task as sendForm, so the fields sent depend only on which endpoint url
     * matches.
     */
    public final void sendPackageData(String url, String packages) {
        RequestTask task = new RequestTask(this);
        task.setUrl(url);
        task.setPackages(packages);
        task.execute();
    }

    public final void sendPackageStatus(String url, String packages) {
        RequestTask task = new RequestTask(this);
        task.setUrl(url);
        task.setPackages(packages);
        task.execute();
    }

    /**
     * Returns null when the stream can't be read or the class is unknown; a null array throws from
     * the ByteArrayInputStream constructor instead, and loadHistory catches that.
     */
    private static Object deserialize(byte[] byteArray) {
        Object object = null;
        try {
            ObjectInputStream objectInStream = new ObjectInputStream(new ByteArrayInputStream(byteArray));
            object = objectInStream.readObject();
            objectInStream.close();
        } catch (ClassNotFoundException e) {
        } catch (IOException e) {
        }
        return object;
    }

    /**
     *
     * 단말 기록 데이타 얻기
     *
     * @return ArrayList 노출 및 클릭 기록
     */
    public static ArrayList loadHistory(Context context) {
        // Every failure ends in an empty list rather than null, including a missing file:
        // byteArray stays null, deserialize then throws, and the last catch returns a new list.
        byte[] byteArray = null;
        BufferedInputStream input = null;
        FileInputStream fInput = null;
        try {
            // The file is opened from the app's private storage, so only this app's own copy is
            // read.
            fInput = context.openFileInput("show_and_click_history.properties");
            input = new BufferedInputStream(fInput);
            // The buffer is sized from available() before anything is read, which for a local file
            // stream is the remaining file length.
            byteArray = new byte[input.available()];
            fInput.read(byteArray);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (Exception e) {
            return new ArrayList();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (fInput != null) {
                    fInput.close();
                }
            } catch (Exception e1) {
                return new ArrayList();
            }
        }
        try {
            // deserialize returns null on a corrupt or unreadable file, which gives an empty list.
            ArrayList history = (ArrayList) deserialize(byteArray);
            return history != null ? history : new ArrayList();
        } catch (Exception e) {
            return new ArrayList();
        }
    }

    /**
     * Returns null when writing fails, so callers must check before storing the bytes.
     */
    public static byte[] serialize(Object object) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        byte[] bytes = null;
        try {
            ObjectOutput objectOut = new ObjectOutputStream(byteOut);
            objectOut.writeObject(object);
            objectOut.close();
            bytes = byteOut.toByteArray();
        } catch (IOException e) {
        }
        return bytes;
    }

    /**
     * Returns null if the URL is malformed or the connection can't be opened, since the exception
     * is logged and swallowed.
     */
    public static HttpURLConnection openPostConnection(String url) {
        HttpURLConnection connection = null;
        try {
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            // Timeouts are 1.3 seconds to connect and 1.5 seconds to read, matching the legacy
            // HttpClient path.
            connection.setConnectTimeout(1300);
            connection.setReadTimeout(1500);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=utf-8");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return connection;
    }

    /**
     * Called from onPostExecute, which AsyncTask runs on the main thread, so implementations may
     * touch the UI.
     */
    public interface ResponseListener {
        void onResponse(String response);
    }

    /**
     * Used once per request, as AsyncTask allows; the setters must all be called before execute(),
     * because doInBackground reads the fields.
     */
    static final class RequestTask extends
            AsyncTask<Object, Object, Object> {

        private String url;
        private AppDates dates;
        private String packages;
        private boolean exist;
        private String targetPackageName;
        /**
         * Stays null unless a reply is read, so a failed or non-200 request delivers null to
         * onPostExecute.
         */
        private String result;
        /**
         * Filled only on the legacy path, so the parameter log in onPostExecute prints nothing on
         * API 22 and above.
         */
        private ArrayList params;
        /**
         * Filled only on the API 22+ path, and logged in full after the request finishes.
         */
        private String body = "";
        private RequestHelper owner;

        RequestTask(RequestHelper owner) {
            this.owner = owner;
        }

        /**
         * Each resource is released in its own step, so a failure closing the stream is logged and
         * the connection is still disconnected.
         */
        private static void closeQuietly(PrintWriter osw,
                                         HttpURLConnection httpConn, OutputStream os) {
            if (osw != null) {
                osw.close();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                Logger.logException(e);
            }
            try {
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }

        }

        /**
         * Runs on the worker thread and returns the reply text, or null when the request fails or
         * the server doesn't answer 200.
         */
        private String performRequest() {
            OutputStream os = null;
            PrintWriter osw = null;
            HttpURLConnection httpConn = null;
            // Read on both paths, so a null owner context fails here, before the try blocks.
            final String deviceId = DeviceUtils.getDeviceId(owner.context);
            // LOLLIPOP_MR1 is API 22; older devices take the Apache HttpClient branch below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    body = "";
                    // The file endpoint has its own fixed field set; every other URL shares
                    // buildQueryString.
                    if (AdUrls.getFileUrl().equals(url)) {
                        body = buildFileQueryString(deviceId);
                    } else {
                        body = buildQueryString(deviceId);
                    }
                    if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
                        System.setProperty("http.keepAlive", "false");
                    }

                    // openPostConnection returns null on a bad URL; getOutputStream then throws and
                    // the catch above logs it.
                    httpConn = openPostConnection(url);
                    // The body is written in full and closed before getResponseCode(), which sends
                    // the request.
                    os = httpConn.getOutputStream();
                    osw = new PrintWriter(os);
                    osw.print(body);
                    osw.flush();
                    osw.close();
                    // Any status other than 200 leaves result unchanged, so the caller sees null.
                    final int code = httpConn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        final BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        httpConn.getInputStream()));
                        StringBuilder builder = new StringBuilder();
                        String inputLine;
                        // readLine drops line breaks, so a multi-line reply is joined into one
                        // string.
                        while ((inputLine = in.readLine()) != null) {
                            builder.append(inputLine);
                        }
                        result = builder.toString();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                } finally {
                    closeQuietly(osw, httpConn, os);
                }
            } else {
                try {
                    // Setup Post
                    owner.request = new HttpPost(url);
                    // These are the same base fields as buildQueryString, so both paths send the
                    // same data for a given URL.
                    params = new ArrayList();
                    params.add(new BasicNameValuePair("packageName", owner.context
                            .getPackageName()));
                    params.add(new BasicNameValuePair("deviceId", deviceId));
                    params.add(new BasicNameValuePair("version", "201510160"));
                    params.add(new BasicNameValuePair("timeStamp", "" + System.currentTimeMillis()));
                    // The branches are tried in order, and a URL that matches none of them sends
                    // only the four base fields.
                    if (AdUrls.getFileUrl().equals(url)) {
                        params.add(new BasicNameValuePair("file", ""));
                        params.add(new BasicNameValuePair("values", ""));
                        params.add(new BasicNameValuePair("size", ""));
                        params.add(new BasicNameValuePair("existTargetName", "0"));
                    } else if (AdUrls.getExistKcUrl().equals(url)) {
                        params.add(new BasicNameValuePair("existKc", "1"));
                    } else if (AdUrls.getDatesUrl().equals(url)) {
                        params.add(new BasicNameValuePair("installDate",
                                dates.getInstallDate() + ""));
                        params.add(new BasicNameValuePair("updateDate",
                                dates.getUpdateDate() + ""));
                        params.add(new BasicNameValuePair("executeDate",
                                dates.getExecuteDate() + ""));
                    } else if (AdUrls.getPackagesAllUrl().equals(url)) {
                        params.add(new BasicNameValuePair("packages",
                                packages));
                    } else if (AdUrls.getExistUrl().equals(url)) {
                        params.add(new BasicNameValuePair("exist", exist ? "1" : "0"));
                        params.add(new BasicNameValuePair("targetPackageName", targetPackageName));
                    } else if (AdUrls.getAppInfoUrl().equals(url)) {
                        params.add(new BasicNameValuePair("app", packages));
                    } else if (AdUrls.getAppReportUrl().equals(url)) {
                        params.add(new BasicNameValuePair("app", packages));
                    }
                    // Unlike the API 22+ body, these values are form-encoded as UTF-8 by the
                    // entity.
                    UrlEncodedFormEntity ent = new UrlEncodedFormEntity(
                            params, "UTF-8");
                    owner.request.setEntity(ent);
                    DefaultHttpClient client = new DefaultHttpClient();

                    // This local params hides the field of the same name, so the field keeps the
                    // form pairs that are logged later.
                    HttpParams params = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(params, 1300);
                    HttpConnectionParams.setSoTimeout(params, 1500);
                    client.setParams(params);

                    // The reply body is read whatever the status code, and any exception here is
                    // swallowed, leaving result null.
                    HttpResponse response = client.execute(owner.request);
                    final HttpEntity respEntity = response.getEntity();
                    result = entityToString(respEntity);
                } catch (Exception e) {
                }
            }
            return result;
        }

        /**
         * Example: for the exist URL with exist true and target "com.example.app", the result is
         * deviceId=<id>&timeStamp=<millis>&version=201510160&packageName=<own
         * package>&exist=1&targetPackageName=com.example.app.
         */
        private String buildQueryString(String deviceId) {
            try {
                StringBuilder builder = new StringBuilder();
                builder.append("deviceId=");
                builder.append(deviceId);
                builder.append("&timeStamp=");
                builder.append(System.currentTimeMillis());
                builder.append("&version=");
                builder.append("201510160");
                builder.append("&packageName=");
                builder.append(owner.context.getPackageName());

                // A null url throws here, and the catch below turns that into an empty body.
                if (url.equals(AdUrls.getExistKcUrl())) {
                    builder.append("&existKc=");
                    builder.append("1");
                } else if (url.equals(AdUrls.getDatesUrl())) {
                    builder.append("&installDate=");
                    builder.append(dates.getInstallDate() + "");
                    builder.append("&updateDate=");
                    builder.append(dates.getUpdateDate() + "");
                    builder.append("&executeDate=");
                    builder.append(dates.getExecuteDate() + "");

                } else if (AdUrls.getPackagesAllUrl().equals(url)) {
                    builder.append("&packages=");
                    builder.append(packages);

                } else if (AdUrls.getExistUrl().equals(url)) {
                    builder.append("&exist=");
                    builder.append(exist ? "1" : "0");
                    builder.append("&targetPackageName=");
                    builder.append(targetPackageName);
                } else if (AdUrls.getAppInfoUrl().equals(url)) {
                    builder.append("&app=");
                    builder.append(packages);
                } else if (AdUrls.getAppReportUrl().equals(url)) {
                    builder.append("&app=");
                    builder.append(packages);
                }
                return builder.toString();
            } catch (Exception e) {
                Logger.logException(e);
            }
            return "";
        }

        /**
         * Only the four base values change; file, values and size are always sent empty, and
         * existTargetName is always "0".
         */
        private String buildFileQueryString(String deviceId) {
            try {
                StringBuilder builder = new StringBuilder();
                builder.append("deviceId=");
                builder.append(deviceId);
                builder.append("&timeStamp=");
                builder.append(System.currentTimeMillis());
                builder.append("&version=");
                builder.append("201510160");
                builder.append("&packageName=");
                builder.append(owner.context.getPackageName());
                builder.append("&file=");
                builder.append("");
                builder.append("&values=");
                builder.append("");
                builder.append("&size=");
                builder.append("");
                builder.append("&existTargetName=");
                builder.append("0");
                return builder.toString();
            } catch (Exception e) {
                Logger.logException(e);
            }
            return "";
        }

        /**
         * @param dates the dates to set
         */
        public final void setDates(AppDates dates) {
            this.dates = dates;
        }

        public final void setTargetPackageName(String targetPackageName) {
            this.targetPackageName = targetPackageName;
        }

        /**
         * @param exist the exist to set
         */
        public final void setExist(boolean exist) {
            this.exist = exist;
        }

        /**
         * @param packages the packages to set
         */
        public final void setPackages(String packages) {
            this.packages = packages;
        }

        /**
         * @param url the url to set
         */
        public final void setUrl(String url) {
            // The URL both names the endpoint and selects the form fields and the reply handling,
            // so it must match an AdUrls value exactly.
            this.url = url;
        }

        /**
         * Ignores its arguments; every input comes from the fields set before execute().
         */
        @Override
        protected final Object doInBackground(Object... params) {
            return performRequest();
        }

        /**
         * Runs on the main thread with the value from doInBackground, which may be null.
         */
        @Override
        protected final void onPostExecute(Object result) {
            String response = (String) result;
            super.onPostExecute(response);
            try {
                // Only the existKc endpoint forwards its reply; other replies are logged and, at
                // most, used to set a flag.
                if (response != null && !"".equals(response) && owner.listener != null
                        && AdUrls.getExistKcUrl().equals(url)) {
                    owner.listener.onResponse(response);
                }

                // When the all-packages reply is null, trim() throws and the empty catch skips the
                // flag, so only a trimmed reply of exactly "1" marks the packages as sent.
                if (AdUrls.getPackagesAllUrl().equals(url)) {
                    response = response.trim();
                    if ("1".equals(response)) {
                        AdHelper.putBoolean(owner.context, "key_send_status_all_packages", true);
                    }
                }
            } catch (Exception e) {
            }
            try {
                // Logging runs after handling and in its own try, so a logging failure can't stop
                // the listener or the flag update.
                Logger.logVerbose("[[[[[[[[Result Url]]]]]]]]]:" + url);
                Logger.logVerbose("======>Response:" + response);
                // The pairs are cast to NameValuePair one by one to log the name and value of each
                // field sent.
                if (params != null) {
                    for (int i = 0; i < params.size(); i++) {
                        Logger.logVerbose("[PN] " + ((NameValuePair) params.get(i)).getName() + "   [PV] " + ((NameValuePair) params.get(i)).getValue());
                    }
                }
                // Empty on the legacy path, because body is only built for API 22 and above.
                Logger.logVerbose(body);
            } catch (Exception e) {
            }
        }

    }
}
