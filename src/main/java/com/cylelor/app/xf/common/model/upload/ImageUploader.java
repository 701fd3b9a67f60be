/*
 * Uploads an image through RepoRequests.postFileRequest and passes the outcome to an
 * ObjectCallback. The handler tells the parser to expect a StandardHttpResponse wrapping an
 * ImageUploadResult. On success, the unwrapped data goes to onSuccess; on failure, only the
 * exception's message goes to onFailure.
 */
package com.cylelor.app.xf.common.model.upload;

import com.cylelor.app.xf.common.model.entities.response.ImageUploadResult;
import com.cylelor.app.xf.common.model.entities.upload.UploadImageRequest;
import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ObjectCallback;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ImageUploader {


    private static final String TAG = ImageUploader.class.getSimpleName();

    /**
     * 上传文件
     * @param params
     * @param callback
     */
    public static void upload(UploadImageRequest params, final ObjectCallback<ImageUploadResult> callback) {
        RepoRequests.postFileRequest(params, new StandardInfoHandler<ImageUploadResult>() {
            @Override
            protected void successWithStandardResponse(ImageUploadResult data) {
                callback.onSuccess(data);
            }

            @Override
            public Type getTypeClass() {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson can
                // deserialize the wrapper together with its nested payload type.
                return new TypeToken<StandardHttpResponse<ImageUploadResult>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                // Only the text reaches the callback, and it is null for exceptions created
                // without a message.
                callback.onFailure(e.getMessage());
            }
        });
    }

}
