/*
 * Describes the image upload endpoint. The server address comes from O2OServer and a fixed sub
 * path is added to it. It sends no extra headers and one body entry, "file", holding the local
 * image.
 */
package com.cylelor.app.xf.common.model.entities.request;

import com.cylelor.app.xf.common.model.entities.request.model.UploadImageParams;

import java.io.File;
import java.util.HashMap;

public class ImageUploadPath extends O2OServer {
    UploadImageParams params;

    @Override
    protected String getSubPath() {
        return "im/client/upload/image";
    }


    /**
     * params must be non-null, because externalBodies reads its file path when the request is
     * built.
     */
    public ImageUploadPath(UploadImageParams params) {
        this.params = params;
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // A File object is only a path wrapper, so nothing here checks that the image exists.
        File file = new File(params.getFilePath());
        paramsMap.put("file", file);
        return paramsMap;
    }

    @Override
    public HashMap<String, String> externalHeaders() {
        return new HashMap<>();
    }
}
