package com.quanotra.skuser.utils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Image upload to the object storage (Aliyun OSS SDK). The endpoint is the setting skuser.oss
 * (a Java system property), else the app's server (Constants.SERVER_URL); the access keys are the
 * settings skuser.oss.ak / skuser.oss.sk.
 */
public class OSSUitls {
    public static final String BUCKET = "skuser";
    /** Folders of the bucket; [0] holds the pictures the screens upload. */
    public static final String[] addressArr = {"image"};

    private static OSS oss;
    private static String ossEndpoint;

    public interface OSSUploadCallback {
        void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult);

        void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException);

        void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize);
    }

    private static synchronized OSS getOss() {
        String endpoint = System.getProperty("skuser.oss", Constants.SERVER_URL);
        if (oss == null || !endpoint.equals(ossEndpoint)) {
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxErrorRetry(2);
            oss = new OSSClient(x.app(), endpoint, new OSSPlainTextAKSKCredentialProvider(
                    System.getProperty("skuser.oss.ak", "YOUR_OSS_ACCESS_KEY_ID"),
                    System.getProperty("skuser.oss.sk", "YOUR_OSS_ACCESS_KEY_SECRET")), conf);
            ossEndpoint = endpoint;
        }
        return oss;
    }

    /**
     * Uploads the local files into the folder, reporting each to the callback, and waits until
     * all are done (call it off the main thread). Returns the URLs of the uploaded files, in the
     * order of the paths; a file that failed is left out.
     */
    public static List<String> asyncUploadFiles(OSSUploadCallback callback, List<String> paths, String folder) {
        List<String> urls = new ArrayList<>();
        if (paths == null || paths.isEmpty()) {
            return urls;
        }
        OSS client = getOss();
        List<PutObjectRequest> requests = new ArrayList<>();
        List<OSSAsyncTask<PutObjectResult>> tasks = new ArrayList<>();
        for (String path : paths) {
            int dot = path.lastIndexOf('.');
            String suffix = dot > path.lastIndexOf('/') && dot >= 0 ? path.substring(dot) : ".jpg";
            String key = folder + "/" + System.currentTimeMillis() + UUID.randomUUID().toString().replace("-", "").substring(0, 8) + suffix;
            PutObjectRequest request = new PutObjectRequest(BUCKET, key, path);
            request.setProgressCallback(callback::onProgress);
            requests.add(request);
            tasks.add(client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    callback.onSuccess(putObjectRequest, putObjectResult);
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                    callback.onFailure(putObjectRequest, e, e1);
                }
            }));
        }
        for (int i = 0; i < tasks.size(); i++) {
            try {
                tasks.get(i).getResult();
                urls.add(client.presignPublicObjectURL(BUCKET, requests.get(i).getObjectKey()));
            } catch (ClientException | ServiceException e) {
                L.e("OSSUitls", "upload failed: " + e);
            }
        }
        return urls;
    }
}
