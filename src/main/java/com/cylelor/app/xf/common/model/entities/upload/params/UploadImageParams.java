/*
 * Lombok data holder for the local path of the image to upload.
 */
package com.cylelor.app.xf.common.model.entities.upload.params;

import lombok.Data;

@Data
public class UploadImageParams {

    private String filePath;

}
