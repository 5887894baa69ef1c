/*
 * Sends HTTP requests through one shared OkHttp client and hands the results back through the
 * callback interfaces. start, the two multipart uploads and the stream download each build a
 * request body or none and end in send, which enqueues the call. Text replies and every failure
 * are posted to the main looper through the shared handler. A download stream is handed over on
 * OkHttp's worker thread and closed once that callback returns, and the second downloadFile copies
 * such a stream into a file.
 */
package com.example.eallnetwork.workUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.eallnetwork.framework.FailCallback;
import com.example.eallnetwork.framework.NetworkFactory;
import com.example.eallnetwork.framework.SuccessfulCallback;
import com.example.eallnetwork.listener.DownProgressListener;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 基于 OkHttp 的网络请求。success(String) 和 fail(String) 在主线程回调，
 * success(InputStream, long) 在工作线程回调。
 */
public class OkhttpFactory implements NetworkFactory {

    private static OkhttpFactory instance;
    /**
     * One client and one main-looper handler serve every request made through the singleton.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized OkhttpFactory getInstance() {
        if (instance == null) {
            instance = new OkhttpFactory();
        }
        return instance;
    }

    @Override
    public void start(int code, String url, Map<String, String> params, SuccessfulCallback successfulCallback, FailCallback failCallback) {
        // Only 4098 posts a form; any other code falls through to a GET. A null value is sent as
        // an empty field.
        if (code == 4098) {
            FormBody.Builder body = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            send(url, body.build(), false, successfulCallback, failCallback);
            return;
        }
        // When HttpUrl.parse can't read the address it returns null, and the address goes to send
        // unchanged, without the parameters; otherwise they are appended as a query string, e.g.
        // url?a=1&b=2.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null && params != null) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
            url = builder.build().toString();
        }
        send(url, null, false, successfulCallback, failCallback);
    }

    /**
     * 上传一个文件和表单字段（multipart）
     * @param file     可为 null，只提交字段
     * @param partName 文件的字段名
     */
    public void post_file(Context context, String url, Map<String, Object> map, File file, SuccessfulCallback successfulCallback, FailCallback failCallback, String partName) {
        // The file part follows all the fields; a null map sends only the file, and a null file
        // only the fields.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue().toString());
            }
        }
        if (file != null) {
            addFile(body, partName, file);
        }
        send(url, body.build(), false, successfulCallback, failCallback);
    }

    /**
     * 上传多组文件和表单字段（multipart），每个文件的字段名为它所在的 key
     */
    public void post_mapfiles(Context context, String url, Map<String, String> params, Map<String, File[]> mapFile, SuccessfulCallback successfulCallback, FailCallback failCallback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Both maps must be non-null here, because they are iterated directly; null arrays and
        // null files inside mapFile are skipped.
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        for (Map.Entry<String, File[]> e : mapFile.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            for (File file : e.getValue()) {
                if (file != null) {
                    addFile(body, e.getKey(), file);
                }
            }
        }
        send(url, body.build(), false, successfulCallback, failCallback);
    }

    /**
     * 下载：把响应体交给 success(InputStream, long)（工作线程）
     */
    public void downloadFile(String url, SuccessfulCallback successfulCallback, FailCallback failCallback) {
        // A GET whose body is handed on as a stream instead of being read into a string.
        send(url, null, true, successfulCallback, failCallback);
    }

    /**
     * 把流写入文件（在调用线程），写完后在主线程回调 onProgress(1)
     */
    public void downloadFile(InputStream ism, File dest, final DownProgressListener listener) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int len;
            while ((len = ism.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Closing inside the try makes a failed final write count as an error; setting out to
            // null keeps the finally block from closing it a second time.
            out.close();
            out = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(1);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is removed, and the listener is not called in this case.
            dest.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void addFile(MultipartBody.Builder body, String name, File file) {
        // The content type is guessed from the file name; a name whose extension the platform
        // doesn't know is sent as application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        body.addFormDataPart(name, file.getName(),
                RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
    }

    /** body 为 null 时发 GET */
    private void send(String url, RequestBody body, final boolean stream, final SuccessfulCallback successfulCallback, final FailCallback failCallback) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // A malformed or non-HTTP address makes the builder throw IllegalArgumentException,
            // which becomes a failure callback instead of an exception for the caller.
            request = (body == null ? builder : builder.post(body)).build();
        } catch (IllegalArgumentException e) {
            postFail(failCallback, "请求地址错误：" + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFail(failCallback, "网络连接失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any status outside 200–299 is reported as a failure carrying the code, e.g.
                    // a 404 gives a message containing 404.
                    if (!response.isSuccessful()) {
                        postFail(failCallback, "服务器错误（" + response.code() + "）");
                    } else if (stream) {
                        // This runs on OkHttp's thread, and the stream stays usable only until the
                        // finally block closes the response, so the callback must read it fully
                        // before returning.
                        successfulCallback.success(response.body().byteStream(), response.body().contentLength());
                    } else {
                        // The body is read here, on the worker thread, because the response is
                        // closed before the posted runnable runs on the main thread.
                        final String str = response.body().string();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    successfulCallback.success(str);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    postFail(failCallback, "网络连接失败，请检查网络");
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Every failure message reaches fail on the main thread, whichever thread detected it.
     */
    private void postFail(final FailCallback failCallback, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                failCallback.fail(message);
            }
        });
    }
}
