/*
 * Describes the upload of one image file: no headers, the im/client/upload/image path on the
 * configured server, and the file from UploadImageParams under the "file" key.
 */
package com.cylelor.app.xf.common.model.entities.upload;

import com.cylelor.app.xf.common.model.entities.upload.params.UploadImageParams;

import java.io.File;
import java.util.HashMap;

public class UploadImageRequest extends BaseImageRequest {

    UploadImageParams params;

    public UploadImageRequest(UploadImageParams params) {
        this.params = params;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    protected String getUrlPath() {
        return "im/client/upload/image";
    }

    /**
     * Builds a new File from the stored path on each call; this method does not check whether the
     * file exists.
     */
    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("file", new File(params.getFilePath()));
        return map;
    }
}
