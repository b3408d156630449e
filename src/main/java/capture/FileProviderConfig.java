/*
 * Holds three capture-location settings that are fixed in the constructor; the fields are public
 * and final, so readers access them directly.
 */
package capture;

/**
 * 拍照保存位置：是否公共目录、FileProvider authority、子目录（可为空）
 */
public class FileProviderConfig {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public FileProviderConfig(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
