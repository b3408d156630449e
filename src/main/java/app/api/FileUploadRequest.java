/*
 * Uploads one local file under the "file" key to whatever URL the caller passes in, returning the
 * reply text unparsed.
 */
package app.api;

import network.ApiRequest;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 上传文件
 */
public class FileUploadRequest extends ApiRequest<String> {
    private String url;

    public FileUploadRequest(String url, String filePath) {
        this.url = url;
        try {
            params.putFile("file", new File(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String parseResponse(String response) {
        return response;
    }
}
