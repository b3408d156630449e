/*
 * Uploads the image at a file path as the "file" part and parses the response body as a JSON list
 * of Product.
 */
package app.api;

import com.qualedex.application.model.Product;

import network.ApiRequest;

import util.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 以图搜款：上传图片，返回相似商品
 */
public class ImageSearchRequest extends ApiRequest<List<Product>> {

    public ImageSearchRequest(String filePath) {
        // If putFile throws FileNotFoundException, the stack trace is printed and construction
        // still completes normally.
        try {
            params.putFile("file", new File(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        return "https://api.example/android/Search/ImageSearch";
    }

    @Override
    public List<Product> parseResponse(String response) {
        return JsonParser.parseList(response, Product.class);
    }
}
