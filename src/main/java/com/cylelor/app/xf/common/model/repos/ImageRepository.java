/*
 * Uploads an image through RemoteRepository.postFile and passes the handler's outcomes on to a
 * PostDataCallback. A failure delivers the exception's message, and a success delivers the parsed
 * ImageUploadResult.
 */
package com.cylelor.app.xf.common.model.repos;

import com.cylelor.app.xf.base.repositories.RemoteRepository;
import com.cylelor.app.xf.base.repositories.callback.PostDataCallback;
import com.cylelor.app.xf.common.model.entities.request.ImageUploadPath;
import com.cylelor.app.xf.common.model.entities.response.ImageUploadResult;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ImageRepository {
    private static final String TAG = ImageRepository.class.getSimpleName();
    public static void uploadImageFile(ImageUploadPath uploadPath, final PostDataCallback<ImageUploadResult> callback) {
        RemoteRepository.postFile(uploadPath, new GsonStandardHttpHandler<ImageUploadResult>() {
            @Override
            public void onFailure(Exception e) {
                // Only the message is passed on, so callers receive null when the exception has no
                // message.
                callback.onFailure(e.getMessage());
            }

            @Override
            public Type getTypeClass() {
                // The TypeToken captures the full generic type, so Gson can parse the
                // StandardHttpResponse wrapper around ImageUploadResult.
                return new TypeToken<StandardHttpResponse<ImageUploadResult>>() {}.getType();
            }

            @Override
            protected void successWithStandardResponse(ImageUploadResult result) {
                callback.onGetData(result);
            }
        });
    }
}
