/*
 * Carries the local path of the image to upload; Lombok @Data generates its accessors.
 */
package com.cylelor.app.xf.common.model.entities.request.model;

import lombok.Data;

@Data
public class UploadImageParams {
    private String filePath;
}
